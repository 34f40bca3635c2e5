/*
 * Shows the account name, phone and email saved in MySharedPreference under a scaled title bar,
 * and opens an edit screen when a row is tapped. initUI builds and scales the views once. onResume
 * refreshes the three texts every time the screen comes back, so values saved to the preferences
 * while another screen was on top appear on return. The name and email rows both open
 * EditInfoActivity, told apart by the "edittype" extra, while the phone row opens
 * BangPhoneActivity.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;
import com.drarovan.sliderUi.StaticData;

public class LookPersonInfoActivity extends Activity {

	private MySharedPreference mySharedPreference;
	private RelativeLayout content;
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;
	private TextView titleT;
	private Button backbtn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_look_person_info);
		mySharedPreference = new MySharedPreference(this);
		initUI();
	}

	private LinearLayout nicheng;
	private TextView nichengTxt;
	private LinearLayout lianxifangshi;
	private TextView lianxifangshiTxt;
	private LinearLayout dianziyouxiang;
	private TextView dianziyouxiangTxt;

	private void initUI() {
		inflater = LayoutInflater.from(this);
		// Inflated with no parent and added by hand to lookbarcontent.
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout) findViewById(R.id.lookbarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("查看资料");
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);

		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// Same scaling as the login screen's bar: 66 times StaticData.nowscale, truncated, e.g.
		// 1.5 gives 99.
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());

		nicheng = (LinearLayout) findViewById(R.id.nicheng);
		nichengTxt = (TextView) findViewById(R.id.nichengTxt);
		lianxifangshi = (LinearLayout) findViewById(R.id.lianxifangshi);
		lianxifangshiTxt = (TextView) findViewById(R.id.lianxifangshiTxt);
		dianziyouxiang = (LinearLayout) findViewById(R.id.dianziyouxiang);
		dianziyouxiangTxt = (TextView) findViewById(R.id.dianziyouxiangTxt);

		StaticData.linearLayoutScale(nicheng, 52, 390);
		StaticData.linearLayoutScale(lianxifangshi, 52, 390);
		StaticData.linearLayoutScale(dianziyouxiang, 52, 390);

		dianziyouxiang.setOnClickListener(new dianziyouxiangclick());
		lianxifangshi.setOnClickListener(new lianxifangshiclick());
		nicheng.setOnClickListener(new nichengclick());
	}

	/**
	 * Texts are set here rather than in initUI so they are reread from preferences on every return
	 * to this screen.
	 */
	protected void onResume() {
		super.onResume();
		nichengTxt.setText(mySharedPreference.getAccount());
		lianxifangshiTxt.setText(mySharedPreference.getPhone());
		dianziyouxiangTxt.setText(mySharedPreference.getEmail());
	}

	public class backclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Only closes this screen; nothing is saved.
			finish();
		}
	}

	public class nichengclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(LookPersonInfoActivity.this,
					EditInfoActivity.class);
			// "name" and "email" (in dianziyouxiangclick below) are the two values this screen
			// passes as "edittype".
			i.putExtra("edittype", "name");
			startActivity(i);
		}
	}

	public class lianxifangshiclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(LookPersonInfoActivity.this,
					BangPhoneActivity.class);
			startActivity(i);
		}
	}

	public class dianziyouxiangclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(LookPersonInfoActivity.this,
					EditInfoActivity.class);
			i.putExtra("edittype", "email");
			startActivity(i);
		}
	}
}
