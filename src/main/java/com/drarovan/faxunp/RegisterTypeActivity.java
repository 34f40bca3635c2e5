/*
 * Lets the user choose between public and lawyer registration, and the "plat" extra decides what
 * Next does. For "normal" it opens PublicRegisterActivity or LawyerRegisterActivity and finishes.
 * For "QQ" or "SinaWeibo" it starts ShareSDK authorisation with this activity as the
 * PlatformActionListener. Cancel or error closes the screen, and completion reads the platform's
 * stored user id.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

import java.util.HashMap;

public class RegisterTypeActivity extends Activity implements PlatformActionListener {
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;
	private RelativeLayout content;
	private TextView titleT;
	private Button backbtn;
	private ImageView selectlvshi;
	private LinearLayout selectcontent;
	private Button gongzhongtype;
	private Button lvshitype;
	private Button nextregisterbtn;
	
	/**
	 * Read from the "plat" extra in onCreate. The launching intent must carry extras, and any
	 * value other than "normal", "QQ" or "SinaWeibo" makes Next do nothing.
	 */
	private String plattype;
	/**
	 * Either "gong" or "lv", and only read on the "normal" path of Next.
	 */
	private String peopletype;
	
	private MySharedPreference mySharedPreference;
	private MyProgressDialog progressDialog;
	private Platform plat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_type);
		progressDialog = new MyProgressDialog(this);
		mySharedPreference = new MySharedPreference(this);
		plattype = getIntent().getExtras().getString("plat");
		initUI();
	}
	
	private void initUI() {
		inflater = LayoutInflater.from(this);
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout) findViewById(R.id.registertbarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("注册");
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// Same sizing as the other title bars: 66 design units times nowscale, truncated to int.
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		
		selectlvshi = (ImageView) findViewById(R.id.selectlvshi);
		selectcontent = (LinearLayout) findViewById(R.id.selectcontent);
		gongzhongtype = (Button) findViewById(R.id.gongzhongtype);
		lvshitype = (Button) findViewById(R.id.lvshitype);
		nextregisterbtn = (Button) findViewById(R.id.nextregisterbtn);
		
		//尺寸
		StaticData.imageViewScale(selectlvshi, 20, 390);
		StaticData.buttonScale(nextregisterbtn, 54, 391);
		StaticData.linearLayoutScale(selectcontent, 0, 390);
		StaticData.buttonScale(gongzhongtype, 49, 123);
		StaticData.buttonScale(lvshitype, 49, 123);
		
		// The starting selection matches peopletype "gong", so pressing Next without touching a
		// type button leads to public registration.
		gongzhongtype.setSelected(true);
		peopletype = "gong";
		
		gongzhongtype.setOnClickListener(new gongzhongselectclick());
		lvshitype.setOnClickListener(new lvshiselectclick());
		
		nextregisterbtn.setOnClickListener(new nextclick());
	}
	
	public class backclick implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * The two selection listeners set their own button as selected, clear the other, and set
	 * peopletype, so the view state and the field stay in step.
	 */
	public class gongzhongselectclick implements View.OnClickListener {
		public void onClick(View v) {
			gongzhongtype.setSelected(true);
			lvshitype.setSelected(false);
			peopletype = "gong";
		}
	}
	
	public class lvshiselectclick implements View.OnClickListener {
		public void onClick(View v) {
			lvshitype.setSelected(true);
			gongzhongtype.setSelected(false);
			peopletype = "lv";
		}
	}
	
	public class nextclick implements View.OnClickListener {
		public void onClick(View v) {
			// Only the "normal" path looks at peopletype; the social paths go on to authorisation
			// whichever type is selected.
			if (plattype.equals("normal")) {
				if (peopletype.equals("gong")) {
					Intent i = new Intent(RegisterTypeActivity.this,
							PublicRegisterActivity.class);
					startActivity(i);
					finish();
				} else {
					Intent i = new Intent(RegisterTypeActivity.this,
							LawyerRegisterActivity.class);
					startActivity(i);
					finish();
				}
			} else if (plattype.equals("QQ")) {
				qqLogin();
			} else if (plattype.equals("SinaWeibo")) {
				sinaLogin();
			}
		}
	}
	
	public final Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
		}
		
	};
	
	public void qqLogin() {
		Log.e("", "QQ");
		plattype = "QQ";
		// The QQ path asks ShareSDK for the platform named "QZone".
		plat = ShareSDK.getPlatform(RegisterTypeActivity.this, "QZone");
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// authorize() returns before authorisation ends, and its outcome arrives through
		// onComplete, onCancel or onError on this activity.
		plat.authorize();
		progressDialog.showWithMessage("正在登录...");
	}
	
	public void sinaLogin() {
		Log.e("", "sina");
		plattype = "SinaWeibo";
		plat = ShareSDK.getPlatform(RegisterTypeActivity.this,
				"SinaWeibo");
		plat.setPlatformActionListener(this);
		// showUser(null) asks for the current user's own profile, and its result arrives through
		// the same listener callbacks.
		plat.showUser(null);
		progressDialog.showWithMessage("正在登录...");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.e("test", "oncancel");
		// The progress dialog is not dismissed here before the activity finishes.
		finish();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		Log.e("test", "onComplete");
		plat.getDb().getUserId();
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable error) {
		Log.e("test", "onError");
		// Any authorisation error ends this screen without a message to the user.
		finish();
	}
}
