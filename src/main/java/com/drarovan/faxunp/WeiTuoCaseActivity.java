/*
 * Collects a case entrustment (title, category, region and description) and submits it. Category
 * and region are chosen on FenLeiActivity and AreaSelectActivity, which are started with plain
 * startActivity. On later resumes, this screen fills its fields from the city name, area name and
 * specialty list held in MySharedPreference. On submit, the fields are checked in order, the city
 * id and category id are looked up in FXPDatabase, and NetworkAgent sends the request with the
 * stored member identity. A success reply opens a confirmation popup whose button finishes with
 * result code 1; the back button finishes with 0.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

import java.util.Date;

public class WeiTuoCaseActivity extends Activity {
	private Button backbtn;
	private TextView titleT;
	private RelativeLayout titlebgcontent;
	private RelativeLayout content;

	private LinearLayout weituotitle;
	private LinearLayout weituofenlei;
	private LinearLayout weituodiqu;
	private LinearLayout weituoneirong;

	private EditText weituotitleTxt;
	private TextView weituofenleiTxt;
	private TextView weituodiquTxt;
	private EditText weituoneirongTxt;

	private Button weituoadmitbtn;

	private LayoutInflater inflater;
	private MyProgressDialog myProgressDialog;
	private MySharedPreference mySharedPreference;
	private PopupWindow alertpop;
	private FXPDatabase db;
	
	/**
	 * Tells the onResume that follows onCreate apart from later resumes, such as a return from one
	 * of the picker screens.
	 */
	private boolean isFirstIn = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wei_tuo_case);
		mySharedPreference = new MySharedPreference(this);
		myProgressDialog = new MyProgressDialog(this);
		db = FXPDatabase.getInstance(this);

		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirstIn){
			isFirstIn = !isFirstIn;
			// The first resume clears the stored area name and specialty list, so nothing left
			// over from earlier shows up. The city name is kept and supplies the region hint.
			mySharedPreference.saveAreaname("");
			mySharedPreference.saveSpecialtyList("");
		}else{
			// The region text is set only when both names are present, as "city-area". With an
			// empty area name the field stays blank, and only the city hint is shown.
			if(!mySharedPreference.getCityname().equals("") && !mySharedPreference.getAreaname().equals("")){
				weituodiquTxt.setText(mySharedPreference.getCityname()+"-"+mySharedPreference.getAreaname());
			}
			// The category text is overwritten on every later resume, even when the stored list is
			// empty.
			weituofenleiTxt.setText(mySharedPreference.getSpecialtyList());
		}
	}
	
	private void initUI() {
		inflater = LayoutInflater.from(this);
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout) findViewById(R.id.weituobarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		titleT.setText("发布委托");
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());

		weituotitle = (LinearLayout) findViewById(R.id.weituotitle);
		weituofenlei = (LinearLayout) findViewById(R.id.weituofenlei);
		weituodiqu = (LinearLayout) findViewById(R.id.weituodiqu);
		weituoneirong = (LinearLayout) findViewById(R.id.weituoneirong);
		weituoadmitbtn = (Button) findViewById(R.id.weituoadmitbtn);
		weituotitleTxt = (EditText) findViewById(R.id.weituotitleTxt);
		weituofenleiTxt = (TextView) findViewById(R.id.weituofenleiTxt);
		weituodiquTxt = (TextView) findViewById(R.id.weituodiquTxt);
		weituoneirongTxt = (EditText) findViewById(R.id.weituoneirongTxt);

		StaticData.buttonScale(weituoadmitbtn, 61, 451);
		StaticData.linearLayoutScale(weituotitle, 52, 450);
		StaticData.linearLayoutScale(weituofenlei, 52, 450);
		StaticData.linearLayoutScale(weituodiqu, 52, 450);
		StaticData.linearLayoutScale(weituoneirong, 277, 450);

		weituofenleiTxt.setOnClickListener(new feileiclick());
		weituodiquTxt.setOnClickListener(new diquclick());
		weituoadmitbtn.setOnClickListener(new weituoadmitclick());
		
		// 设置当前地区
				weituodiquTxt.setHint(mySharedPreference.getCityname());

	}

	/**
	 * Building this popup also displays it. The constructor inflates the alert layout, fills the
	 * screen, and shows itself at the bottom of the parent's window.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.alert_pop, null);
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// A background drawable is set because PopupWindow only reacts to outside touches when
			// it has one.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setOutsideTouchable(true);
			this.setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			LinearLayout popcontent = (LinearLayout) view
					.findViewById(R.id.popcontent);
			Button popsurebtn = (Button) view.findViewById(R.id.popsurebtn);
			TextView alertTxt = (TextView) view.findViewById(R.id.alertTxt);

			StaticData.linearLayoutScale(popcontent, 255, 304);
			StaticData.buttonScale(popsurebtn, 54, 129);

			alertTxt.setText("您的委托已经提交成功，请耐心等待我们的推送。您可以拨打免费热线4000-123-456查询最新动态。");
			popsurebtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismiss();
					Intent backIntent = new Intent();
					// Result code 1 tells a caller that started this screen for a result that the
					// entrustment went through; backclick reports 0.
					setResult(1, backIntent);
					WeiTuoCaseActivity.this.finish();
				}
			});
		}
	}

	public class backclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent backIntent = new Intent();
			setResult(0, backIntent);
			WeiTuoCaseActivity.this.finish();
		}

	}

	public class diquclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			StaticData.islawyer = false;
			// The check reads the field text, not its hint. When no region has been picked, the
			// area id -1 is stored before the picker opens.
			if(weituodiquTxt.getText().toString().equals("")){
				mySharedPreference.saveAreaid(String.valueOf(-1));
			}
			Intent i = new Intent(WeiTuoCaseActivity.this, AreaSelectActivity.class);
			startActivity(i);
		}

	}

	public class feileiclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(WeiTuoCaseActivity.this, FenLeiActivity.class);
			// The current category text is passed as "categorys", together with "activityname" set
			// to "weituocase", so the picker receives both the current selection and the calling
			// screen's name.
			String specialty = weituofenleiTxt.getText().toString().trim();
			i.putExtra("categorys", specialty);
			i.putExtra("activityname", "weituocase");
			startActivity(i);
		}
	}

	public class weituoadmitclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			String title = weituotitleTxt.getText().toString().trim();
			String specialty = weituofenleiTxt.getText().toString().trim();
			// This text is only set from preferences in onResume, and the city hint does not
			// count. The user therefore has to pick a region before the form can be submitted.
			String city = weituodiquTxt.getText().toString().trim();
			String content = weituoneirongTxt.getText().toString().trim();
			// Fields are checked in screen order, and only the first empty one gets a toast.
			if (title.equals("")) {
				// 标题不能为空
				Toast.makeText(WeiTuoCaseActivity.this, "请输入完整的标题。",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (specialty.equals("")) {
				// 分类不能为空
				Toast.makeText(WeiTuoCaseActivity.this, "请选择分类。",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (city.equals("")) {
				// 地区不能为空
				Toast.makeText(WeiTuoCaseActivity.this, "请选择地区。",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (content.equals("")) {
				// 内容不能为空
				Toast.makeText(WeiTuoCaseActivity.this, "请输入详细的案件描述，以便委托律师了解详情。",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The city id comes from the stored city and area names, not from the displayed
			// "city-area" text.
			int cityid = Utils.getCityIdByName(db, WeiTuoCaseActivity.this,
					mySharedPreference.getCityname(),
					mySharedPreference.getAreaname());
			// The chosen category goes by its id, looked up by name with the spaces removed.
			int specialId = db.querySpecialtyIDBySpecialtyName(specialty.replace(" ", ""));
			// Besides the form values, the request sends fixed "1" flags, today's date formatted
			// by Utils.DateToYYYYMMDD, and the member id, account and phone from preferences.
			NetworkAgent
					.getInstance(WeiTuoCaseActivity.this)
					.commitCaseEntrustAPI(title, content, "1", "1",
							String.valueOf(cityid),
							Utils.DateToYYYYMMDD(new Date()), "1",
							mySharedPreference.getMemberId(),
							mySharedPreference.getAccount(),
							mySharedPreference.getPhone(),
							String.valueOf(specialId), handler);
			myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
		}
	}
	

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog opened on submit is closed before the reply is examined.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			String response = msg.getData().getString("response");
			if (msg.what == MessageData.GET_COMMITCASEENTRUST_SUCCESS) {
				if (Utils.judgeCodeValid(response, "1", WeiTuoCaseActivity.this)) {
					// Creating the popup displays it at once, anchored to the window of the submit
					// button; its own button then finishes the activity.
					alertpop = new PopupWindows(WeiTuoCaseActivity.this,weituoadmitbtn);
				} else {
					Toast.makeText(WeiTuoCaseActivity.this,
							Utils.getReturnValue(response, "reason"),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_COMMITCASEENTRUST_FAIL) {
				Toast.makeText(WeiTuoCaseActivity.this,
						"提交失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
