/*
 * Shows the signed-in account's one-to-one consultations as a pageable list. The stored category
 * chooses the request: "1" queries by member id, "2" queries by lawyer id, and any other value
 * sends nothing. Replies reach the handler, which appends the parsed rows to oneDatas and gives
 * the adapter that list together with the category. lasttime carries the paging cursor between
 * onLoadMore calls until an empty page sets it to "-1". Tapping a row opens OneToOneDetailActivity
 * with the row's consultingId.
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
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.OneToOneConsultData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.adapt.OneToOneAdviceAdapter;
import com.drarovan.listcontrol.XListView;
import com.drarovan.sliderUi.StaticData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OneToOneActivity extends Activity implements XListView.IXListViewListener{
	private RelativeLayout content,titlebgcontent;
	private LayoutInflater inflater;
	private Button backbtn;
	private TextView titleT;
	private MySharedPreference mySharedPreference;	
	private MyProgressDialog myProgressDialog;
	private XListView myadvicelist;
	private OneToOneAdviceAdapter legalAdapter;
	private String persont;
	private boolean isFirstLogin = true;
	/**
	 * Starts empty for both categories, so the first request carries no time; after a non-empty
	 * page it becomes the last row's datetime, and after an empty page it becomes "-1".
	 */
	private String lasttime = "";
	private  ArrayList<OneToOneConsultData> oneDatas = new  ArrayList<OneToOneConsultData>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.activity_one_to_one);
		myProgressDialog = new MyProgressDialog(this);
		mySharedPreference = new MySharedPreference(this);
		initUI();		
		// The category is read from MySharedPreference at each request rather than kept in a
		// field, so a changed value takes effect at the next load.
		if (mySharedPreference.getCategory().equals("1")) {
			NetworkAgent.getInstance(this).getOneToOneSearchAPI(mySharedPreference.getMemberId(),lasttime,handler);			
		}else if (mySharedPreference.getCategory().equals("2")) {
			NetworkAgent.getInstance(this).getLawyerOneToOneSearchAPI(mySharedPreference.getLawyerId(), lasttime, handler);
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
			// Later resumes clear the rows and notify the adapter at once, so old rows disappear
			// before the new first page arrives; the cursor is then reset to empty.
			this.oneDatas.clear();
			legalAdapter.setData(oneDatas,mySharedPreference.getCategory());
			legalAdapter.notifyDataSetChanged();
			lasttime = "";
			if (mySharedPreference.getCategory().equals("1")) {
				NetworkAgent.getInstance(this).getOneToOneSearchAPI(mySharedPreference.getMemberId(),lasttime,handler);			
			}else if (mySharedPreference.getCategory().equals("2")) {
				NetworkAgent.getInstance(this).getLawyerOneToOneSearchAPI(mySharedPreference.getLawyerId(), lasttime, handler);
			}
		}
	}
	private void initUI(){
		inflater = LayoutInflater.from(this);//将XML文件转化为VIew对象
		titlebgcontent =  (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout)findViewById(R.id.myonebarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);			
		content.addView(titlebgcontent);
		//设置标题栏高度
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// The title bar height is 66 scaled by StaticData.nowscale; for example, a nowscale of 2
		// gives 132 pixels.
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);	
		StaticData.buttonScale(backbtn,60,45);//返回
		backbtn.setOnClickListener(new backclick());	
		persont = (String) getIntent().getSerializableExtra("persontype");
		titleT.setText("我的一对一咨询");
		myadvicelist = (XListView) findViewById(R.id.myoneadvicelist);
		myadvicelist.setDividerHeight((int)(19* StaticData.nowscale));
		myadvicelist.setPullRefreshEnable(false);// 设置加载上方的上拉刷新。
		myadvicelist.setPullLoadEnable(true);// 设置加载下方的更多加载。
		myadvicelist.setXListViewListener(this);// 设置列表监听器
		initlist();
		myadvicelist.setOnItemClickListener(new itemclickFun());
	}
	
	private void initlist(){
		legalAdapter = new OneToOneAdviceAdapter(this);
		myadvicelist.setAdapter(legalAdapter);
	}
	@Override
	public void onRefresh() {
		// Refreshing is disabled on this list, so this only stops the indicators.
		myadvicelist.stopRefresh();
		myadvicelist.stopLoadMore();		
	}
	@Override
	public void onLoadMore() {
		// "-1" is set by the handler after an empty page; from then on, load-more only stops its
		// indicator.
		if (lasttime.equals("-1")) {
			myadvicelist.stopRefresh();
			myadvicelist.stopLoadMore();		
		}else {
			if (mySharedPreference.getCategory().equals("1")) {
				NetworkAgent.getInstance(this).getOneToOneSearchAPI(mySharedPreference.getMemberId(),lasttime,handler);			
			}else if (mySharedPreference.getCategory().equals("2")) {
				NetworkAgent.getInstance(this).getLawyerOneToOneSearchAPI(mySharedPreference.getLawyerId(), lasttime, handler);
			}
		}		
	}
	/**
	 * Bound to the main thread's looper because it is created during activity construction. Every
	 * message dismisses the progress dialog, stops the list indicators and stamps the refresh time
	 * before msg.what is checked.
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
			if (msg.what == MessageData.GET_MYONETOONESEARCH_SUCCESS) {				
				if (isFirstLogin) {
					isFirstLogin = !isFirstLogin;
				}				
				// Parsing is done entirely by OneToOneConsultData, with this activity passed in;
				// unlike the public list, no database lookups happen here.
				ArrayList<OneToOneConsultData> datas = OneToOneConsultData.parseOneToOneConsultDataFromResponse(response, OneToOneActivity.this);
					if (datas.size() > 0) {
						// The last row's datetime becomes the cursor for the next page, and the
						// new rows are appended after the earlier ones.
						lasttime = String.valueOf(datas.get(datas.size()-1).datetime);
						oneDatas.addAll(datas);
						legalAdapter.setData(oneDatas,mySharedPreference.getCategory());
						legalAdapter.notifyDataSetChanged();
					}else if(datas.size()==0){
						// An empty page shows the response's "reason" field and ends the paging.
						Toast.makeText(OneToOneActivity.this, Utils.getReturnValue(response, "reason"),Toast.LENGTH_SHORT).show();
						lasttime = "-1";
					}else {
						lasttime = "-1";
					}
			}else if (msg.what == MessageData.GET_MYONETOONESEARCH_FAIL){
				// A failure keeps the cursor and the rows, so the next load-more retries the same
				// page.
				Toast.makeText(OneToOneActivity.this, "加载信息失败，请稍候重试！~",Toast.LENGTH_SHORT).show();
			}	
			// The lawyer reply is handled the same way as the member reply.
			if (msg.what == MessageData.GET_LAWYERONETOONESEARCH_SUCCESS) {				
				if (isFirstLogin) {
					isFirstLogin = !isFirstLogin;
				}
				ArrayList<OneToOneConsultData> datas = OneToOneConsultData.parseOneToOneConsultDataFromResponse(response, OneToOneActivity.this);
					if (datas.size() > 0) {
						lasttime = String.valueOf(datas.get(datas.size()-1).datetime);
						oneDatas.addAll(datas);
						legalAdapter.setData(oneDatas,mySharedPreference.getCategory());
						legalAdapter.notifyDataSetChanged();
					}else if(datas.size()==0){
						Toast.makeText(OneToOneActivity.this, Utils.getReturnValue(response, "reason"),Toast.LENGTH_SHORT).show();
						lasttime = "-1";
					}else {
						lasttime = "-1";
					}
			}else if (msg.what == MessageData.GET_LAWYERONETOONESEARCH_FAIL){
				Toast.makeText(OneToOneActivity.this, "加载信息失败，请稍候重试！~",Toast.LENGTH_SHORT).show();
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
				Intent i = new Intent(OneToOneActivity.this,OneToOneDetailActivity.class);
				// Only the consultingId of the adapter item at pos-1 is passed, so list position 1
				// maps to item 0.
				i.putExtra("consultingId", legalAdapter.getItem(pos-1).consultingId);
				startActivity(i);
		}		
	}
}
