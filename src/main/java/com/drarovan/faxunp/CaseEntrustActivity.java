/*
 * Shows the case entrustment screen: a slide-out menu that leads to other screens, a title bar,
 * and two tabs (a guide and a submit page) that are swapped with an animated indicator bar.
 * onCreate sets the layout and the preference store, then initUI looks up, scales and wires the
 * views and calls initSlidView, which measures the screen to set how far the indicator travels.
 * The tab listeners and onActivityResult share currentView and two to know which tab is showing
 * and where the bar sits. A submit request checks the stored member id, category and phone, then
 * opens the entrust form for a result, or offers login or phone binding in a dialog.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;
import com.drarovan.sliderUi.LeftSliderLayout;
import com.drarovan.sliderUi.StaticData;

/**
 * The listener classes below are inner, not static, so each one reads this activity's fields and
 * starts screens from it.
 */
public class CaseEntrustActivity extends Activity {
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent,leftSlidermain;
	private TextView titleT;
	private Button leftbtn;
	private LeftSliderLayout leftSliderLayout;
	private RelativeLayout leftbarcontent;
	private Button lefthomebtn, leftlegalbtn, leftlawyerbtn, leftcasebtn,
			leftfocusbtn, leftsearchbtn, leftpersonbtn;

	// 案件委托主界面
	private LinearLayout casetopbar,caseback,bottomline;
	private TextView zhinan_1, woyao_2;
	private ImageView barblueline;
	private Button fabucasebt,freecasebt,phonecasebt;
	/**
	 * Holds the stored member id, category and phone that the personal and submit buttons check.
	 * It is created in onCreate, before initUI attaches the listeners that read it.
	 */
	private MySharedPreference mySharedPreference;
	// 页面滑动部分
	private int currentView = 0, one, two,  screenWidth, viewOffset;
	private String type = "guangchang";
	private ScrollView weituocontent;
	private LinearLayout woyaofabucontent;
	// 页面动画部分
	private Animation anim = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because a window feature can't be requested once
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_case_entrust);
		mySharedPreference=new MySharedPreference(this);
		// initUI finds every view by id in the content set above, so it has to run after
		// setContentView.
		initUI();
	}

	private void initUI() {
		inflater = LayoutInflater.from(this);
		// The title is inflated with no parent, so it appears only once it is added to
		// leftbarcontent further down.
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		// 侧滑栏部分 id
		leftSliderLayout = (LeftSliderLayout) findViewById(R.id.main_slider_layout);
		leftSlidermain=(RelativeLayout) findViewById(R.id.main_slider_main);
		leftbarcontent = (RelativeLayout) leftSlidermain.findViewById(R.id.casebarcontent);
		casetopbar=(LinearLayout) leftSlidermain.findViewById(R.id.casetopbar);
		
		lefthomebtn = (Button) findViewById(R.id.lefthomebt);
		leftlegalbtn = (Button) findViewById(R.id.leftlegalbt);
		leftlawyerbtn = (Button) findViewById(R.id.leftlawyerbt);
		leftcasebtn = (Button) findViewById(R.id.leftcasebt);
		leftfocusbtn = (Button) findViewById(R.id.leftfocusbt);
		leftsearchbtn = (Button) findViewById(R.id.leftsearchbt);
		leftpersonbtn = (Button) findViewById(R.id.leftpersonbt);

		// Marks the case entry as the current one in the slide-out menu.
		leftcasebtn.setSelected(true);

		// All seven menu buttons get the same 47 by 184 figures, so they stay the same size as one
		// another.
		StaticData.buttonScale(lefthomebtn, 47f, 184f);
		StaticData.buttonScale(leftlegalbtn, 47f, 184f);
		StaticData.buttonScale(leftlawyerbtn, 47f, 184f);
		StaticData.buttonScale(leftcasebtn, 47f, 184f);
		StaticData.buttonScale(leftfocusbtn, 47f, 184f);
		StaticData.buttonScale(leftsearchbtn, 47f, 184f);
		StaticData.buttonScale(leftpersonbtn, 47f, 184f);

		// title部分id
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("案件委托");

		leftbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		leftbtn.setBackgroundResource(R.drawable.left_slider_button);

		// The title is added first, and then its holder's height is set to 66 scaled by
		// StaticData.nowscale.
		leftbarcontent.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = leftbarcontent.getLayoutParams();
		lpbg.height = (int) (66f * StaticData.nowscale);
		leftbarcontent.setLayoutParams(lpbg);

		StaticData.buttonScale(leftbtn, 60f, 45f);

		leftbtn.setOnClickListener(new leftsliderFun());

		/** 顶部id开始 */
		initSlidView();
		/** 顶部id结束 */
		lefthomebtn.setOnClickListener(new lefthomeclick());
		leftfocusbtn.setOnClickListener(new leftfocusclick());
		leftsearchbtn.setOnClickListener(new leftsearchclick());
		leftlegalbtn.setOnClickListener(new leftlegalclick());
		leftlawyerbtn.setOnClickListener(new leftlawyerclick());
		leftpersonbtn.setOnClickListener(new leftpersonclick());
		// The submit panel starts hidden, so only the guide content shows. This matches
		// currentView 0 and the blue guide label that initSlidView sets.
		woyaofabucontent=(LinearLayout) leftSlidermain.findViewById(R.id.woyaoweituocontent);
		fabucasebt=(Button) leftSlidermain.findViewById(R.id.zaixianweituobtn);
		freecasebt=(Button) leftSlidermain.findViewById(R.id.freecasebtn);
		phonecasebt=(Button) leftSlidermain.findViewById(R.id.phonecasebtn);
		weituocontent=(ScrollView) leftSlidermain.findViewById(R.id.contentscroll);
		StaticData.buttonScale(fabucasebt, 61f, 406f);
		StaticData.buttonScale(phonecasebt, 61f, 406f);
		StaticData.buttonScale(freecasebt, 20f, 448f);
		woyaofabucontent.setVisibility(View.GONE);
		fabucasebt.setOnClickListener(new fabucaseclick());
		phonecasebt.setOnClickListener(new fabuphoneclick());
	}

	private void initSlidView() {
		zhinan_1 = (TextView) casetopbar.findViewById(R.id.casezhinanTxt);
		woyao_2 = (TextView) casetopbar.findViewById(R.id.wantcaseTxt);
		bottomline=(LinearLayout)casetopbar.findViewById(R.id.bottomcolor);
		zhinan_1.setTextColor(getResources().getColor(R.color.blue));
		zhinan_1.setOnClickListener(new zhinanclick());
		woyao_2.setOnClickListener(new woyaoclick());
		barblueline=(ImageView) casetopbar.findViewById(R.id.casebar);
		caseback=(LinearLayout) casetopbar.findViewById(R.id.casebackcontent);
		// setIv_cursorWidth has to run first, because the padding below reads the viewOffset it
		// computes.
		setIv_cursorWidth();
		// viewOffset / 4 equals one; this padding places the indicator under the guide tab.
		bottomline.setPadding(viewOffset / 4, 0,0, 0);
		StaticData.imageViewScale(barblueline, 3f, 120f);
		
		StaticData.linearLayoutScale(caseback, 63.0f, 480.0f);
	}

	// 初始化页面适配屏幕焦点图片宽度
	private void setIv_cursorWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On a screen 720 pixels wide, viewOffset is 360, one is 90 and two is 360. The bar starts
		// 90 pixels in and slides 360 pixels, half the screen, to reach the second tab.
		screenWidth = dm.widthPixels;
		viewOffset = screenWidth / 2;
		Matrix mx = new Matrix();
		// The padding of its line places the bar under the first tab, so its image is not shifted
		// within it.
		barblueline.setImageMatrix(mx);
		one = viewOffset / 4;
		two = one * 4;
	}

	/**
	 * Greys both tab labels so that the caller can then colour only the chosen one blue.
	 */
	private void clearFontcolor() {
		zhinan_1.setTextColor(getResources().getColor(R.color.grey));
		woyao_2.setTextColor(getResources().getColor(R.color.grey));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// fabucaseclick starts the form with request code 1. When that form returns result 1, the
		// screen goes back to the guide tab using the same steps as zhinanclick. Other codes are
		// ignored.
		if (requestCode == 1 && resultCode == 1) {
			clearFontcolor();
			if (currentView == 1) {
				anim = new TranslateAnimation(two, 0, 0, 0);
				zhinan_1.setTextColor(getResources().getColor(R.color.blue));
				currentView = 0;
				type = "zhinan";
				weituocontent.setVisibility(View.VISIBLE);
				woyaofabucontent.setVisibility(View.GONE);
				anim.setFillAfter(true);
				anim.setDuration(300);
				barblueline.startAnimation(anim);
			} else {
				zhinan_1.setTextColor(getResources().getColor(R.color.blue));
			}
		}
	}

	/**
	 * The button text chooses where to go: exactly 登录 opens login, and any other text opens phone
	 * binding. The cancel button only closes the dialog.
	 */
	protected void dialog(String message, final String bttext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton(bttext,
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(bttext.equals("登录")){
							Intent intent = new Intent(CaseEntrustActivity.this, LoginActivity.class);
							CaseEntrustActivity.this.startActivity(intent);
						}else{
							Intent intent = new Intent(CaseEntrustActivity.this, BangPhoneActivity.class);
							CaseEntrustActivity.this.startActivity(intent);
						}
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	protected void phonedialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("欢迎拨打免费委托热线 4000-000-000");
		builder.setTitle("提示");
		builder.setPositiveButton("拨打",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_CALL places the call at once instead of just filling in the
						// dialer.
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000-000-000")); 
		        		startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/** 按钮点击事件 开始*/
	// 侧滑栏点击事件
	public class leftsliderFun implements View.OnClickListener {
		public void onClick(View v) {
			// Opens the slide-out menu, the same LeftSliderLayout whose menu buttons initUI looked
			// up.
			leftSliderLayout.open();
		}
	}

	/**
	 * Each menu listener starts its screen and then finishes this activity, so this screen is not
	 * left behind in the back stack.
	 */
	public class lefthomeclick implements View.OnClickListener {
		public void onClick(View v) {
			Intent i = new Intent(CaseEntrustActivity.this,
					MainActivity.class);
			startActivity(i);
			CaseEntrustActivity.this.finish();
		}
	}

	public class leftfocusclick implements View.OnClickListener {
		public void onClick(View v) {
			Intent i = new Intent(CaseEntrustActivity.this,
					HotFocusActivity.class);
			startActivity(i);
			CaseEntrustActivity.this.finish();
		}
	}

	public class leftsearchclick implements View.OnClickListener {
		public void onClick(View v) {
			Intent i = new Intent(CaseEntrustActivity.this,
					YunSearchActivity.class);
			startActivity(i);
			CaseEntrustActivity.this.finish();
		}
	}

	public class leftlegalclick implements View.OnClickListener {
		public void onClick(View v) {
			Intent i = new Intent(CaseEntrustActivity.this,
					LegalAdviceActivity.class);
			startActivity(i);
			CaseEntrustActivity.this.finish();
		}
	}

	public class leftlawyerclick implements View.OnClickListener {
		public void onClick(View v) {
			Intent i = new Intent(CaseEntrustActivity.this,
					FindLawyerActivity.class);
			startActivity(i);
			CaseEntrustActivity.this.finish();
		}
	}

	public class leftpersonclick implements View.OnClickListener {
		public void onClick(View v) {
			// An empty member id means no one is logged in, so login opens. Otherwise category 1
			// opens the public user page and any other category opens the lawyer page. In all
			// three cases this activity finishes afterward.
			if (mySharedPreference.getMemberId().equals("")) {
				Intent i = new Intent(CaseEntrustActivity.this,
						LoginActivity.class);
				startActivity(i);
			} else {
				if (mySharedPreference.getCategory().equals("1")) {
					Intent i = new Intent(CaseEntrustActivity.this,
							PublicPersonActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent(CaseEntrustActivity.this,
							LawyerPersonActivity.class);
					startActivity(i);
				}
			}
			CaseEntrustActivity.this.finish();
		}
	}
	//发布按钮事件
	public class fabucaseclick implements View.OnClickListener {
		public void onClick(View v) {
			// The checks run in order: a logged-in member, then a category other than 2 (lawyers
			// get only a toast), then a phone on record. The form starts only when all three pass,
			// and it uses request code 1 so onActivityResult can switch the tabs back.
			if(!mySharedPreference.getMemberId().equals("")){
				if(mySharedPreference.getCategory().equals("2")){
					Toast.makeText(CaseEntrustActivity.this, "尊敬的律师您好，发布功能仅对公众用户开放！~", Toast.LENGTH_SHORT).show();
				}else{
					// The literal string null and an empty string both count as no phone bound,
					// and lead to the binding dialog.
					if(!mySharedPreference.getPhone().equals("null")
							&&!mySharedPreference.getPhone().equals(null)
							&&!mySharedPreference.getPhone().equals("")){
						Intent i=new Intent(CaseEntrustActivity.this,
								WeiTuoCaseActivity.class);
						startActivityForResult(i, 1);
						
					}else{
						dialog("请先绑定手机，再发布委托。","绑定");
					}
				}
			}else{
				dialog("请您先登录，再发布委托。","登录");
			}
		}
	}
	public class fabuphoneclick implements View.OnClickListener{
		public void onClick(View v){
			phonedialog();
		}
	}
	/** 委托指南点击事件 */
	public class zhinanclick implements View.OnClickListener {

		public void onClick(View v) {
			clearFontcolor();
			// This acts only when the submit tab is showing. It slides the bar from two back to 0
			// and swaps the panels back to the guide. If the guide is already current, it only
			// restores the blue label that clearFontcolor just greyed.
			if (currentView == 1) {
				anim = new TranslateAnimation(two, 0, 0, 0);
				zhinan_1.setTextColor(getResources().getColor(R.color.blue));
				currentView = 0;
				type = "zhinan";
				weituocontent.setVisibility(View.VISIBLE);
				woyaofabucontent.setVisibility(View.GONE);
				anim.setFillAfter(true);
				anim.setDuration(300);
				barblueline.startAnimation(anim);
			} else {
				zhinan_1.setTextColor(getResources().getColor(R.color.blue));
			}
		}
	}

	/** 我要委托点击事件 */
	public class woyaoclick implements View.OnClickListener {
		public void onClick(View v) {
			clearFontcolor();
			// This acts only from the guide tab. It sets currentView to 1 and shows the submit
			// panel in place of the guide. Pressing it again on the submit tab only re-colours its
			// label, so the bar never slides past two.
			if (currentView == 0) {
				// The indicator slides from 0 to two, and fill-after holds it there, because an
				// animation does not move the view's real layout position.
				anim = new TranslateAnimation(0, two, 0, 0);
				woyao_2.setTextColor(getResources().getColor(R.color.blue));
				currentView = 1;
				type = "woyaocase";
				weituocontent.setVisibility(View.GONE);
				woyaofabucontent.setVisibility(View.VISIBLE);
				anim.setFillAfter(true);
				anim.setDuration(300);
				barblueline.startAnimation(anim);
			} else {
				woyao_2.setTextColor(getResources().getColor(R.color.blue));
			}
		}
	}

}
