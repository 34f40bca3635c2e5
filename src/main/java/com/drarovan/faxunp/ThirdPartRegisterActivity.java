/*
 * Registers a new member through a phone-verification form. The user first asks for a code for a
 * phone number that passes validation, then submits a nickname, phone, code and email. Both click
 * handlers check the input locally, send a NetworkAgent request that carries the shared handler,
 * and show a progress dialog. The handler closes that dialog and branches on msg.what. A
 * successful registration stores the returned member id and category "1", binds the member id as
 * the JPush alias, opens MainActivity and closes this screen; failed requests end in a toast.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.example.faxunp.data.MessageData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

public class ThirdPartRegisterActivity extends Activity{
	
	private Button backbtn;
    private TextView titleT;
    private RelativeLayout titlebgcontent;
    private RelativeLayout content;
    
	private LayoutInflater inflater;
	private MySharedPreference mySharedPreference;
	private MyProgressDialog myProgressDialog;
	
	private LinearLayout rnikename;
	private LinearLayout rphone;
	private LinearLayout rcode;
	private LinearLayout remail;
	
	private EditText rnicknameTxt;
	private EditText rphoneTxt;
	private EditText rcodeTxt;
	private EditText remailTxt;
	
	private Button rcodebtn;
	private Button rloginbtn;
	
	private TextView nicktishiTxt;
	
	private LinearLayout recodexing;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_thirdpart_register);
		
		myProgressDialog = new MyProgressDialog(this);
		mySharedPreference = new MySharedPreference(this);
		
		inflater = LayoutInflater.from(this);
		// The shared title bar is inflated without a parent and then added by hand into the
		// publicbarcontent container.
		titlebgcontent = (RelativeLayout)inflater.inflate(R.layout.base_sytle_title, null);
		content = (RelativeLayout)findViewById(R.id.publicbarcontent);
		titleT = (TextView)titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("公众注册");
		backbtn = (Button)titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// The bar height is 66 design units scaled by the screen factor and truncated by the int
		// cast, so a nowscale of 1.5 gives 99 px.
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		
		rnikename = (LinearLayout)findViewById(R.id.rnikename);
		rnicknameTxt = (EditText)findViewById(R.id.rnicknameTxt);
		nicktishiTxt = (TextView)findViewById(R.id.nicktishiTxt);
		rphone = (LinearLayout)findViewById(R.id.rphone);
		rphoneTxt = (EditText)findViewById(R.id.rphoneTxt);
		rcode = (LinearLayout)findViewById(R.id.rcode);
		rcodeTxt = (EditText)findViewById(R.id.rcodeTxt);
		rcodebtn = (Button)findViewById(R.id.rcodebtn);
		remail = (LinearLayout)findViewById(R.id.remail);
		remailTxt = (EditText)findViewById(R.id.remailTxt);
		rloginbtn = (Button)findViewById(R.id.rloginbtn);
		recodexing = (LinearLayout)findViewById(R.id.recodexing);
		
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
	}
	
	public class backclick implements OnClickListener{

		@Override
		public void onClick(View v) {
			ThirdPartRegisterActivity.this.finish();
		}
		
	}
	
	/**
	 * Requests a verification code, but only after the phone field passes both checks. The empty
	 * check runs first, so Utils.isMobileNO never sees a blank string.
	 */
	public class getcodeclick implements OnClickListener{

		@Override
		public void onClick(View v) {
			String phoneNum = rphoneTxt.getText().toString().trim();
			if (phoneNum.equals("")) {
				// 手机号不能为空
				Toast.makeText(ThirdPartRegisterActivity.this, "手机号不能为空！~", Toast.LENGTH_SHORT)
						.show();
				return;
			}else if(!Utils.isMobileNO(phoneNum)){
				// 手机号格式不正确
				Toast.makeText(ThirdPartRegisterActivity.this, "手机号格式不正确！~", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 请求发送验证码
			NetworkAgent.getInstance(ThirdPartRegisterActivity.this).getCheckPhoneState(phoneNum, handler);
			// The dialog is shown after the request is queued, and the handler closes it whichever
			// reply comes back.
			myProgressDialog.showWithMessage("正在获取验证码，请稍候！~");
		}
		
	}
	
	public class gotoLoginclick implements OnClickListener{

		@Override
		public void onClick(View v) {
			String name = rnicknameTxt.getText().toString().trim();
			String phone = rphoneTxt.getText().toString().trim();
			String code = rcodeTxt.getText().toString().trim();
			String email = remailTxt.getText().toString().trim();
			// All four fields are required; any blank one stops the submission before the format
			// checks run.
			if (name.equals("")||phone.equals("")||code.equals("")||email.equals("")) {
				// 昵称、手机号、验证码、邮箱不能为空
				Toast.makeText(ThirdPartRegisterActivity.this, "昵称、手机号、不能为空！~", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if(!Utils.isMobileNO(phone)){
				// 手机号格式不正确
				Toast.makeText(ThirdPartRegisterActivity.this, "手机号格式不正确！~", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if(!Utils.isEmail(email)){
				// 邮箱格式不正确
				Toast.makeText(ThirdPartRegisterActivity.this, "邮箱格式不正确！~", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 提交注册信息
			NetworkAgent.getInstance(ThirdPartRegisterActivity.this).userRegisterAPI(name, phone, code, email, "", handler);
			myProgressDialog.showWithMessage("正在注册信息，请稍候！~");
		}
		
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, which is
	 * the main thread. Its callbacks can therefore update views and show toasts directly.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both request types end here, so the progress dialog is closed before any branching,
			// and only if it is still showing.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			// Every reply branch reads the server text from the message bundle under the key
			// "response".
			String response = msg.getData().getString("response");
			if (msg.what == MessageData.GET_USERREGISTER_SUCCESS) {
				 //注册
				if (Utils.judgeCodeValid(response, "1",
						ThirdPartRegisterActivity.this)) {
					String memberId = Utils.getReturnValue(response, "memberId");
					mySharedPreference.saveMemberId(memberId);
					mySharedPreference.saveCategory("1");
					// 设置tag alias
					JPushInterface.setAliasAndTags(ThirdPartRegisterActivity.this, memberId, null);
					Intent i = new Intent(ThirdPartRegisterActivity.this,
							MainActivity.class);
					startActivity(i);
					// Finishing after MainActivity starts takes the registration screen off the
					// back stack.
					ThirdPartRegisterActivity.this.finish();
				} else {
					Toast.makeText(ThirdPartRegisterActivity.this,
							Utils.getReturnValue(response, "reason"),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_USERREGISTER_FAIL) {
				 //注册失败
				Toast.makeText(ThirdPartRegisterActivity.this,
						"注册失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			// Code-request replies are checked in a separate if chain. Both outcomes of a
			// successful code reply return right after their toast.
			if(msg.what == MessageData.GET_CHECKPHONE_SUCCESS){
				 //获取验证码
				if(Utils.checkPhoneStateTrueOrFalse(response)){
					Toast.makeText(ThirdPartRegisterActivity.this, "验证码已发送到您的手机，请耐心等待！~", Toast.LENGTH_SHORT).show();
					return;
				}else{
					Toast.makeText(ThirdPartRegisterActivity.this, Utils.getReturnValue(response,"reason"), Toast.LENGTH_SHORT).show();
					return;
				}
			}else if(msg.what == MessageData.GET_CHECKPHONE_FAIL){
				 //获取验证码失败
				Toast.makeText(ThirdPartRegisterActivity.this, "获取失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}

		}
	};
}
