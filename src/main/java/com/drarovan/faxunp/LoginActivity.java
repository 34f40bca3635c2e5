/*
 * Shows a login form inside a left sliding-menu layout, scales its widgets to the screen, and
 * sends verification-code and login requests through NetworkAgent. Every request is given the same
 * handler, which reads a "response" string from the message bundle and branches on msg.what. Once
 * a code request is accepted, isPhoneLogin is set, and that changes how loginclick passes the
 * number and password to loginAPI. A successful login stores member fields in MySharedPreference,
 * then either opens MainActivity or, for category "1", first fetches user info. Each side-menu
 * button opens another screen and finishes this one.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.ImageView;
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
import com.drarovan.sliderUi.LeftSliderLayout;
import com.drarovan.sliderUi.StaticData;

public class LoginActivity extends Activity {

	private LinearLayout loginnamecontent;
	private EditText loginnameTxt;
	private LinearLayout passwordcontent;
	private EditText passwordTxt;
	private Button getcodebtn;
	private Button loginbtn;
	private TextView forgetTxt;
	private TextView registerTxt;
	private ImageView threelogin;
	private Button qqbtn;
	private Button weibtn;
	private LinearLayout passcontent;
	private LinearLayout writeconten;
	private LinearLayout threecontent;
	private MyProgressDialog myProgressDialog;
	private MySharedPreference mySharedPreference;
	/**
	 * Countdown that locks getcodebtn after a code request; it stays null until the first request
	 * and is cancelled and cleared in onDestroy.
	 */
	private MyCount mc;

	/**
	 * Starts false and becomes true only when a code request comes back accepted; nothing resets
	 * it while the activity lives.
	 */
	private boolean isPhoneLogin = false;

	/**
	 * The dialog and preference helper are created here because GetCodeClick and the handler use
	 * them as soon as a click or reply arrives.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		myProgressDialog = new MyProgressDialog(this);
		mySharedPreference = new MySharedPreference(this);
		initUI();
	}

	private TextView titleT;
	private RelativeLayout titlebgcontent;
	private LayoutInflater inflater;
	private RelativeLayout leftbarcontent;
	private RelativeLayout leftSlidermain;
	private LeftSliderLayout leftSliderLayout;

	private Button leftbtn;
	private Button lefthomebtn;
	private Button leftsearchbtn;
	private Button leftlegalbtn;
	private Button leftfocusbtn;
	private Button leftcasebtn;
	private Button leftlawyerbtn;
	private Button leftpersonbtn;

	private void initUI() {
		inflater = LayoutInflater.from(this);

		// Inflated with no parent, so it is attached by hand to leftbarcontent further down.
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);

		leftSliderLayout = (LeftSliderLayout) findViewById(R.id.main_slider_layout);
		leftSlidermain = (RelativeLayout) findViewById(R.id.main_slider_main);
		// The form widgets below are looked up inside leftSlidermain, the slider's main panel, not
		// the whole window.
		leftbarcontent = (RelativeLayout) leftSlidermain
				.findViewById(R.id.loginbarcontent);

		lefthomebtn = (Button) findViewById(R.id.lefthomebt);
		leftlegalbtn = (Button) findViewById(R.id.leftlegalbt);
		leftlawyerbtn = (Button) findViewById(R.id.leftlawyerbt);
		leftcasebtn = (Button) findViewById(R.id.leftcasebt);
		leftfocusbtn = (Button) findViewById(R.id.leftfocusbt);
		leftsearchbtn = (Button) findViewById(R.id.leftsearchbt);
		leftpersonbtn = (Button) findViewById(R.id.leftpersonbt);
		// Marks the person entry as the current screen; it is the only menu button that gets no
		// click listener.
		leftpersonbtn.setSelected(true);

		StaticData.buttonScale(lefthomebtn, 47, 184);
		StaticData.buttonScale(leftlegalbtn, 47, 184);
		StaticData.buttonScale(leftlawyerbtn, 47, 184);
		StaticData.buttonScale(leftcasebtn, 47, 184);
		StaticData.buttonScale(leftfocusbtn, 47, 184);
		StaticData.buttonScale(leftsearchbtn, 47, 184);
		StaticData.buttonScale(leftpersonbtn, 47, 184);

		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("个人中心");

		leftbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		leftbtn.setBackgroundResource(R.drawable.left_slider_button);

		leftbarcontent.addView(titlebgcontent);

		ViewGroup.LayoutParams lpbg = leftbarcontent.getLayoutParams();
		// The bar height is 66 scaled by StaticData.nowscale and truncated to int, e.g. nowscale
		// 1.2 gives 79.2, stored as 79.
		lpbg.height = (int) (66 * StaticData.nowscale);
		leftbarcontent.setLayoutParams(lpbg);
		StaticData.buttonScale(leftbtn, 60, 45);

		// The title's left button only opens the slider; each menu button below starts its screen
		// and finishes this one.
		leftbtn.setOnClickListener(new leftsliderFun());
		lefthomebtn.setOnClickListener(new lefthomeclick());
		leftsearchbtn.setOnClickListener(new leftsearchclick());
		leftlegalbtn.setOnClickListener(new leftlegalclick());
		leftfocusbtn.setOnClickListener(new leftfocusclick());
		leftcasebtn.setOnClickListener(new leftcaseclick());
		leftlawyerbtn.setOnClickListener(new leftlawyerclick());

		loginnamecontent = (LinearLayout) leftSlidermain
				.findViewById(R.id.loginnamecontent);
		loginnameTxt = (EditText) leftSlidermain
				.findViewById(R.id.loginnameTxt);
		passwordcontent = (LinearLayout) leftSlidermain
				.findViewById(R.id.passwordcontent);
		passwordTxt = (EditText) leftSlidermain.findViewById(R.id.passwordTxt);
		getcodebtn = (Button) leftSlidermain.findViewById(R.id.getcodebtn);
		loginbtn = (Button) leftSlidermain.findViewById(R.id.loginbtn);
		forgetTxt = (TextView) leftSlidermain.findViewById(R.id.forgetTxt);
		registerTxt = (TextView) leftSlidermain.findViewById(R.id.registerTxt);
		threelogin = (ImageView) leftSlidermain.findViewById(R.id.threelogin);
		qqbtn = (Button) leftSlidermain.findViewById(R.id.qqbtn);
		weibtn = (Button) leftSlidermain.findViewById(R.id.weibtn);
		passcontent = (LinearLayout) leftSlidermain.findViewById(R.id.passcontent);
		writeconten = (LinearLayout) leftSlidermain.findViewById(R.id.writeconten);
		threecontent = (LinearLayout) leftSlidermain.findViewById(R.id.threecontent);

		StaticData.linearLayoutScale(loginnamecontent, 52, 390);
		StaticData.linearLayoutScale(passwordcontent, 52, 247);
		StaticData.linearLayoutScale(passcontent, 0, 390);
		StaticData.linearLayoutScale(writeconten, 0, 390);
		StaticData.linearLayoutScale(threecontent, 0, 390);
		StaticData.buttonScale(getcodebtn, 54, 129);
		StaticData.buttonScale(loginbtn, 54, 391);
		StaticData.buttonScale(qqbtn, 61, 181);
		StaticData.buttonScale(weibtn, 61, 181);
		StaticData.imageViewScale(threelogin, 20, 390);

		// Both links are drawn underlined.
		forgetTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registerTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// qqbtn and weibtn get no listener here; onClickQQ and onClickWeibo have the public void
		// (View) shape Android needs for methods named in a layout onClick attribute, and nothing
		// in this class calls them.
		getcodebtn.setOnClickListener(new GetCodeClick());
		forgetTxt.setOnClickListener(new forgetclick());
		registerTxt.setOnClickListener(new registerclick());
		loginbtn.setOnClickListener(new loginclick());
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from touching getcodebtn after the activity is gone.
		if (mc != null) {
			mc.cancel();
			mc = null;
		}
		super.onDestroy();
	}

	public void onClickQQ(View v) {
		Intent i = new Intent(this, ThirdPartLoginActivity.class);
		// The "plat" extra carries which platform to use; the Weibo method below passes
		// "SinaWeibo" the same way.
		i.putExtra("plat","QQ");
		startActivity(i);
	}

	public void onClickWeibo(View v) {
		Intent i = new Intent(this, ThirdPartLoginActivity.class);
		i.putExtra("plat","SinaWeibo");
		startActivity(i);
	}

	/**
	 * Checks for an empty number first, then Utils.isMobileNO, and toasts only the first failure.
	 * A valid number sends the check request, shows the progress dialog, starts the 60 second
	 * countdown and disables the button. The countdown starts before any reply, so the button
	 * stays locked even if the request fails.
	 */
	public class GetCodeClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			String phoneNum = loginnameTxt.getText().toString().trim();
			if (phoneNum.equals("")) {
				Toast.makeText(LoginActivity.this, "手机号不能为空！~",
						Toast.LENGTH_SHORT).show();
			} else if (!Utils.isMobileNO(phoneNum)) {
				Toast.makeText(LoginActivity.this, "手机号格式不正确！~",
						Toast.LENGTH_SHORT).show();
			} else {
				NetworkAgent.getInstance(LoginActivity.this).getCheckPhoneState(
						phoneNum, handler);
				myProgressDialog.showWithMessage("正在获取验证码，请稍候！~");
				// 60000 ms total with a tick every 1000 ms.
				mc = new MyCount(60000, 1000);
				mc.start();
				getcodebtn.setClickable(false);
			}
		}
	}

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label, background and clickability that the ticks and GetCodeClick
			// changed.
			getcodebtn.setText("获取验证密码");
			getcodebtn.setBackgroundResource(R.drawable.green_btn);
			getcodebtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, e.g. 45200 ms left shows as 45.
			getcodebtn.setText(millisUntilFinished / 1000 + "s后重新获取");
			getcodebtn.setBackgroundResource(R.drawable.second60);
		}
	}

	/**
	 * Shared by the code, login and user-info requests; created with no looper argument, so it
	 * uses the looper of the thread that builds the activity.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message kind, since each request path may have left it showing.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String response = bundle.getString("response");
			// The three if/else-if groups below are independent, one per request kind, so each
			// msg.what matches at most one branch.
			if (msg.what == MessageData.GET_CHECKPHONE_SUCCESS) {
				if (Utils.checkPhoneStateTrueOrFalse(response)) {
					Toast.makeText(LoginActivity.this, "验证码已发送到您的手机，请耐心等待！~",
							Toast.LENGTH_SHORT).show();
					// Switches loginclick to phone-code mode for later login attempts.
					isPhoneLogin = true;
				} else {
					Toast.makeText(LoginActivity.this,
							Utils.getReturnValue(response, "reason"),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_CHECKPHONE_FAIL) {
				Toast.makeText(LoginActivity.this, "获取失败，请稍候重试！~",
						Toast.LENGTH_SHORT).show();
			}

			if (msg.what == MessageData.GET_NORMALLOGIN_SUCCESS) {
				// Member fields are read from the nested "member" string only when
				// Utils.judgeCodeValid accepts the response with "1"; otherwise the "reason" field
				// is toasted.
				if (Utils.judgeCodeValid(response, "1", LoginActivity.this)) {
					String memberStr = Utils.getReturnValue(response, "member");
					String memberId = Utils.getReturnValue(memberStr, "memberId");
					String account = Utils.getReturnValue(memberStr, "account");
					String integral = Utils.getReturnValue(memberStr, "integral");
					String category = Utils.getReturnValue(memberStr, "category");
					// Lawyer id and name are saved only for category "2"; for other categories any
					// previously saved lawyer values are left as they were.
					if(category.equals("2")){
						String lawyerId = Utils.getReturnValue(memberStr,"lawyerId");
						String lawyerName = Utils.getReturnValue(memberStr, "lawyerName");
						mySharedPreference.saveLawyerId(lawyerId);
						mySharedPreference.saveLawyerName(lawyerName);
					}
					mySharedPreference.saveMemberId(memberId);
					mySharedPreference.saveAccount(account);
					mySharedPreference.saveIntegral(integral);
					mySharedPreference.saveCategory(category);
					mySharedPreference.saveTuiNo("false");
					// Registers the member id as the JPush alias, with no tags.
					JPushInterface.setAliasAndTags(LoginActivity.this, memberId, null);
					// Category "1" needs a second request whose reply comes back here as
					// GET_USERINFO_*, and MainActivity is opened from that branch. Every other
					// category opens it right away.
					if(mySharedPreference.getCategory().equals("1")){
						NetworkAgent.getInstance(LoginActivity.this).getUserInfoAPI(mySharedPreference.getMemberId(), handler);
					} else 
					{
						Intent i = new Intent(LoginActivity.this,MainActivity.class);
						// CLEAR_TOP removes activities above an existing MainActivity in the task
						// instead of stacking a second one.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					}
				} else {
					Toast.makeText(LoginActivity.this,
							Utils.getReturnValue(response, "reason"),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_NORMALLOGIN_FAIL) {
				Toast.makeText(LoginActivity.this, "登录失败，请稍候重试！~",
						Toast.LENGTH_SHORT).show();
			}

			if (msg.what == MessageData.GET_USERINFO_SUCCESS) {
				// A result of "0" counts as failure: the reason is shown, memberId and category
				// are blanked, and MainActivity still opens.
				if (Utils.getReturnValue(response, "result").equals("0")) {
					Toast.makeText(LoginActivity.this,
							Utils.getReturnValue(response, "reason"),
							Toast.LENGTH_SHORT).show();
					mySharedPreference.saveMemberId("");
					mySharedPreference.saveCategory("");
					Intent i = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(i);
					finish();
				} else {
					// Overwrites the account saved at login and stores phone and email, which
					// LookPersonInfoActivity reads back in onResume.
					String account = Utils.getReturnValue(response, "account");
					String email = Utils.getReturnValue(response, "email");
					String phone = Utils.getReturnValue(response, "phone");
					mySharedPreference.saveAccount(account);
					mySharedPreference.savePhone(phone);
					mySharedPreference.saveEmail(email);
					Intent i = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(i);
					finish();
				}
			} else if (msg.what == MessageData.GET_USERINFO_FAIL) {
				Toast.makeText(LoginActivity.this, "获取个人信息失败，请稍候重试！~",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	public class loginclick implements OnClickListener {
		public void onClick(View v) {
			String phoneNum = loginnameTxt.getText().toString().trim();
			String password = passwordTxt.getText().toString().trim();

			// In phone-code mode the number must also pass Utils.isMobileNO, and it goes as
			// loginAPI's second argument with the password as the fourth. Otherwise only emptiness
			// is checked, and the number and password go first and third. For example, after an
			// accepted code request, entering a number and "1234" calls loginAPI("", number, "",
			// "1234", handler).
			if (isPhoneLogin) {
				if (phoneNum.equals("")) {
					Toast.makeText(LoginActivity.this, "手机号不能为空！~",
							Toast.LENGTH_SHORT).show();
				} else if (!Utils.isMobileNO(phoneNum)) {
					Toast.makeText(LoginActivity.this, "手机号格式不正确！~",
							Toast.LENGTH_SHORT).show();
				} else if (password.equals("")) {
					Toast.makeText(LoginActivity.this, "密码不能为空！~",
							Toast.LENGTH_SHORT).show();
				} else {
					NetworkAgent.getInstance(LoginActivity.this).loginAPI("",
							phoneNum, "", password, handler);
				}
			} else {
				if (phoneNum.equals("")) {
					Toast.makeText(LoginActivity.this, "手机号不能为空！~",
							Toast.LENGTH_SHORT).show();
				} else if (password.equals("")) {
					Toast.makeText(LoginActivity.this, "密码不能为空！~",
							Toast.LENGTH_SHORT).show();
				} else {
					NetworkAgent.getInstance(LoginActivity.this).loginAPI(
							phoneNum, "", password, "", handler);
				}
			}
		}
	}

	public class forgetclick implements OnClickListener {
		public void onClick(View v) {
			// Finishes this screen; registerclick below does not, so the user can press back from
			// registration to return here.
			Intent i = new Intent(LoginActivity.this, FogetPasswordActivity.class);
			startActivity(i);
			finish();
		}
	}

	public class registerclick implements OnClickListener {
		public void onClick(View v) {
			Intent i = new Intent(LoginActivity.this, RegisterTypeActivity.class);
			i.putExtra("plat", "normal");
			startActivity(i);
		}
	}

	// left activity
	public class leftsliderFun implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			leftSliderLayout.open();
		}
	}

	/**
	 * Like the other side-menu classes below, it starts its target and finishes this activity, so
	 * the back button does not return here.
	 */
	public class lefthomeclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}
	}
	public class leftcaseclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(LoginActivity.this, CaseEntrustActivity.class);
			startActivity(i);
			finish();
		}
	}
	public class leftfocusclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(LoginActivity.this, HotFocusActivity.class);
			startActivity(i);
			finish();
		}
	}
	public class leftlawyerclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(LoginActivity.this, FindLawyerActivity.class);
			startActivity(i);
			finish();
		}
	}
	public class leftlegalclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(LoginActivity.this, LegalAdviceActivity.class);
			startActivity(i);
			finish();
		}
	}
	public class leftsearchclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(LoginActivity.this, YunSearchActivity.class);
			startActivity(i);
			finish();
		}
	}

}
