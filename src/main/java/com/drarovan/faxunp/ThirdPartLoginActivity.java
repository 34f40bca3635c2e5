/*
 * Signs a user in through QQ (ShareSDK's QZone platform) or Sina Weibo, chosen by the "plat"
 * extra, then asks the server whether the returned open id belongs to an existing member.
 * Authorization starts in onCreate, ShareSDK answers through onComplete, onCancel or onError, and
 * onComplete sends the id to NetworkAgent.platAPI. handler takes both that reply and a later
 * user-info reply. A known member is saved to MySharedPreference, set as the JPush alias and sent
 * to MainActivity. An unknown one sees the hidden registration body, where choosing public or
 * lawyer registration forwards the platform tag plus open id.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

import java.util.HashMap;

public class ThirdPartLoginActivity extends Activity implements PlatformActionListener{

	private Button backbtn;
	private RelativeLayout titlebgcontent,content;
	private TextView titleT;
	private Button nextregisterbtn,gongzhongtype,lvshitype;

	private ImageView selectlvshi;
	private LinearLayout selectcontent;
	private LayoutInflater inflater;
	private LinearLayout body;
	
	private Platform plat;
	/**
	 * plattype first holds the raw extra, then qqLogin or sinaLogin replace it with "qq" or
	 * "sina"; that short tag goes to platAPI and prefixes openId in the "social" extra. peopletype
	 * is "gong" or "lv".
	 */
	private String openId,nickname,peopletype,plattype;		
	private NetworkAgent agent;
	private MySharedPreference mySharedPreference;
	private MyProgressDialog progressDialog;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_type);
		
		
		
		progressDialog =new MyProgressDialog(this);
		mySharedPreference=new MySharedPreference(this);
		agent = NetworkAgent.getInstance(this);
		
		
		Intent intent = getIntent();
		plattype = intent.getExtras().getString("plat");
		
		// A missing "plat" extra throws here; any value other than the two names starts no
		// authorization, leaving the body hidden. progressDialog is created above because both
		// login methods show it.
		if(plattype.equals("QQ")){
			qqLogin();
		}else if(plattype.equals("SinaWeibo")){
			sinaLogin();
		}
		
		
		initUI();
	}

	
	private void initUI(){
		
		inflater=LayoutInflater.from(this);
		titlebgcontent = (RelativeLayout)inflater.inflate(R.layout.base_sytle_title, null);
		
		content = (RelativeLayout)findViewById(R.id.registertbarcontent);
		
		
		titleT=(TextView)titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("第三方授权");
		
		backbtn = (Button)titlebgcontent.findViewById(R.id.backbtn);
		
		content.addView(titlebgcontent);
		
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		lpbg.height = (int) (66*StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		
		body = (LinearLayout)findViewById(R.id.linearLayout1);
		// Stays hidden until the server reply shows the open id is not tied to a member.
		body.setVisibility(View.GONE);
		
		selectlvshi = (ImageView)findViewById(R.id.selectlvshi);
		
		selectcontent = (LinearLayout)findViewById(R.id.selectcontent);
		gongzhongtype = (Button)findViewById(R.id.gongzhongtype);
		lvshitype = (Button)findViewById(R.id.lvshitype);
		nextregisterbtn = (Button)findViewById(R.id.nextregisterbtn);
		
		StaticData.imageViewScale(selectlvshi, 20, 390);
		StaticData.buttonScale(nextregisterbtn, 54, 391);
		StaticData.linearLayoutScale(selectcontent, 0, 390);
		StaticData.buttonScale(gongzhongtype, 49, 123);
		StaticData.buttonScale(lvshitype, 49, 123);
		
		// The public type is preselected, so nextclick works even if the user never taps a type.
		gongzhongtype.setSelected(true);
		peopletype = "gong";
		
		gongzhongtype.setOnClickListener(new gongzhongselectclick());
		lvshitype.setOnClickListener(new lvshiselectclick());
		nextregisterbtn.setOnClickListener(new nextclick());
		
		
	}
	
	
	public void qqLogin(){
		Log.e("", "QQ");
		plattype = "qq";
		plat = ShareSDK.getPlatform(this, "QZone");
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.authorize();
		progressDialog.showWithMessage("正在授权...");
	}
	
	
	public void sinaLogin(){
		Log.e("", "sina");
		plattype = "sina";
		plat = ShareSDK.getPlatform(this, "SinaWeibo");
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.authorize();
		progressDialog.showWithMessage("正在授权...");
	}
	
	
	public class backclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ThirdPartLoginActivity.this.finish();
		}
	}
	
	
	public class gongzhongselectclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			gongzhongtype.setSelected(true);
			lvshitype.setSelected(false);
			peopletype = "gong";
		}
	}
	
	public class lvshiselectclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			lvshitype.setSelected(true);
			gongzhongtype.setSelected(false);
			peopletype = "lv";
		}
	}
	
	public class nextclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Any peopletype other than "gong" leads to lawyer registration; "social" joins tag
			// and id, e.g. "qq" with id "abc" gives "qqabc".
			if(peopletype.equals("gong")){
				Intent i = new Intent(ThirdPartLoginActivity.this,PublicRegisterActivity.class);
				i.putExtra("social", plattype+openId);
				startActivity(i);
				
			}else{
				Intent i = new Intent(ThirdPartLoginActivity.this,LawyerRegisterActivity.class);
				i.putExtra("social", plattype+openId);
				startActivity(i);
			}
			
			
		}
	}
	
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Log.e("test", "oncancel");
		progressDialog.dismiss();
		finish();
		
	}
	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		
		Log.e("test", "onComplete");
		
		
		// Both platforms read the open id from the "weibo" key; removeAccount comes after these
		// reads, so the stored values are taken before the account is cleared.
		openId = arg0.getDb().get("weibo");
		nickname = arg0.getDb().getUserName();
		
		plat.removeAccount();
		
		// The progress dialog from the login method stays up until handler dismisses it.
		agent.platAPI(plattype, openId, handler);
		
		
		
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
		Log.e("test", "onError");
		
		plat.removeAccount();
		progressDialog.dismiss();
		finish();
		
	}
	
	
	
	/**
	 * Login replies and user-info replies come through this one handler; the user-info check is a
	 * separate if, so it runs for every message.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			
			if (msg.what == MessageData.GET_PLATLOGINSTATE_SUCCESS) {
				
				
				String response = msg.getData().getString("response");
				
				 // A valid code means the open id is already tied to a member; otherwise the
				 // registration body is revealed.
				 if (Utils.judgeCodeValid(response, "1", ThirdPartLoginActivity.this)) {

					 // 保存类别
                    String memberStr = Utils.getReturnValue(response, "member");
                    String memberId = Utils.getReturnValue(memberStr, "memberId");
                    String account = Utils.getReturnValue(memberStr, "account");
                    String integral = Utils.getReturnValue(memberStr, "integral");
                    
                    String category = Utils.getReturnValue(memberStr, "category");
                    
                    // Category "2" also stores the lawyer's id and name alongside the member
                    // fields saved below.
                    if (category.equals("2")) {
						String lawyerId = Utils.getReturnValue(memberStr, "lawyerId");
						String lawyerName = Utils.getReturnValue(memberStr, "lawyerName");
						
						mySharedPreference.saveLawyerId(lawyerId);
						mySharedPreference.saveLawyerName(lawyerName);
					}
                    
                    
					mySharedPreference.saveMemberId(memberId);
                    mySharedPreference.saveAccount(account);
                    mySharedPreference.saveIntegral(integral);
                    mySharedPreference.saveCategory(category);
                    
                    // The member id becomes the push alias, with no tags.
                    JPushInterface.setAliasAndTags(ThirdPartLoginActivity.this, memberId, null);
                    // Category read back here is the one just saved; "1" first fetches user info,
                    // whose reply comes back into this handler, while any other category goes
                    // straight to MainActivity.
                    if (mySharedPreference.getCategory().equals("1")) {
						NetworkAgent.getInstance(
								ThirdPartLoginActivity.this).getUserInfoAPI(
								mySharedPreference.getMemberId(), handler);
						
					} else {
						Intent i = new Intent(ThirdPartLoginActivity.this, MainActivity.class);
	   					 // CLEAR_TOP reuses an existing MainActivity and closes the screens
	   					 // stacked above it.
	   					 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   					 startActivity(i);
	   					 finish();
					}
				} else {
					
					body.setVisibility(View.VISIBLE);

			    }
			} else if (msg.what == MessageData.GET_PLATLOGINSTATE_FAIL) {		
				finish();
				Toast.makeText(ThirdPartLoginActivity.this, "授权失败...", Toast.LENGTH_SHORT).show();
			}

			
			if (msg.what == MessageData.GET_USERINFO_SUCCESS) {
				String response = msg.getData().getString("response");
				// Result "0" shows the server's reason and clears member id and category, so the
				// user is not left signed in, yet still goes to MainActivity.
				if (Utils.getReturnValue(response, "result").equals("0")) {
					
					Toast.makeText(ThirdPartLoginActivity.this,  Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
					
					mySharedPreference.saveMemberId("");
					mySharedPreference.saveCategory("");
					Intent i = new Intent(ThirdPartLoginActivity.this, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				} else {
					String account = Utils.getReturnValue(response, "account");
					String email = Utils.getReturnValue(response, "email");
					String phone = Utils.getReturnValue(response, "phone");
					mySharedPreference.saveAccount(account);
					mySharedPreference.savePhone(phone);
					mySharedPreference.saveEmail(email);
					Intent i = new Intent(ThirdPartLoginActivity.this, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			}
			else if (msg.what == MessageData.GET_USERINFO_FAIL) {
				// On this failure the activity stays open, and the member data saved from the
				// login reply is kept.
				Toast.makeText(ThirdPartLoginActivity.this, "获取个人信息失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};


	
}
