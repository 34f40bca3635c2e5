/*
 * Shows the consultation square: a paged list of consultations loaded over the network, a second
 * tab for posting or browsing more, and a slide-out menu to other screens. onCreate builds the
 * views and requests the first page with the current time as cursor. The handler receives each
 * reply, fills in names from the local database, appends the items to ConsultSquareDates and
 * advances lastTime, which onLoadMore reuses. The tab handlers share currentView, type and anim to
 * swap panels and slide a bar, and a successful publish reported to onActivityResult clears the
 * list and reloads from the first page.
 */
package com.drarovan.faxunp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.CityData;
import com.example.faxunp.data.ConsultSquareDate;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.adapt.LegalListAdapter;
import com.drarovan.listcontrol.XListView;
import com.drarovan.sliderUi.LeftSliderLayout;
import com.drarovan.sliderUi.StaticData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the list listener so that legallist calls onRefresh and onLoadMore on its pull
 * gestures; initUI enables only the load-more gesture.
 */
@SuppressLint("NewApi")
public class LegalAdviceActivity extends Activity implements XListView.IXListViewListener {

	private MySharedPreference mySharedPreference;
	private NetworkAgent netAgent;
	private MyProgressDialog myProgressDialog;
	private FXPDatabase db;
	
	private Button freezixunbt;
	private Button phonezixunbt;
	private TextView guangchang_1;
	private TextView woyao_2;
	private ImageView barblueline;
	private Button leftbtn;

	/**
	 * Cursor offsets in pixels, set in setIv_cursorWidth: one is an eighth and two is half of the
	 * screen width, so a 720-pixel screen gives 90 and 360.
	 */
	private int one;
	private int two;
	/**
	 * 0 while the square tab is current, 1 while the other tab is current.
	 */
	private int currentView = 0;

	private int viewOffset;
	private int screenWidth;
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;
	private RelativeLayout leftbarcontent;
	private TextView titleT;

	private Button lefthomebtn;
	private Button leftlegalbtn;
	private Button leftlawyerbtn;
	private Button leftcasebtn;
	private Button leftfocusbtn;
	private Button leftsearchbtn;
	private Button leftpersonbtn;
	
	private RelativeLayout leftSlidermain;
	private LeftSliderLayout leftSliderLayout;
	private Button fabuzixunbt;
	private Button morezixunbt;
	private LinearLayout woyaozixuncontent;
	private LinearLayout legaltopbar;
	private LinearLayout bottomline;
	private LinearLayout legalback;
	private XListView legallist;
	private LegalListAdapter legalAdapter;

	/**
	 * Every item loaded so far, across all pages; the handler appends to it, and it is emptied
	 * only when a publish result forces a reload.
	 */
	private ArrayList<ConsultSquareDate> ConsultSquareDates = new ArrayList<ConsultSquareDate>();
	/**
	 * Paging cursor sent to getConsultationSquareListAPI. It starts as the current time, then
	 * becomes the datetime of the last item of a full page, or "-1" once a page comes back short,
	 * which stops onLoadMore from requesting more.
	 */
	private String lastTime;
	/**
	 * Either "guangchang" or "woyaozixun", switched together with currentView by the tab handlers
	 * and by onActivityResult.
	 */
	private String type = "guangchang";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; the visible title bar is the
		// base_sytle_title layout that initUI inflates and adds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_legal_advice);
		myProgressDialog = new MyProgressDialog(LegalAdviceActivity.this);
		mySharedPreference = new MySharedPreference(LegalAdviceActivity.this);
		netAgent = NetworkAgent.getInstance(LegalAdviceActivity.this);
		db = FXPDatabase.getInstance(LegalAdviceActivity.this);
		
		// initUI must run before the request so that legallist, legalAdapter and the other views
		// the handler touches exist when the reply arrives.
		initUI();
		lastTime = Utils.DateToYYYYMMDDHH(new Date());
		// The handler dismisses the progress dialog shown next, whether the call succeeds or
		// fails.
		netAgent.getConsultationSquareListAPI(lastTime, handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	
	}

	private void initUI() {

		// The title layout is inflated without a parent and is added into leftbarcontent further
		// down.
		inflater = LayoutInflater.from(this);
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		leftSliderLayout = (LeftSliderLayout) findViewById(R.id.main_slider_layout);
		leftSlidermain = (RelativeLayout) findViewById(R.id.main_slider_main);
		leftbarcontent = (RelativeLayout) leftSlidermain
				.findViewById(R.id.legalbarcontent);
		legaltopbar = (LinearLayout) leftSlidermain
				.findViewById(R.id.legaltopbar);
		legallist = (XListView) leftSlidermain
				.findViewById(R.id.legalListView);

		// Sizes in this class are design sizes multiplied by StaticData.nowscale and truncated to
		// int.
		legallist.setDividerHeight((int) (19 * StaticData.nowscale));
		// Only the bottom load-more gesture is on, which is why onRefresh does nothing but reset
		// the list state.
		legallist.setPullRefreshEnable(false);
		legallist.setPullLoadEnable(true);
		legallist.setXListViewListener(this);
		
		lefthomebtn = (Button) findViewById(R.id.lefthomebt);
		leftlegalbtn = (Button) findViewById(R.id.leftlegalbt);
		leftlawyerbtn = (Button) findViewById(R.id.leftlawyerbt);
		leftcasebtn = (Button) findViewById(R.id.leftcasebt);
		leftfocusbtn = (Button) findViewById(R.id.leftfocusbt);
		leftsearchbtn = (Button) findViewById(R.id.leftsearchbt);
		leftpersonbtn = (Button) findViewById(R.id.leftpersonbt);
		// Marks this screen's entry as the current one in the slide-out menu.
		leftlegalbtn.setSelected(true);
		ButtonScale(lefthomebtn, 47, 184);
		ButtonScale(leftlegalbtn, 47, 184);
		ButtonScale(leftlawyerbtn, 47, 184);
		ButtonScale(leftcasebtn, 47, 184);
		ButtonScale(leftfocusbtn, 47, 184);
		ButtonScale(leftsearchbtn, 47, 184);
		ButtonScale(leftpersonbtn, 47, 184);
		
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("法律咨询");
		leftbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		leftbtn.setBackgroundResource(R.drawable.left_slider_button);
		leftbarcontent.addView(titlebgcontent);
		
		ViewGroup.LayoutParams lpbg = leftbarcontent.getLayoutParams();
		lpbg.height = (int) (66 * StaticData.nowscale);
		leftbarcontent.setLayoutParams(lpbg);
		ButtonScale(leftbtn, 60, 45);
		
		// The title's left button opens the slide-out menu.
		leftbtn.setOnClickListener(new leftsliderFun());

		initSlidView();
		initlist();
		legallist.setOnItemClickListener(new itemclickFun());
		lefthomebtn.setOnClickListener(new lefthomeclick());
		leftfocusbtn.setOnClickListener(new leftfocusclick());
		leftsearchbtn.setOnClickListener(new leftsearchclick());
		leftlawyerbtn.setOnClickListener(new leftlawyerclick());
		leftcasebtn.setOnClickListener(new leftcaseclick());
		leftpersonbtn.setOnClickListener(new leftpersonclick());
		
		woyaozixuncontent = (LinearLayout) leftSlidermain.findViewById(R.id.woyaozixuncontent);
		fabuzixunbt = (Button) leftSlidermain.findViewById(R.id.fabuzixunbtn);
		morezixunbt = (Button) leftSlidermain.findViewById(R.id.morezixunbtn);
		freezixunbt = (Button) leftSlidermain.findViewById(R.id.freezixunbtn);
		phonezixunbt = (Button) leftSlidermain.findViewById(R.id.phonezixunbtn);
		ButtonScale(fabuzixunbt, 61, 406);
		ButtonScale(morezixunbt, 61, 406);
		ButtonScale(freezixunbt, 20, 448);
		ButtonScale(phonezixunbt, 61, 406);
		// The second tab's panel starts hidden because currentView starts at 0.
		woyaozixuncontent.setVisibility(View.GONE);
		morezixunbt.setOnClickListener(new morezixunclick());
		fabuzixunbt.setOnClickListener(new fabuzixunclick());
	}

	private void initlist() {
		legalAdapter = new LegalListAdapter(LegalAdviceActivity.this,"legal");
		legallist.setAdapter(legalAdapter);
	}

	/**
	 * Sets a button's height and width from the design sizes h and w scaled by
	 * StaticData.nowscale; with nowscale 1.5, ButtonScale(bt, 47, 184) gives 70 by 276 pixels. The
	 * button must already have layout params.
	 */
	private void ButtonScale(Button bt,float h, float w){
		ViewGroup.LayoutParams lp = bt.getLayoutParams();
		lp.height = (int) (StaticData.nowscale * h);
		lp.width = (int) (StaticData.nowscale * w);
		bt.setLayoutParams(lp);
	}
	/**
	 * Wires the two tab labels, marks the square tab blue as current, and sizes the cursor bar and
	 * its row. setIv_cursorWidth must run first because the padding below reads viewOffset.
	 */
	private void initSlidView() {

		guangchang_1 = (TextView) legaltopbar.findViewById(R.id.adviceareaTxt);
		woyao_2 = (TextView) legaltopbar.findViewById(R.id.wantadviceTxt);
		bottomline = (LinearLayout) legaltopbar.findViewById(R.id.bottomcolor);
		guangchang_1.setTextColor(getResources().getColor(R.color.blue));
		guangchang_1.setOnClickListener(new guangchangclick());
		woyao_2.setOnClickListener(new woyaoclick());
		barblueline = (ImageView) legaltopbar.findViewById(R.id.legalbar);
		legalback = (LinearLayout) legaltopbar.findViewById(R.id.legalbackcontent);
		
		setIv_cursorWidth();
		// A left padding of viewOffset/4 equals one, which sets the bar an eighth of the screen
		// in: 90 pixels on a 720-pixel screen.
		bottomline.setPadding(viewOffset/4, 0, 0, 0);
		ViewGroup.LayoutParams lp = barblueline.getLayoutParams();
		lp.height = (int) (3 * StaticData.nowscale);
		lp.width = (int) (120 * StaticData.nowscale);
		barblueline.setLayoutParams(lp);
		
		ViewGroup.LayoutParams lp1 = legalback.getLayoutParams();
		lp1.height = (int) (63 * StaticData.nowscale);
		legalback.setLayoutParams(lp1);
		
	}

	/**
	 * Reads the screen width, takes half of it as viewOffset, then derives one and two by integer
	 * division; a width of 1080 gives viewOffset 540, one 135 and two 540.
	 */
	private void setIv_cursorWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		viewOffset = screenWidth/2;
		Matrix mx = new Matrix();
		// The padding of its line places the bar under the first tab, so its image is not shifted
		// within it.
		barblueline.setImageMatrix(mx);
		one = viewOffset / 4;

		two = one * 4;

	}

	/**
	 * Greys both tab labels; each tab switch calls this first and then colours the chosen label
	 * blue.
	 */
	private void clearFontcolor() {
		guangchang_1.setTextColor(getResources().getColor(R.color.grey));
		woyao_2.setTextColor(getResources().getColor(R.color.grey));
	}

	public class itemclickFun implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {

			// the list header occupies position 0
			Intent i = new Intent(LegalAdviceActivity.this,AdviceDetailActivity.class);
			i.putExtra("activityname", "legal");
			// All extras come from the same adapter item, and pos-1 is also passed as pos, so the
			// detail screen receives the index into the adapter's data.
			i.putExtra("askId", legalAdapter.getItem(pos-1).askId);
			i.putExtra("pos", pos-1);
			i.putExtra("account", legalAdapter.getItem(pos-1).replies);
			i.putExtra("memberId", legalAdapter.getItem(pos-1).memberId);
			startActivity(i);
			
		}
		
	}
	
	public class guangchangclick implements View.OnClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			clearFontcolor();
			// Only a switch from the other tab animates; clicking the square tab while it is
			// current just restores its blue colour after clearFontcolor.
			if (currentView == 1) {
				// Slides the bar from two back to 0, its laid-out place under the first tab.
				anim = new TranslateAnimation(two, 0, 0, 0);

				guangchang_1.setTextColor(getResources().getColor(R.color.blue));
				currentView = 0;
				type = "guangchang";
				legallist.setVisibility(View.VISIBLE);
				woyaozixuncontent.setVisibility(View.GONE);
				// setFillAfter keeps the bar at its end position after the 300 ms run, because a
				// TranslateAnimation moves only the drawing, not the view's layout.
				anim.setFillAfter(true);
				anim.setDuration(300);
				barblueline.startAnimation(anim);

			} else {
				guangchang_1.setTextColor(getResources().getColor(R.color.blue));
			}
		}

	}

	public class woyaoclick implements View.OnClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			clearFontcolor();
			// Mirror of guangchangclick: the switch runs only while the square tab is current.
			if (currentView == 0) {
				// Moves the cursor from 0 to two. The square tab animates back from two to 0.
				anim = new TranslateAnimation(0, two, 0, 0);

				woyao_2.setTextColor(getResources().getColor(R.color.blue));
				currentView = 1;
				type = "woyaozixun";
				// Hides the list and shows the panel with the post and more buttons.
				legallist.setVisibility(View.GONE);
				woyaozixuncontent.setVisibility(View.VISIBLE);
				anim.setFillAfter(true);
				anim.setDuration(300);
				barblueline.startAnimation(anim);
			} else {
				woyao_2.setTextColor(getResources().getColor(R.color.blue));
			}
		}

	}
	
	public class leftsliderFun implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			leftSliderLayout.open();
		}
		
	}
	/**
	 * Each menu handler starts its screen and finishes this one, so Back does not return here; the
	 * legal entry has no handler because it is this screen.
	 */
	public class lefthomeclick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(LegalAdviceActivity.this,MainActivity.class);
			startActivity(i);
			finish();
		}

	}
	public class leftfocusclick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(LegalAdviceActivity.this,HotFocusActivity.class);
			startActivity(i);
			finish();
		}

	}
	public class leftsearchclick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(LegalAdviceActivity.this,YunSearchActivity.class);
			startActivity(i);
			finish();
		}

	}
	public class leftcaseclick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(LegalAdviceActivity.this,CaseEntrustActivity.class);
			startActivity(i);
			finish();
		}

	}
	public class leftlawyerclick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(LegalAdviceActivity.this,FindLawyerActivity.class);
			startActivity(i);
			finish();
		}

	}
	public class leftpersonclick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			// An empty member id means nobody is logged in. Category "1" opens the public user
			// page and any other category opens the lawyer page; finish runs in all three cases.
			if (mySharedPreference.getMemberId().equals("")) {
				Intent i = new Intent(LegalAdviceActivity.this,
						LoginActivity.class);
				startActivity(i);
			} else {
				if (mySharedPreference.getCategory().equals("1")) {
					Intent i = new Intent(LegalAdviceActivity.this,
							PublicPersonActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent(LegalAdviceActivity.this,
							LawyerPersonActivity.class);
					startActivity(i);
				}
			}
			
				finish();

		}

	}
	public class fabuzixunclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Logged-in users of category "2" get a toast and no form. Other logged-in users open
			// the publish form with request code 1, whose result onActivityResult checks, and
			// anyone not logged in gets the login dialog.
			if (!mySharedPreference.getMemberId().equals("")) {
				if (mySharedPreference.getCategory().equals("2")) {
					Toast.makeText(LegalAdviceActivity.this, "尊敬的律师您好，发布功能仅对公众用户开放！~", Toast.LENGTH_SHORT).show();
				}else {
					Intent i = new Intent(LegalAdviceActivity.this,FabuAdviceActivity.class);
					i.putExtra("atype", "advice");
					startActivityForResult(i, 1);
				}
			}else {
				dialog();
			}
		}

	}
	
	public class morezixunclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(LegalAdviceActivity.this,MoreAdviceActivity.class);
			startActivity(i);
		}

	}
	/**
	 * Login prompt shown by fabuzixunclick. Its positive button opens LoginActivity without
	 * finishing this screen, so Back returns here.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请您先登录，再发布咨询。");
		builder.setTitle("提示");
		builder.setPositiveButton("登录",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(LegalAdviceActivity.this,
								LoginActivity.class);
						startActivity(intent);

					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Takes a View so it fits the click-handler signature; it only shows the call dialog.
	 */
	public void onClickCall(View v) {
		phonedialog();
	}

	protected void phonedialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				LegalAdviceActivity.this);
		builder.setMessage("欢迎拨打免费委托热线 4000-000-000");
		builder.setTitle("提示");
		builder.setPositiveButton("拨打",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_CALL starts the call directly instead of opening the dialer for
						// confirmation.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:4000-000-000"));
						startActivity(intent);

					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only when the publish form opened with request code 1 returns result code 1 and a
		// "cmd" extra of "yes"; a missing extra reads as "no".
		if (requestCode == 1 && resultCode == 1) {			
			String cmd = data.getExtras().getString("cmd", "no");
			if (cmd.equals("yes")) {
				// Clearing the list and resetting the cursor to now makes the reload start again
				// from the first page instead of appending after the old items.
				ConsultSquareDates.clear();
				lastTime = Utils.DateToYYYYMMDDHH(new Date());
				netAgent.getConsultationSquareListAPI(lastTime, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
				// Repeats the switch done by guangchangclick, so the user lands on the square
				// list.
				clearFontcolor();
				if (currentView == 1) {
					anim = new TranslateAnimation(two, 0, 0, 0);

					guangchang_1.setTextColor(getResources().getColor(R.color.blue));
					currentView = 0;
					type = "guangchang";
					legallist.setVisibility(View.VISIBLE);
					woyaozixuncontent.setVisibility(View.GONE);
					anim.setFillAfter(true);
					anim.setDuration(300);
					barblueline.startAnimation(anim);

				} else {
					guangchang_1.setTextColor(getResources().getColor(R.color.blue));
				}
			}
		}
	}
	/**
	 * Shared by both tab handlers and onActivityResult; each switch replaces it with a new
	 * TranslateAnimation.
	 */
	private Animation anim = null;
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity
	 * and may update views. NetworkAgent's reply body is read from the "response" key of the
	 * message data.
	 */
	private final Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply, success or failure, ends the loading state: the dialog is dismissed,
			// the list gestures are stopped and the refresh time is set to now.
			if (myProgressDialog.isShowing())
				myProgressDialog.dismiss();
			legallist.stopRefresh();
			legallist.stopLoadMore();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");      
			Date curDate =  new Date(System.currentTimeMillis());//获取当前时间       
			String nowdatestr = formatter.format(curDate);  
			legallist.setRefreshTime(nowdatestr);
			String response = msg.getData().getString("response");
			if (msg.what == MessageData.GET_CONSULTATIONSQUARE_SUCCESS) {
				ArrayList<ConsultSquareDate> datas = ConsultSquareDate.parseConsultSquareDataList(response);
				for (ConsultSquareDate itemData : datas) {
					// Server ids are resolved to names in the local database. The city label is
					// built as parent name, a dash, then the city name, and stays unset when the
					// city id is not found.
					itemData.specialtyName = db.querySpecialtyNameBySpecialtyId(String.valueOf(itemData.specialtyId));
					CityData cityData = db.queryMINCityNameByCityId(String.valueOf(itemData.cityId));
					if (cityData != null) {
						itemData.cityIdName = db.queryCityNameByMINCityId(String.valueOf(cityData.parentId)) + "-" + cityData.cityName;
					}
				}
				ConsultSquareDates.addAll(datas);
				// This value lasts only until the check below sets the final cursor: the last
				// datetime for a page of 10, and "-1" for a shorter page, so a page of 7 or an
				// empty page ends paging.
				if (!datas.isEmpty()) {
					lastTime = datas.get(datas.size() - 1).datetime;
				}
				
				// The adapter receives the whole accumulated list each time, not just the new
				// page.
				legalAdapter.setData(ConsultSquareDates);
				// a full page of 10 means more may follow; otherwise stop paging
				if (datas.size() == 10) {
					lastTime = datas.get(datas.size() - 1).datetime;
				}else {
					lastTime = "-1";
				}
			} else if (msg.what == MessageData.GET_CONSULTATIONSQUARE_FAIL) {
				Toast.makeText(LegalAdviceActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	public void onRefresh() {
		legallist.stopRefresh();
		legallist.stopLoadMore();
	}
	@Override
	public void onLoadMore() {
		if (lastTime.equals("-1")) {
			legallist.stopRefresh();
			legallist.stopLoadMore();
		}else {
			netAgent.getConsultationSquareListAPI(lastTime, handler);
			myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
		}
	}
}
