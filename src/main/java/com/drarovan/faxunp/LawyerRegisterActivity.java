/*
 * Collects a lawyer's sign-up details, checks them on the device, and runs a network sign-up flow
 * whose replies all come back through one Handler. The code button checks the phone number, asks
 * NetworkAgent to send a verification code, and starts a 60-second countdown that locks the
 * button. The next button checks every field. A normal sign-up then sends a phone/email check and
 * moves on to CompleteInfoActivity, while a social sign-up (a "social" extra is present) registers
 * directly. The handler dismisses the progress dialog and branches on the message code.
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
import android.view.View.OnClickListener;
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
import com.example.faxunp.data.CityData;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LawyerRegisterActivity extends Activity {

	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;
	private RelativeLayout content;
	private TextView titleT;
	private Button backbtn;
	private LinearLayout lrealname;
	private EditText lrealnameTxt;
	private LinearLayout lphone;
	private EditText lphoneTxt;
	private LinearLayout lcode;
	private EditText lcodeTxt;
	private Button lcodebtn;
	private LinearLayout lzhizhao;
	private EditText lzhizhaoTxt;
	private LinearLayout lemail;
	private EditText lemailTxt;
	private Button lnextbtn;
	private LinearLayout lecodexing;
	
	private MyProgressDialog myProgressDialog;
	private MySharedPreference mySharedPreference;
	private FXPDatabase db;
	
	/**
	 * These fields hold the trimmed input from the last submit tap. The handler reads them later
	 * to build firstPageData, so they must be filled before a check-email reply arrives.
	 */
	String lawyerName;
	String lawyerPhone;
	String lawyerToken;
	String practiceNumber;
	String lawyerEmail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_lawyer_register);
		
		// The dialog and preference helper are created before initUI because the click listeners
		// and the handler use both of them.
		myProgressDialog = new MyProgressDialog(this);
		mySharedPreference = new MySharedPreference(this);
		
		initUI();
	}
	
	private void initUI() {
		inflater = LayoutInflater.from(this);
		// The title bar is inflated without a parent and then added to lawyerbarcontent. That
		// container's height becomes 66 times StaticData.nowscale; for example, a scale of 1.5
		// gives 99.
		titlebgcontent = (RelativeLayout) inflater.inflate(R.layout.base_sytle_title, null);
		content = (RelativeLayout) findViewById(R.id.lawyerbarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("律师注册");
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();  
		lpbg.height =  (int) (66*StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45); 
		backbtn.setOnClickListener(new backclick());
		
		lrealname = (LinearLayout) findViewById(R.id.lrealname);
		lrealnameTxt = (EditText) findViewById(R.id.lrealnameTxt);
		lphone = (LinearLayout) findViewById(R.id.lphone);
		lphoneTxt = (EditText) findViewById(R.id.lphoneTxt);
		lecodexing = (LinearLayout) findViewById(R.id.lecodexing);
		lcode = (LinearLayout) findViewById(R.id.lcode);
		lcodeTxt = (EditText) findViewById(R.id.lcodeTxt);
		lcodebtn = (Button) findViewById(R.id.lcodebtn);
		lzhizhao = (LinearLayout) findViewById(R.id.lzhizhao);
		lzhizhaoTxt = (EditText) findViewById(R.id.lzhizhaoTxt);
		lemail = (LinearLayout) findViewById(R.id.lemail);
		lemailTxt = (EditText) findViewById(R.id.lemailTxt);
		lnextbtn = (Button) findViewById(R.id.lnextbtn);
		
		StaticData.linearLayoutScale(lrealname, 52, 390);
		StaticData.linearLayoutScale(lphone, 52, 390);
		StaticData.linearLayoutScale(lzhizhao, 52, 390);
		StaticData.linearLayoutScale(lemail, 52, 390);
		StaticData.linearLayoutScale(lcode, 52, 247);
		StaticData.buttonScale(lcodebtn, 54, 129);
		StaticData.buttonScale(lnextbtn, 54, 391);
		StaticData.linearLayoutScale(lecodexing, 0, 390);
		lnextbtn.setOnClickListener(new gotoNextclick());
		lcodebtn.setOnClickListener(new getTokenClick());
		
		//判断是否为社交账号注册
		social = getIntent().getStringExtra("social");
		// A missing extra is turned into "", so later code can pick the normal path with
		// social.equals("") and never meets a null. When the extra is present, only the button
		// label changes here.
		if (social == null) {
			social = "";
		}else {
			lnextbtn.setText("提交并登陆");
		}
		
		// The database is fetched here but is used only in the social branch of submit, to look up
		// the city id.
		db = FXPDatabase.getInstance(this);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the countdown stops onTick and onFinish from changing lcodebtn after the
		// activity is destroyed.
		if (mc!=null) {
			mc.cancel();
			mc = null;
		}
		super.onDestroy();
	}

	public class backclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	//获取验证码
	private MyCount mc;
	public class getTokenClick implements OnClickListener {
		public void onClick(View view) {
			// An empty phone number and an invalid format each show a toast and stop. Only a valid
			// number sends the request, shows the dialog and starts the countdown.
			String phoneNum = lphoneTxt.getText().toString().trim();
			if (phoneNum.equals("")) {
				Toast.makeText(LawyerRegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else {
				if (Utils.isMobileNO(phoneNum)) {
					NetworkAgent.getInstance(LawyerRegisterActivity.this).getCheckPhoneState(phoneNum, handler);
					myProgressDialog.showWithMessage("正在获取验证码，请稍候！~");
					
					// The countdown is 60000 ms with 1000 ms ticks. It starts right away, whatever
					// the network result, and the button stays unclickable until onFinish turns it
					// back on.
					mc = new MyCount(60000, 1000);
					mc.start();
					lcodebtn.setClickable(false);
				}else {
					Toast.makeText(LawyerRegisterActivity.this, "手机号格式不正确！~", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	// 提交注册信息
	public class gotoNextclick implements OnClickListener {
		public void onClick(View view) {
			lawyerName = lrealnameTxt.getText().toString().trim();
			lawyerPhone = lphoneTxt.getText().toString().trim();
			lawyerToken = lcodeTxt.getText().toString().trim();
			practiceNumber = lzhizhaoTxt.getText().toString().trim();
			lawyerEmail = lemailTxt.getText().toString().trim();
			
			if (lawyerName.equals("")) {
				Toast.makeText(LawyerRegisterActivity.this, "请输入真实姓名。", Toast.LENGTH_SHORT).show();
			}else {
				//验证中文、英文
				String regEx = "^[a-zA-Z\u4e00-\u9fa5]+$";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(lawyerName);
				if (!m.find()) {
					Toast.makeText(LawyerRegisterActivity.this, "用户名格式不正确，请输入汉字/英文。", Toast.LENGTH_LONG).show();
				}else if (lawyerPhone.equals("")) {
					Toast.makeText(LawyerRegisterActivity.this, "请输入手机。", Toast.LENGTH_SHORT).show();
				}else if (lawyerToken.equals("")) {
					Toast.makeText(LawyerRegisterActivity.this, "请输入手机验证码。", Toast.LENGTH_SHORT).show();
				}else if (practiceNumber.equals("")) {
					Toast.makeText(LawyerRegisterActivity.this, "请输入执业证号。", Toast.LENGTH_SHORT).show();
				}else if (lawyerEmail.equals("")) {
					Toast.makeText(LawyerRegisterActivity.this, "请输入邮箱。", Toast.LENGTH_SHORT).show();
				}else if (!Utils.isMobileNO(lawyerPhone)) {
					Toast.makeText(LawyerRegisterActivity.this, "手机格式不正确！~", Toast.LENGTH_SHORT).show();
				}else if (!Utils.isEmail(lawyerEmail)) {
					Toast.makeText(LawyerRegisterActivity.this, "邮箱格式不正确！~", Toast.LENGTH_SHORT).show();
				}else {
					if (social.equals("")) {
						NetworkAgent.getInstance(LawyerRegisterActivity.this).checkPhoneAPI(lawyerPhone, lawyerEmail, handler);
						myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
					}else {
						// Finds the city record by the city name saved in preferences and sends
						// its numeric id as a string, together with the social value.
						CityData cityData = db.queryCitybycityname(mySharedPreference.getCityname());
						int cityid = cityData.cityId;
						NetworkAgent.getInstance(LawyerRegisterActivity.this).lawyerRegisterAPI(lawyerPhone, lawyerToken, lawyerEmail, lawyerName, String.valueOf(cityid), practiceNumber, "", "", "", "", "0", social, handler);
						myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
					}
					
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed for every message code, including ones that none of
			// the branches below handle.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			
			// The reply text is read from the bundle key "response" and passed to the Utils
			// parsers below.
			String response = msg.getData().getString("response");
			if (msg.what == MessageData.GET_CHECKPHONE_SUCCESS) {
				if (Utils.checkPhoneStateTrueOrFalse(response)) {
					Toast.makeText(LawyerRegisterActivity.this, "验证码已发送到您的手机，请耐心等待！~", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(LawyerRegisterActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what == MessageData.GET_CHECKPHONE_FAIL) {
				Toast.makeText(LawyerRegisterActivity.this, "获取验证码失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			
			if (msg.what == MessageData.GET_CHECKEMAIL_SUCCESS) {
				// If judgeCodeValid(response, "1") returns true, the reason is shown and the user
				// stays on this page. Otherwise, the entered fields go to CompleteInfoActivity and
				// this activity stays on the back stack.
				if (Utils.judgeCodeValid(response, "1", LawyerRegisterActivity.this)) {
					Toast.makeText(LawyerRegisterActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
				}else {					
					Intent intent = new Intent(LawyerRegisterActivity.this, CompleteInfoActivity.class);
					String firstPageData = lawyerName+":"+lawyerPhone+":"+lawyerToken+":"+practiceNumber+":"+lawyerEmail;
					intent.putExtra("firstPageData", firstPageData);
					startActivity(intent);
				}
			}else if (msg.what == MessageData.GET_CHECKEMAIL_FAIL) {
				Toast.makeText(LawyerRegisterActivity.this, "注册失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			
			if (msg.what == MessageData.GET_LAWYERREGISTER_SUCCESS) {
				if (Utils.judgeCodeValid(response, "1", LawyerRegisterActivity.this)) {
					// Here a true result from judgeCodeValid means registration succeeded. The ids
					// are saved only after the user taps the dialog button, so closing the dialog
					// any other way saves nothing.
					new AlertDialog.Builder(LawyerRegisterActivity.this).setTitle("提示")
					.setMessage("注册成功，认证后解锁回复功能，稍后我们的客服人员将为您认证。")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String memberId = Utils.getReturnValue(response, "memberId");
							String lawyerId = Utils.getReturnValue(response, "lawyerId");
							mySharedPreference.saveMemberId(memberId);
							// Category "2" is stored together with the member and lawyer ids
							// returned in the response.
							mySharedPreference.saveCategory("2");
							mySharedPreference.saveLawyerId(lawyerId);
							
							//设置推送别名为自己的ID
							JPushInterface.setAliasAndTags(LawyerRegisterActivity.this, memberId, null);
							
							//跳转主界面
							Intent intent = new Intent(LawyerRegisterActivity.this, MainActivity.class);  
							// FLAG_ACTIVITY_CLEAR_TOP together with finish() removes the
							// registration screens, provided MainActivity is already on the stack.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}).show();
				}else {
					Toast.makeText(LawyerRegisterActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what == MessageData.GET_LAWYERREGISTER_FAIL) {
				Toast.makeText(LawyerRegisterActivity.this, "获取失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * The declaration gives social the value "", and initUI overwrites it before any click handler
	 * can read it.
	 */
	private String social = "";
	
	//写一个内部类来 实现倒计时功能
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 59400 ms remaining shows "59s后重新获取". The
			// background is set again on every tick.
			lcodebtn.setText(millisUntilFinished / 1000 + "s后重新获取");
			lcodebtn.setBackgroundResource(R.drawable.second60);
		}

		public void onFinish() {
			// Restores the original label and green background and makes the button clickable
			// again, so a new code can be requested.
			lcodebtn.setText("获取验证密码");
			lcodebtn.setBackgroundResource(R.drawable.green_btn);
			lcodebtn.setClickable(true);
		}
	}
}
