/*
 * A public-user registration screen: it builds a scaled title bar, checks the nickname, phone,
 * code and email fields, and sends requests through NetworkAgent, whose replies all come back to
 * the one handler. Asking for a code starts a 60-second countdown that keeps the code button
 * disabled until it ends. A successful registration stores the member id and category "1", sets
 * the JPush alias, and then asks for user info through the same handler. That reply either clears
 * the stored ids and opens MainActivity, or shows a dialog that saves account, phone and email
 * before opening MainActivity.
 */
package com.drarovan.faxunp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicRegisterActivity extends Activity {
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;
	private RelativeLayout content;
	private TextView titleT;
	private Button backbtn;
	private LinearLayout rnikename;
	private EditText rnicknameTxt;
	private TextView nicktishiTxt;
	private LinearLayout rphone;
	private EditText rphoneTxt;
	private LinearLayout rcode;
	private EditText rcodeTxt;
	private Button rcodebtn;
	private LinearLayout remail;
	private EditText remailTxt;
	private Button rloginbtn;
	
	private LinearLayout recodexing;
	
	private MySharedPreference mySharedPreference;
	private MyProgressDialog myProgressDialog;
	/**
	 * Countdown for the code button; a new one is made on each accepted code request and cancelled
	 * in onDestroy.
	 */
	private MyCount mc;
	
	/**
	 * Holds the "social" intent extra, or "" when it is absent, and is passed unchanged into
	 * userRegisterAPI.
	 */
	private String social = "";
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_public_register);
		myProgressDialog = new MyProgressDialog(this);
		mySharedPreference = new MySharedPreference(this);
		inflater = LayoutInflater.from(this);
		// The title bar is inflated with no parent and then added to publicbarcontent.
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout) findViewById(R.id.publicbarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("公众注册");
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// The bar height is 66 design units times StaticData.nowscale, and the int cast truncates;
		// for example, a scale of 1.5 gives 99.
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		
		rnikename = (LinearLayout) findViewById(R.id.rnikename);
		rnicknameTxt = (EditText) findViewById(R.id.rnicknameTxt);
		nicktishiTxt = (TextView) findViewById(R.id.nicktishiTxt);
		rphone = (LinearLayout) findViewById(R.id.rphone);
		rphoneTxt = (EditText) findViewById(R.id.rphoneTxt);
		rcode = (LinearLayout) findViewById(R.id.rcode);
		rcodeTxt = (EditText) findViewById(R.id.rcodeTxt);
		rcodebtn = (Button) findViewById(R.id.rcodebtn);
		remail = (LinearLayout) findViewById(R.id.remail);
		remailTxt = (EditText) findViewById(R.id.remailTxt);
		rloginbtn = (Button) findViewById(R.id.rloginbtn);
		
		recodexing = (LinearLayout) findViewById(R.id.recodexing);
		
		//设置尺寸
		StaticData.linearLayoutScale(rnikename, 52, 390);
		StaticData.linearLayoutScale(rphone, 52, 390);
		StaticData.linearLayoutScale(remail, 52, 390);
		StaticData.linearLayoutScale(rcode, 52, 247);
		
		StaticData.buttonScale(rcodebtn, 54, 129);
		StaticData.buttonScale(rloginbtn, 54, 391);
		
		StaticData.textViewScale(nicktishiTxt, 0, 390);
		
		StaticData.linearLayoutScale(recodexing, 0, 390);
		
		rcodebtn.setOnClickListener(new getcodeclick());
		rloginbtn.setOnClickListener(new gotoLoginclick());
		
		// getStringExtra returns null when the extra is missing, so it is turned into "" here.
		social = getIntent().getStringExtra("social");
		if (social == null) {
			social = "";
		}
	}
	
	public class backclick implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
	
	public class getcodeclick implements View.OnClickListener {
		public void onClick(View v) {
			// The text is trimmed, so a field holding only spaces counts as empty.
			String phoneNum = rphoneTxt.getText().toString().trim();
			if (phoneNum.equals("")) {
				Toast.makeText(PublicRegisterActivity.this, "请输入手机号。", Toast.LENGTH_SHORT).show();
			} else {
				if (!Utils.isMobileNO(phoneNum)) {
					Toast.makeText(PublicRegisterActivity.this, "手机号格式不正确！~", Toast.LENGTH_SHORT).show();
				} else {
					// The request goes out before the dialog shows, and the handler dismisses the
					// dialog on any reply. The countdown starts at once, whether or not the
					// request later succeeds.
					NetworkAgent.getInstance(PublicRegisterActivity.this).getCheckPhoneState(phoneNum, handler);
					myProgressDialog.showWithMessage("正在获取验证码，请稍候！~");
					mc = new MyCount(60000, 1000);
					mc.start();
					// The button stays unclickable until MyCount.onFinish enables it again 60
					// seconds later, which blocks repeat code requests.
					rcodebtn.setClickable(false);
				}
			}
		}
	}
	
	//验证码按钮倒计时
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() { //计时完毕时触发
			rcodebtn.setText("获取验证密码");
			rcodebtn.setBackgroundResource(R.drawable.green_btn);
			rcodebtn.setClickable(true);
		}
		
		@Override
		public void onTick(long millisUntilFinished){  //计时过程显示
			// Integer division drops the fraction; for example, 59,400 ms left shows as 59.
			rcodebtn.setText(millisUntilFinished / 1000 + "s后重新获取");
			rcodebtn.setBackgroundResource(R.drawable.second60);
		}
	}
	
	public class gotoLoginclick implements View.OnClickListener {
		public void onClick(View v) {
			// The checks run in this order: nickname empty, nickname punctuation, phone empty,
			// code empty, email empty, phone format, email format. Only the first failure shows a
			// toast, and nothing is sent until all of them pass.
			String name = rnicknameTxt.getText().toString().trim();
			String phone = rphoneTxt.getText().toString().trim();
			String code = rcodeTxt.getText().toString().trim();
			String email = remailTxt.getText().toString().trim();
			if (name.equals("")) {
				Toast.makeText(PublicRegisterActivity.this, "请输入昵称。", Toast.LENGTH_SHORT).show();
			} else {
				// The class holds ASCII and full-width punctuation, and find() rejects the name if
				// any one of them appears anywhere. For example, "li.1" fails while "li_1" passes,
				// because underscore, hyphen and space are not in the class.
				String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(name);
				if (m.find()) {
					Toast.makeText(PublicRegisterActivity.this, "用户名格式不正确，请输入汉字/英文/数字。", Toast.LENGTH_LONG).show();
				} else {
					if (phone.equals("")) {
						Toast.makeText(PublicRegisterActivity.this, "请输入手机号。", Toast.LENGTH_LONG).show();
					} else {
						if (code.equals("")) {
							Toast.makeText(PublicRegisterActivity.this, "请输入手机验证码。", Toast.LENGTH_LONG).show();
						} else {
							if (email.equals("")) {
								Toast.makeText(PublicRegisterActivity.this, "请输入邮箱。", Toast.LENGTH_SHORT).show();
							} else {
								if (!Utils.isMobileNO(phone)) {
									Toast.makeText(PublicRegisterActivity.this, "手机号格式不正确！~", Toast.LENGTH_SHORT).show();
								} else {
									if (!Utils.isEmail(email)) {
										Toast.makeText(PublicRegisterActivity.this, "邮箱格式不正确！~", Toast.LENGTH_SHORT).show();
									} else {
										//昵称，手机，验证码，邮箱
										NetworkAgent.getInstance(PublicRegisterActivity.this).userRegisterAPI(name, phone, code, email, social, handler);
										myProgressDialog.showWithMessage("正在注册信息，请稍候！~");
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Created with no Looper at construction, so it handles messages on the main thread. It
	 * dismisses the progress dialog on every message, then reads "response" from the bundle. The
	 * three if-chains are separate, so each "what" value reaches only its own block.
	 */
	private final Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			String response = msg.getData().getString("response");
			if (msg.what == MessageData.GET_CHECKPHONE_SUCCESS) { //发送验证码
				if (Utils.checkPhoneStateTrueOrFalse(response)) {
					Toast.makeText(PublicRegisterActivity.this, "验证码已发送到您的手机，请耐心等待！~", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PublicRegisterActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_CHECKPHONE_FAIL) {
				Toast.makeText(PublicRegisterActivity.this, "获取失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == MessageData.GET_USERREGISTER_SUCCESS) { //注册信息
				// The member id is saved before getMemberId is read on the next steps, so the
				// user-info request uses the id that was just returned.
				if (Utils.judgeCodeValid(response, "1", PublicRegisterActivity.this)) {
					//存入sharedpreference
					String memberId = Utils.getReturnValue(response, "memberId");
					mySharedPreference.saveMemberId(memberId);
					//公众类型
					mySharedPreference.saveCategory("1");
					//获取用户信息
					NetworkAgent.getInstance(PublicRegisterActivity.this).getUserInfoAPI(mySharedPreference.getMemberId(), handler);
					//设置Jpush别名
					JPushInterface.setAliasAndTags(PublicRegisterActivity.this, memberId, null);
				} else { //注册失败
					Toast.makeText(PublicRegisterActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_USERREGISTER_FAIL) {
				Toast.makeText(PublicRegisterActivity.this, "注册失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == MessageData.GET_USERINFO_SUCCESS) { //获取个人信息
				// A result of "0" clears the member id and category saved at registration, then
				// opens MainActivity without FLAG_ACTIVITY_CLEAR_TOP.
				if (Utils.getReturnValue(response, "result").equals("0")) {
					Toast.makeText(PublicRegisterActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
					//所有的清空
					mySharedPreference.saveMemberId("");
					mySharedPreference.saveCategory("");
					Intent i = new Intent(PublicRegisterActivity.this, MainActivity.class);
					startActivity(i);
					finish();
				} else {
					// Account, phone and email are saved only when the button is tapped.
					// AlertDialog is cancelable by default, so backing out of the dialog saves
					// nothing and stays on this screen.
					new AlertDialog.Builder(PublicRegisterActivity.this).setTitle("提示").setMessage("注册成功，感谢您的使用。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							//存入个人信息
							String account = Utils.getReturnValue(response, "account");
							String email = Utils.getReturnValue(response, "email");
							String phone = Utils.getReturnValue(response, "phone");
							mySharedPreference.saveAccount(account);
							mySharedPreference.savePhone(phone);
							mySharedPreference.saveEmail(email);
							Intent i = new Intent(PublicRegisterActivity.this, MainActivity.class);
							// If MainActivity is already in the task, every activity above it is
							// finished rather than a copy being stacked on top.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						}
					}).show();
				}
			} else if (msg.what == MessageData.GET_USERINFO_FAIL) {
				Toast.makeText(PublicRegisterActivity.this, "获取个人信息失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		// Cancelling stops tick and finish callbacks from changing the button after the activity
		// is destroyed.
		if (mc != null) {
			mc.cancel();
			mc = null;
		}
		super.onDestroy();
	}
}
