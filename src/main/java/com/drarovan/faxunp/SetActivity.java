/*
 * Wires the back button, two entries into the shared BaseActivity, and a logout button that sends
 * the stored member id to the server. The handler acts on the reply: success clears the session
 * and restarts MainActivity, while failure only shows a message and leaves the user logged in.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.faxunp.PublicPersonActivity.openclick;
import com.drarovan.sliderUi.StaticData;

/**
 * 设置: version notes, contact details and logging out. Opened over MainActivity, which it
 * returns to.
 */
public class SetActivity extends Activity {
	private MySharedPreference mySharedPreference;
	private MyProgressDialog myProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		mySharedPreference = new MySharedPreference(this);
		myProgressDialog = new MyProgressDialog(this);

		((TextView) findViewById(R.id.titleTxt)).setText("设置");
		Button backbtn = (Button) findViewById(R.id.backbtn);
		// Uses the same 60 by 45 scaling that SliderMenu gives its title button.
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// "banben" and "connect" pick which page the shared BaseActivity shows.
		findViewById(R.id.newtypebtn).setOnClickListener(new openclick(BaseActivity.class, "activityname", "banben"));
		findViewById(R.id.connectbtn).setOnClickListener(new openclick(BaseActivity.class, "activityname", "connect"));
		findViewById(R.id.tuibtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The progress dialog is shown after the request is sent; handler closes it on any
				// reply.
				NetworkAgent.getInstance(SetActivity.this).getLogoutAPI(mySharedPreference.getMemberId(), handler);
				myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
			}
		});
	}

	/**
	 * Once the server has the logout, the session is cleared as LoginActivity clears it and
	 * MainActivity starts again, so its person button shows the logged-out state.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			if (msg.what == MessageData.GET_LOGOUT_SUCCESS) {
				// With the member id empty, SliderMenu's person entry goes to LoginActivity again.
				mySharedPreference.saveMemberId("");
				mySharedPreference.saveCategory("");
				Intent i = new Intent(SetActivity.this, MainActivity.class);
				// CLEAR_TOP finishes the screens above an existing MainActivity in the task;
				// without SINGLE_TOP, that instance is also recreated.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			} else if (msg.what == MessageData.GET_LOGOUT_FAIL) {
				// On failure, the stored session is left untouched.
				Toast.makeText(SetActivity.this, "退出失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
