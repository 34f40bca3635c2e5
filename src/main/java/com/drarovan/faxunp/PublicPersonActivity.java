/*
 * Fills the public user's profile labels from the preferences on each resume and gives each button
 * an openclick that starts its child screen. openclick is also used by LawyerPersonActivity and
 * SetActivity.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;

/**
 * 公众用户个人中心: the logged-in public user's account, phone and email, and the ways into their
 * own consultations, cases and the announcements.
 */
public class PublicPersonActivity extends Activity {
	private TextView nicknameTxt, phoneTxt, emailTxt;
	private MySharedPreference mySharedPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_public_person);
		mySharedPreference = new MySharedPreference(this);
		new SliderMenu(this, R.id.ppersonbarcontent, "个人中心", R.id.leftpersonbt);

		nicknameTxt = (TextView) findViewById(R.id.publicnicknameTxt);
		phoneTxt = (TextView) findViewById(R.id.publicphoneTxt);
		emailTxt = (TextView) findViewById(R.id.publicemailTxt);
		findViewById(R.id.pereditbtn).setOnClickListener(new openclick(LookPersonInfoActivity.class, null, null));
		// "pub" is the public-user value; LawyerPersonActivity sends "law" to the same screen.
		findViewById(R.id.pmyzixunbtn).setOnClickListener(new openclick(MyPublicAdviceActivity.class, "persontype", "pub"));
		findViewById(R.id.pmyyizixunbtn).setOnClickListener(new openclick(OneToOneActivity.class, null, null));
		findViewById(R.id.pmyweituobtn).setOnClickListener(new openclick(MyCaseActivity.class, null, null));
		// "pubper" picks this screen's announcements in the shared BaseActivity.
		findViewById(R.id.pmygonggaobtn).setOnClickListener(new openclick(BaseActivity.class, "activityname", "pubper"));
	}

	/**
	 * Read on every resume, so changes made in LookPersonInfoActivity show on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		nicknameTxt.setText(mySharedPreference.getAccount());
		phoneTxt.setText(mySharedPreference.getPhone());
		emailTxt.setText(mySharedPreference.getEmail());
	}

	/**
	 * Opens a child screen over this one, with one extra when a key is given.
	 */
	static class openclick implements View.OnClickListener {
		private Class<?> target;
		/**
		 * A null key means no extra is added; value is sent as given, without a check.
		 */
		private String key, value;

		openclick(Class<?> target, String key, String value) {
			this.target = target;
			this.key = key;
			this.value = value;
		}

		public void onClick(View v) {
			// The clicked view's context starts the screen, so one listener works in any activity
			// that holds the button, and the clicking screen stays beneath.
			Intent i = new Intent(v.getContext(), target);
			if (key != null) {
				i.putExtra(key, value);
			}
			v.getContext().startActivity(i);
		}
	}
}
