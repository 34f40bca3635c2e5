/*
 * Lets the user bind a phone number to their account by requesting a verification code and then
 * submitting the number with that code. The phone field starts with the stored number. A code
 * request checks the number, sends it through NetworkAgent to the shared handler, shows the
 * progress dialog and starts a 60-second countdown that keeps the code button disabled. A submit
 * checks both fields and chooses the user or lawyer API from the stored category. The handler
 * toasts each result and, on a successful submit, saves the phone and closes the screen, while
 * onDestroy cancels any running countdown.
 */
package com.drarovan.faxunp;

import android.app.Activity;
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

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

public class BangPhoneActivity extends Activity {

	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent,content;
	private TextView titleT;
	private Button backbtn;
	private LinearLayout bangphonecontent,bangcodecontent,bangcodegetcontent;
	private EditText bangphoneTxt,bangcodeTxt;
	private TextView bangtishiTxt;
	private Button banggetcodebtn,completebangbtn;
	
	private MyProgressDialog myProgressDialog;
	
	private MySharedPreference mySharedPreference;
	
	private MyCount mc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bang_phone);
		
		mySharedPreference=new MySharedPreference(BangPhoneActivity.this);
		myProgressDialog=new MyProgressDialog(BangPhoneActivity.this);
		
		initUI();
		
		// The stored phone fills the field, so a user who has bound a number before sees it
		// already, and the success path in the handler overwrites this same preference.
		bangphoneTxt.setText(mySharedPreference.getPhone());
	}

	private void initUI(){
		inflater = LayoutInflater.from(this);  
		titlebgcontent=(RelativeLayout)inflater.inflate(R.layout.base_sytle_title, null);
		content=(RelativeLayout)findViewById(R.id.bangbarcontent);
		titleT=(TextView)titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("绑定手机");
		backbtn=(Button)titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams  lpbg = content.getLayoutParams();
		// The bar height is 66 design units scaled by StaticData.nowscale and truncated by the int
		// cast, so a scale of 1.5 gives 99.
		lpbg.height =(int)(66*StaticData.nowscale);
		content.setLayoutParams(lpbg);
		
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		
		bangphonecontent=(LinearLayout)findViewById(R.id.bangphonecontent);
		bangphoneTxt=(EditText)findViewById(R.id.bangphoneTxt);
		bangtishiTxt=(TextView)findViewById(R.id.bangtishiTxt);
		bangcodecontent=(LinearLayout)findViewById(R.id.bangcodecontent);
		bangcodegetcontent=(LinearLayout)findViewById(R.id.bangcodegetcontent);
		bangcodeTxt=(EditText)findViewById(R.id.bangcodeTxt);
		banggetcodebtn=(Button)findViewById(R.id.banggetcodebtn);
		completebangbtn=(Button)findViewById(R.id.completebangbtn);
		
		//缩放组件
		StaticData.linearLayoutScale(bangphonecontent, 52, 390);
		StaticData.linearLayoutScale(bangcodegetcontent, 52, 247);
		StaticData.linearLayoutScale(bangcodecontent, 0, 390);
		StaticData.buttonScale(banggetcodebtn, 54, 129);
		StaticData.buttonScale(completebangbtn, 54, 391);
		StaticData.textViewScale(bangtishiTxt, 0, 390);
		
		banggetcodebtn.setOnClickListener(new getcodeclick());
		completebangbtn.setOnClickListener(new commitclick());
	}
	
	/**
	 * The progress dialog is dismissed for every message, so any reply ends the spinner. The
	 * second code of each pair is the failure path with no usable response.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			Bundle data = msg.getData();
			String response = data.getString("response");
			//获取验证码
			if (msg.what == MessageData.GET_CHECKPHONE_SUCCESS) {
				// Utils.checkPhoneStateTrueOrFalse decides whether the reply means the code was
				// sent; otherwise the server's "reason" field becomes the toast text.
				if (Utils.checkPhoneStateTrueOrFalse(response)) {
					Toast.makeText(BangPhoneActivity.this,
							"验证码已发送到您的手机，请耐心等待！~", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							BangPhoneActivity.this,
							Utils.getReturnValue(response,"reason"),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_CHECKPHONE_FAIL) {
				Toast.makeText(BangPhoneActivity.this,
						"获取失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			
			//提交
			if (msg.what == MessageData.GET_UPDATEUSERINFO_SUCCESS) {
				// Success requires the code "1" as checked by Utils.judgeCodeValid. The phone that
				// is saved is read again from the field when the reply arrives, not taken from the
				// value that was submitted.
				if (Utils.judgeCodeValid(response,"1",BangPhoneActivity.this)){
					mySharedPreference.savePhone(bangphoneTxt.getText().toString().trim());
					Toast.makeText(BangPhoneActivity.this,Utils.getReturnValue(response,"message"), Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(BangPhoneActivity.this,Utils.getReturnValue(response,"reason"), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_UPDATEUSERINFO_FAIL) {
				Toast.makeText(BangPhoneActivity.this,
						"加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Cancelling stops later onTick and onFinish callbacks from changing the button after the
		// activity is destroyed; the field is set to null so the check does not run twice.
		if(mc!=null){
			mc.cancel();
			mc=null;
		}
		super.onDestroy();
	}

	//定义一个倒计时的内部类
		class MyCount extends CountDownTimer {        
		    /**
		     * Both arguments are in milliseconds; the only caller passes 60000 and 1000, which
		     * gives one tick about every second.
		     */
		    public MyCount(long millisInFuture, long countDownInterval) {
		        super(millisInFuture, countDownInterval);        
		    }        
		    @Override
		    public void onFinish() {        
		    	// This is the only place that makes the code button clickable again, and it also
		    	// restores the original label and the green background.
		    	banggetcodebtn.setText("获取动态密码");
		    	banggetcodebtn.setBackgroundResource(R.drawable.green_btn);
		    	banggetcodebtn.setClickable(true);
		    }        
		    @Override
		    public void onTick(long millisUntilFinished) {        
		    	// Integer division truncates the remaining time, so 59400 ms left shows as "59s".
		    	banggetcodebtn.setText(millisUntilFinished / 1000+"s后重新获取");
		    	banggetcodebtn.setBackgroundResource(R.drawable.second60);
		    }
		}
	
	public class backclick implements Button.OnClickListener {
		@Override
		public void onClick(View arg0) {
			BangPhoneActivity.this.finish();
		}
	}
	
	public class commitclick implements Button.OnClickListener {
		@Override
		public void onClick(View arg0) {
			String phone = bangphoneTxt.getText().toString().trim();
			String code = bangcodeTxt.getText().toString().trim();
			// The values are trimmed first, so a field that holds only spaces counts as empty.
			if (phone.equals("") || code.equals("")) {
				Toast.makeText(BangPhoneActivity.this,
						"手机、验证码不能为空！~", Toast.LENGTH_SHORT).show();
			} else {//判断手机格式是否正确
				if (!Utils.isMobileNO(phone)) {
					Toast.makeText(BangPhoneActivity.this,
							"手机格式不正确！~", Toast.LENGTH_SHORT).show();
				} else {
					//判断是个人,还是律师
					if(mySharedPreference.getCategory().equals("1")){
						// Category "1" uses the user-info API, with the member id, phone and code
						// after two empty leading arguments.
						NetworkAgent.getInstance(BangPhoneActivity.this)
								.commitUserInfoAPI("", "",
										mySharedPreference.getMemberId(), phone,
										code, handler);
					}else if(mySharedPreference.getCategory().equals("2")){
						// Category "2" uses the lawyer API, with phone and code first, the member
						// id second to last and every other field empty.
						NetworkAgent.getInstance(BangPhoneActivity.this)
								.commitUpdateLawyerInfoAPI(phone, code, "", "", "", "", "", "", "", "", "", "", mySharedPreference.getMemberId(), "", handler);
					}
					
					// The dialog opens after the request call, and the handler closes it on any
					// reply, whether success or failure.
					myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
				}
			}
		}
	}
	
	public class getcodeclick implements Button.OnClickListener {
		@Override
		public void onClick(View arg0) {
			String phone = bangphoneTxt.getText().toString().trim();
			if (phone.equals("")) {
				Toast.makeText(BangPhoneActivity.this,
						"手机、验证码不能为空！~", Toast.LENGTH_SHORT).show();
			} else {//判断手机格式是否正确
				if (!Utils.isMobileNO(phone)) {
					Toast.makeText(BangPhoneActivity.this,
							"手机格式不正确！~", Toast.LENGTH_SHORT).show();
				} else {
					NetworkAgent.getInstance(BangPhoneActivity.this)
					.getCheckPhoneState(phone, handler);
					myProgressDialog.showWithMessage("正在获取验证，请稍候！~");
					// The countdown starts as soon as the request is sent and does not wait for
					// the reply, so the button stays disabled for the full minute even if the
					// request fails.
					mc = new MyCount(60 * 1000, 1000);        
			        mc.start();
			        banggetcodebtn.setClickable(false);
				}
			}
		}
	}
}
