/*
 * Runs a password-recovery screen in which the user proves ownership of an account with a user
 * name, a phone number and an SMS code, and is then logged in. The get-code button checks the
 * phone number, asks the server to send a code and starts a 60-second countdown that locks the
 * button. The submit button checks every field and asks the server whether the name and phone
 * belong together. Each network call passes the same handler and then shows the progress dialog.
 * The handler's reply branches can chain into a profile update and a login, which saves member
 * data and opens MainActivity.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.example.faxunp.data.MessageData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

public class FogetPasswordActivity extends Activity {
	private RelativeLayout titlebgcontent,content;
	private TextView titleT;
	private LayoutInflater inflater;
	private Button backbtn;

	private LinearLayout forgetnamecontent,forgetphonecontent,codecontent,codegetcontent;
	private EditText forgetnameTxt,forgetphoneTxt,fogetcodeTxt;
	private Button forgetgetcodebtn,forgetloginbtn;

	/**
	 * The current countdown. It stays null until a code is first requested and is cancelled in
	 * onDestroy so that its ticks do not touch views after the screen is gone.
	 */
	private MyCount mc;
	private MyProgressDialog myProgressDialog;

	private boolean isPhoneLogin=false;

	private MySharedPreference mySharedPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_foget_password);

		inflater = LayoutInflater.from(this);
		titlebgcontent = (RelativeLayout)inflater.inflate(R.layout.base_sytle_title, null);
		content = (RelativeLayout)findViewById(R.id.forgetbarcontent);
		titleT = (TextView)titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("忘记密码");
		backbtn = (Button)titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// The title bar height follows the screen scale; for example, a nowscale of 1.5 gives 66 ×
		// 1.5 = 99 pixels, and the int cast truncates any fraction.
		lpbg.height=(int)(66*StaticData.nowscale);
		content.setLayoutParams(lpbg);

		StaticData.buttonScale(backbtn, 60f, 45f);
		backbtn.setOnClickListener(new backclick());

		forgetnamecontent = (LinearLayout)findViewById(R.id.forgetnamecontent);
		forgetnameTxt = (EditText)findViewById(R.id.forgetnameTxt);
		forgetphonecontent = (LinearLayout)findViewById(R.id.forgetphonecontent);
		forgetphoneTxt = (EditText)findViewById(R.id.forgetphoneTxt);
		codecontent = (LinearLayout)findViewById(R.id.codecontent);
		codegetcontent = (LinearLayout)findViewById(R.id.codegetcontent);
		fogetcodeTxt = (EditText)findViewById(R.id.fogetcodeTxt);
		forgetgetcodebtn = (Button)findViewById(R.id.forgetgetcodebtn);
		forgetloginbtn = (Button)findViewById(R.id.forgetloginbtn);

		StaticData.linearLayoutScale(forgetnamecontent, 52f, 390f);
		StaticData.linearLayoutScale(forgetphonecontent, 52f, 390f);
		StaticData.linearLayoutScale(codegetcontent, 52f, 247f);
		StaticData.linearLayoutScale(codecontent, 0f, 390f);
		StaticData.buttonScale(forgetgetcodebtn, 54f, 129f);
		StaticData.buttonScale(forgetloginbtn, 54f, 391f);

		forgetgetcodebtn.setOnClickListener(new GetCodeClick());

		myProgressDialog = new MyProgressDialog(FogetPasswordActivity.this);
		mySharedPreference = new MySharedPreference(this);

		forgetloginbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in this order, and each failure shows one toast and stops.
				String name = forgetnameTxt.getText().toString().trim();
				String phoneNum = forgetphoneTxt.getText().toString().trim();
				String code = fogetcodeTxt.getText().toString().trim();

				// The empty check comes before isMobileNO, so a blank phone number gets the empty
				// message and not the format message.
				if(name.equals(""))
					Toast.makeText(FogetPasswordActivity.this, "用户名不能为空！~", Toast.LENGTH_SHORT).show();
				else if(phoneNum.equals(""))
					Toast.makeText(FogetPasswordActivity.this, "手机号不能为空！~", Toast.LENGTH_SHORT).show();
				else if(!Utils.isMobileNO(phoneNum))
					Toast.makeText(FogetPasswordActivity.this, "手机号格式不正确！~", Toast.LENGTH_SHORT).show();
				else if(code.equals(""))
					Toast.makeText(FogetPasswordActivity.this, "验证码不能为空！~", Toast.LENGTH_SHORT).show();
				else{
					//验证手机号和用户名
					NetworkAgent.getInstance(FogetPasswordActivity.this).getAccountState(phoneNum, name, handler);
					// The dialog is shown after the request is queued; the handler dismisses it
					// when any reply arrives.
					myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
				}
			}
		});

	}
	@Override
	protected void onDestroy() {
		// mc is null when the get-code button was never pressed successfully, so the check avoids
		// cancelling nothing.
		if (mc!=null){
			mc.cancel();
			mc=null;
		}
		super.onDestroy();
	}
	public class GetCodeClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			String phoneNum = forgetphoneTxt.getText().toString().trim();
			if(phoneNum.equals("")){
				Toast.makeText(FogetPasswordActivity.this, "手机号不能为空！~", Toast.LENGTH_SHORT).show();
			}else if(!Utils.isMobileNO(phoneNum)){
				Toast.makeText(FogetPasswordActivity.this, "手机号格式不正确！~", Toast.LENGTH_SHORT).show();
			}else{
				NetworkAgent.getInstance(FogetPasswordActivity.this).getCheckPhoneState(phoneNum, handler);
				myProgressDialog.showWithMessage("正在获取验证码，请稍候！~");

				// The countdown runs 60,000 ms in 1,000 ms steps. The countdown starts as soon as
				// the request is sent, whatever the server later replies.
				mc = new MyCount(60000, 1000);  //倒计时60秒
				mc.start();

				// Keeping the button unclickable stops a second request and a second overlapping
				// timer until onFinish turns it back on.
				forgetgetcodebtn.setClickable(false);
			}
		}
	}
	//倒计时实现
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the idle label, the green background and clickability when the 60 seconds
			// run out.
			forgetgetcodebtn.setText("获取验证密码");
			forgetgetcodebtn.setBackgroundResource(R.drawable.green_btn);
			forgetgetcodebtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,400 ms remaining shows as "59s".
			forgetgetcodebtn.setText((millisUntilFinished / 1000)+"s后重新获取" );
			forgetgetcodebtn.setBackgroundResource(R.drawable.second60);
		}
	}
	//通用网络接口回调
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every reply first. Branches that send a follow-up
			// request then show it again, so it stays up across the chain of calls.
			if (myProgressDialog.isShowing())
				myProgressDialog.dismiss();

			String response = msg.getData().getString("response");

			// One handler serves every request this screen makes, and msg.what tells them apart.
			if (msg.what==MessageData.GET_CHECKPHONE_SUCCESS){ //获取验证码
				if (Utils.checkPhoneStateTrueOrFalse(response)){
					Toast.makeText(FogetPasswordActivity.this, "验证码已发送到您的手机，请耐心等待！~", Toast.LENGTH_SHORT).show();
					isPhoneLogin=true;
				}else{
					Toast.makeText(FogetPasswordActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what==MessageData.GET_CHECKPHONE_FAIL){
				Toast.makeText(FogetPasswordActivity.this, "获取失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}

			// The result decides the next step. "0" shows a dialog saying the name is not
			// registered. "1" submits user info before logging in. "2" says the phone does not
			// match the registered one. "3" logs in straight away with the phone and code. Any
			// other value does nothing further.
			if (msg.what==MessageData.GET_CHECKACCOUNT_SUCCESS){ //验证手机号和用户名是否对应
				String result = Utils.getReturnValue(response, "result");
				String memberId = Utils.getReturnValue(response, "memberId");
				String category = Utils.getReturnValue(response, "category");
				if (result.equals("0")){  //用户名还没注册
					new AlertDialog.Builder(FogetPasswordActivity.this)
							.setTitle("提示")
							.setMessage("当前用户名尚未注册，请先注册。")
							.setPositiveButton("确定", null)
							.show();
				}else if (result.equals("1")){
					//学生和律师分别提交用户信息
					if (category.equals("1")){
						// Category "1" is sent through commitUserInfoAPI with the member id, phone
						// and code. Every other category goes through commitUpdateLawyerInfoAPI
						// with only the phone and member id filled.
						mySharedPreference.saveCategory(category);
						mySharedPreference.saveMemberId(memberId);
						NetworkAgent.getInstance(FogetPasswordActivity.this).commitUserInfoAPI("", "", memberId, forgetphoneTxt.getText().toString().trim(), fogetcodeTxt.getText().toString().trim(), handler);
					}else{
						mySharedPreference.saveCategory(category);
						mySharedPreference.saveMemberId(memberId);
						// The member id is read back from preferences here, so the saveMemberId
						// call just above must run first.
						NetworkAgent.getInstance(FogetPasswordActivity.this).commitUpdateLawyerInfoAPI(forgetphoneTxt.getText().toString().trim(), "", "", "", "", "", "", "", "", "", "", "", mySharedPreference.getMemberId(), "", handler);
					}
					myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
				}else if (result.equals("2")){
					new AlertDialog.Builder(FogetPasswordActivity.this)
							.setTitle("提示")
							.setMessage("手机号码错误，请输入注册时填写的手机号码。")
							.setPositiveButton("确定", null)
							.show();
				}else if (result.equals("3")){
					//走登陆接口
					NetworkAgent.getInstance(FogetPasswordActivity.this).loginAPI("", forgetphoneTxt.getText().toString().trim()
							, "", fogetcodeTxt.getText().toString().trim(), handler);
					myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
				}
			}else if(msg.what == MessageData.GET_CHECKACCOUNT_FAIL){  //请求失败
				Toast.makeText(FogetPasswordActivity.this, "获取失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}

			//提交用户信息的返回
			if (msg.what == MessageData.GET_UPDATEUSERINFO_SUCCESS){
				// Only when the code check on this reply passes does the flow continue to login,
				// reusing the phone and code still in the text fields.
				if (Utils.judgeCodeValid(response, "1",FogetPasswordActivity.this)){
					NetworkAgent.getInstance(FogetPasswordActivity.this).loginAPI("", forgetphoneTxt.getText().toString().trim()
							, "", fogetcodeTxt.getText().toString().trim(), handler);

					myProgressDialog.showWithMessage("正在提交数据，请稍候！~");

				}else{
					Toast.makeText(FogetPasswordActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what == MessageData.GET_UPDATEUSERINFO_FAIL){
				Toast.makeText(FogetPasswordActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}

			//登陆的返回
			if (msg.what == MessageData.GET_NORMALLOGIN_SUCCESS){
				if (Utils.judgeCodeValid(response,"1",FogetPasswordActivity.this)) {
					// The member details sit in a nested "member" value, so fields are read from
					// that string and not from the top-level response.
					String memberStr = Utils.getReturnValue(response, "member");
					String memberId=Utils.getReturnValue(memberStr, "memberId");
					String account = Utils.getReturnValue(memberStr, "account");
					String integral = Utils.getReturnValue(memberStr, "integral");
					String category = Utils.getReturnValue(memberStr, "category");
					// Lawyer id and name are saved only for category "2"; for other categories any
					// values stored earlier are left untouched.
					if (category.equals("2")){   //判断是否为律师
						String lawyerId=Utils.getReturnValue(memberStr, "lawyerId");
						String lawyerName=Utils.getReturnValue(memberStr, "lawyerName");
						mySharedPreference.saveLawyerId(lawyerId);
						mySharedPreference.saveLawyerName(lawyerName);
					}
					mySharedPreference.saveMemberId(memberId);
					mySharedPreference.saveAccount(account);
					mySharedPreference.saveIntegral(integral);
					mySharedPreference.saveCategory(category);
					/**设置推送别名**/
					JPushInterface.setAliasAndTags(FogetPasswordActivity.this,memberId,null);

					//跳转到主界面
					Intent i = new Intent(FogetPasswordActivity.this,MainActivity.class);
					startActivity(i);

					// finish removes this screen, so pressing back from the main screen does not
					// return to password recovery.
					finish();
				}else{
					Toast.makeText(FogetPasswordActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what == MessageData.GET_NORMALLOGIN_FAIL){
				Toast.makeText(FogetPasswordActivity.this, "登录失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};
	public class backclick implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Back opens LoginActivity and then finishes this screen, and does not just pop back
			// to whatever screen came before.
			Intent i = new Intent(FogetPasswordActivity.this,LoginActivity.class);
			startActivity(i);
			finish();
		}
	}
}
