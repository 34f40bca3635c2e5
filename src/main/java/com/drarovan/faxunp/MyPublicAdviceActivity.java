/*
 * Shows a pageable list of public consultations: either the user's own, when the "persontype"
 * extra is "pub", or the ones they have answered. onCreate, onResume and onLoadMore send a request
 * through NetworkAgent with the member id and the time cursor held in lasttime. The handler parses
 * each reply, fills in specialty and city names from the local FXPDatabase, appends the rows to
 * oneDatas and gives the whole list to the adapter. Paging continues until a reply with no rows
 * sets lasttime to "-1". Tapping a row opens AdviceDetailActivity for that item.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.drarovan.sliderUi.StaticData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyPublicAdviceActivity extends Activity implements XListView.IXListViewListener{
	private RelativeLayout content,titlebgcontent;
	private LayoutInflater inflater;
	private Button backbtn;
	private TextView titleT;
	private MySharedPreference mySharedPreference;	
	private FXPDatabase db;
	private MyProgressDialog myProgressDialog;
	private XListView myadvicelist;
	private LegalListAdapter legalAdapter;
	private String persont;
	private boolean isFirstLogin = true;
	/**
	 * Paging cursor. It is empty before any request, becomes the datetime of the last row after a
	 * non-empty page, and becomes "-1" once a page comes back empty, which stops onLoadMore from
	 * sending requests.
	 */
	private String lasttime = "";
	/**
	 * Holds every page received since the last reset; the handler always gives the adapter this
	 * whole list, not just the newest page.
	 */
	private  ArrayList<ConsultSquareDate> oneDatas = new  ArrayList<ConsultSquareDate>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.activity_my_public_advice);
		myProgressDialog = new MyProgressDialog(this);
		mySharedPreference = new MySharedPreference(this);
		db = FXPDatabase.getInstance(this);
		initUI();		
		// initUI has to run before this line because it reads persont from the intent, and this
		// branch uses persont to choose which list to request.
		if (persont.equals("pub")) {
			// For "pub", the first cursor is the current time plus two minutes (2*60*1000 ms), so
			// a request made at 10:00 passes a cursor built from 10:02.
			lasttime = Utils.DateToYYYYMMDDHH(new Date(System.currentTimeMillis()+2*60*1000));
			NetworkAgent.getInstance(this).getMyPublicSearchListAPI(mySharedPreference.getMemberId(),lasttime,handler);			
		}else {
			// The answered-consultations request starts with the empty cursor.
			NetworkAgent.getInstance(this).getLawyerResultQuestionAPI(mySharedPreference.getMemberId(), lasttime, handler);
		}		
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}
	
	/**
	 * Lets the onResume that directly follows onCreate skip a second request, since onCreate has
	 * already sent one.
	 */
	private boolean first = true;
	@Override
	protected void onResume() {
		super.onResume();
		if (first) {
			myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			first = false;
		}else {
			// Every later resume drops the loaded rows and the cursor, then requests the first
			// page again, using the same cursor rule as onCreate.
			this.oneDatas.clear();
			lasttime = "";
			if (persont.equals("pub")) {
				lasttime = Utils.DateToYYYYMMDDHH(new Date(System.currentTimeMillis()+2*60*1000));
				NetworkAgent.getInstance(this).getMyPublicSearchListAPI(mySharedPreference.getMemberId(),lasttime,handler);			
			}else {
				NetworkAgent.getInstance(this).getLawyerResultQuestionAPI(mySharedPreference.getMemberId(), lasttime, handler);
			}
		}
	}
	private void initUI(){
		inflater = LayoutInflater.from(this);//将XML文件转化为VIew对象
		titlebgcontent =  (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout)findViewById(R.id.mypublicbarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);			
		content.addView(titlebgcontent);
		//设置标题栏高度
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// The title bar height is 66 scaled by StaticData.nowscale; with nowscale 1.5 it is 99
		// pixels, and the int cast truncates any fraction.
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);	
		StaticData.buttonScale(backbtn,60,45);//返回
		backbtn.setOnClickListener(new backclick());	
		// Any value other than "pub" selects the answered-consultations list in onCreate, onResume
		// and onLoadMore.
		persont = (String) getIntent().getSerializableExtra("persontype");
		if (persont.equals("pub")) {
			titleT.setText("我的公开咨询");			
		}else {			
			titleT.setText("我回复的公开咨询");			
		}		
		myadvicelist = (XListView) findViewById(R.id.mypublicadvicelist);
		myadvicelist.setDividerHeight((int)(19* StaticData.nowscale));
		myadvicelist.setPullRefreshEnable(false);// 设置加载上方的上拉刷新。
		myadvicelist.setPullLoadEnable(true);// 设置加载下方的更多加载。
		myadvicelist.setXListViewListener(this);// 设置列表监听器
		initlist();
		myadvicelist.setOnItemClickListener(new itemclickFun());
	}
	private void initlist(){
		legalAdapter = new LegalListAdapter(this,"my");
		myadvicelist.setAdapter(legalAdapter);
	}
	@Override
	public void onRefresh() {
		// Refreshing is disabled on this list, so this only stops the list's indicators.
		myadvicelist.stopRefresh();
		myadvicelist.stopLoadMore();
	}
	@Override
	public void onLoadMore() {
		// After the handler has marked the end with "-1", the load-more indicator is stopped and
		// no request is sent.
		if (lasttime.equals("-1")) {
			myadvicelist.stopRefresh();
			myadvicelist.stopLoadMore();
		}else {
			// Otherwise the next page is requested with the cursor taken from the last row of the
			// previous page.
			if (persont.equals("pub")) {
				NetworkAgent.getInstance(this).getMyPublicSearchListAPI(mySharedPreference.getMemberId(),lasttime,handler);			
			}else {
				NetworkAgent.getInstance(this).getLawyerResultQuestionAPI(mySharedPreference.getMemberId(), lasttime, handler);
			}
		}
	}
	/**
	 * Is created during activity construction, so it is bound to the main thread's looper. For
	 * every message it first dismisses the progress dialog, stops both list indicators and stamps
	 * the refresh time, and only then checks msg.what.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			myadvicelist.stopRefresh();
			myadvicelist.stopLoadMore();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());
			String nowdatestr = formatter.format(curDate);
			myadvicelist.setRefreshTime(nowdatestr);
			String response = msg.getData().getString("response");
			// Both reply kinds are checked in turn whatever persont is, and each success branch
			// does the same work.
			if (msg.what == MessageData.GET_MYPUBLICSEARCHLIST_SUCCESS) {				
				if (isFirstLogin) {
					isFirstLogin = !isFirstLogin;
				}
				ArrayList<ConsultSquareDate> datas = ConsultSquareDate.parseConsultSquareDataList(response);
					for (ConsultSquareDate itemData : datas) {
						// The city label is the parent city's name, a hyphen, then the city's own
						// name; it stays unset when the city id has no match in the database.
						itemData.specialtyName = db.querySpecialtyNameBySpecialtyId(String.valueOf(itemData.specialtyId));
						CityData cityData = db.queryMINCityNameByCityId(String.valueOf(itemData.cityId));
						if (cityData != null) {
							itemData.cityIdName = db.queryCityNameByMINCityId(String.valueOf(cityData.parentId))+"-"+cityData.cityName;
						}
					}
					if (datas.size() > 0) {
						// The datetime of this page's last row becomes the cursor for the next
						// onLoadMore.
						lasttime = String.valueOf(datas.get(datas.size()-1).datetime);
						// Rows are appended, so earlier pages stay in the list.
						oneDatas.addAll(datas);
						legalAdapter.setData(oneDatas);
						legalAdapter.notifyDataSetChanged();
					}else if(datas.size()==0){
						// An empty page shows the response's "reason" field and ends the paging.
						Toast.makeText(MyPublicAdviceActivity.this, Utils.getReturnValue(response, "reason"),Toast.LENGTH_SHORT).show();
						lasttime = "-1";
					}else {
						lasttime = "-1";
					}
			}else if (msg.what == MessageData.GET_MYPUBLICSEARCHLIST_FAIL){
				// A failed request leaves the cursor and the loaded rows unchanged, so the next
				// load-more retries with the same cursor.
				Toast.makeText(MyPublicAdviceActivity.this, "加载数据失败，请稍候重试！~",Toast.LENGTH_SHORT).show();
			}	
			if (msg.what == MessageData.GET_LAWYERRESULTQUESTION_SUCCESS) {				
				if (isFirstLogin) {
					isFirstLogin = !isFirstLogin;
				}
				ArrayList<ConsultSquareDate> datas = ConsultSquareDate.parseConsultSquareDataList(response);
					for (ConsultSquareDate itemData : datas) {
						itemData.specialtyName = db.querySpecialtyNameBySpecialtyId(String.valueOf(itemData.specialtyId));
						CityData cityData = db.queryMINCityNameByCityId(String.valueOf(itemData.cityId));
						if (cityData != null) {
							itemData.cityIdName = db.queryCityNameByMINCityId(String.valueOf(cityData.parentId))+"-"+cityData.cityName;
						}
					}
					if (datas.size() > 0) {
						lasttime = String.valueOf(datas.get(datas.size()-1).datetime);
						oneDatas.addAll(datas);
						legalAdapter.setData(oneDatas);
						legalAdapter.notifyDataSetChanged();
					}else if(datas.size()==0){
						Toast.makeText(MyPublicAdviceActivity.this, Utils.getReturnValue(response, "reason"),Toast.LENGTH_SHORT).show();
						lasttime = "-1";
					}else {
						lasttime = "-1";
					}
			}else if (msg.what == MessageData.GET_LAWYERRESULTQUESTION_FAIL){
				Toast.makeText(MyPublicAdviceActivity.this, "加载数据失败，请稍候重试！~",Toast.LENGTH_SHORT).show();
			}
		}
	};
	public class backclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	public class itemclickFun implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			Intent i = new Intent(MyPublicAdviceActivity.this,AdviceDetailActivity.class);
			i.putExtra("activityname", "legal");
			// The adapter index is pos-1, so list position 1 maps to the first item; its askId,
			// that index, its replies value and its memberId are passed to the detail screen.
			i.putExtra("askId", legalAdapter.getItem(pos-1).askId);
			i.putExtra("pos", pos-1);
			i.putExtra("account", legalAdapter.getItem(pos-1).replies);
			i.putExtra("memberId", legalAdapter.getItem(pos-1).memberId);
			startActivity(i);				
		}		
	}
}
