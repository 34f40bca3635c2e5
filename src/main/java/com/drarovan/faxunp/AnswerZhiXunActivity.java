/*
 * Shows a lawyer's answered consultations as a paged list. onCreate sends the first request with a
 * time just before now. The handler receives each response, fills in specialty and city names from
 * the local database, appends the page to oneDatas and hands the whole list to the adapter.
 * onLoadMore asks for the next page using the last loaded item's datetime as the cursor, until an
 * empty page sets lasttime to "-1". Tapping a row opens AdviceDetailActivity with that
 * consultation's ids.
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

public class AnswerZhiXunActivity extends Activity implements
		XListView.IXListViewListener {
	private MySharedPreference mySharedPreference; // 共享参数类

	private LayoutInflater inflater;

	private Button backbtn;

	private RelativeLayout titlebgcontent;
	private RelativeLayout content;
	private TextView titleT;
	private XListView myanswerlist;
	private LegalListAdapter anlegalAdapter;

	private boolean isFirstLogin = true;

	/**
	 * Paging cursor: empty before the first page, then the datetime of the last item received, or
	 * "-1" once an empty page has ended the paging.
	 */
	private String lasttime = "";
	private String lawyerId;
	private MyProgressDialog myProgressDialog;

	private FXPDatabase db;

	/**
	 * Every page received so far, in arrival order; the adapter is always given this whole list
	 * rather than only the newest page.
	 */
	private ArrayList<ConsultSquareDate> oneDatas = new ArrayList<ConsultSquareDate>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_answer_zhi_xun);
		mySharedPreference = new MySharedPreference(AnswerZhiXunActivity.this);
		myProgressDialog = new MyProgressDialog(AnswerZhiXunActivity.this);
		db = FXPDatabase.getInstance(AnswerZhiXunActivity.this);
		initUI();

		lawyerId = (String) getIntent().getSerializableExtra("lawyerId"); // 律师ID

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The first request's cursor is one second before now, so a clock reading 10:15:30 sends
		// 10:15:29.
		Date curDate = new Date(System.currentTimeMillis() - 1000); // 获取当前时间

		String nowtime = formatter.format(curDate);
		NetworkAgent.getInstance(AnswerZhiXunActivity.this)
				.getLawyerResultQuestionAPI(lawyerId, nowtime, handler);
		// The dialog stays up until the handler gets the first response, success or failure, and
		// dismisses it.
		myProgressDialog
				.showWithMessage("正在加载数据，请稍候！~");
	}

	private void initUI() {
		inflater = LayoutInflater.from(AnswerZhiXunActivity.this);
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout) findViewById(R.id.answerbarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);

		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		lpbg.height = (int) (66.f * StaticData.nowscale);
		content.setLayoutParams(lpbg);

		StaticData.buttonScale(backbtn, 60.f, 45.f);

		backbtn.setOnClickListener(new backclick());

		titleT.setText("解答过的咨询");

		myanswerlist = (XListView) findViewById(R.id.answerlist);
		myanswerlist.setDividerHeight((int) (19.f * StaticData.nowscale));
		// Only the footer load-more gesture fetches pages; onRefresh just stops the spinners.
		myanswerlist.setPullRefreshEnable(false); // 关闭下拉刷新功能
		myanswerlist.setPullLoadEnable(true); // 开启加载更多功能
		myanswerlist.setXListViewListener(this);

		initlist();

		myanswerlist.setOnItemClickListener(new itemclickFun());

	}

	private void initlist() {
		anlegalAdapter = new LegalListAdapter(AnswerZhiXunActivity.this,
				"answer");
		myanswerlist.setAdapter(anlegalAdapter);
	}

	@Override
	public void onRefresh() {
		myanswerlist.stopRefresh();
		myanswerlist.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// "-1" means an empty page was already received, so no request is sent and the footer
		// spinner is stopped here instead of in the handler.
		if (lasttime.equals("-1")) {
			myanswerlist.stopRefresh();
			myanswerlist.stopLoadMore();
		} else {
			NetworkAgent.getInstance(AnswerZhiXunActivity.this)
					.getLawyerResultQuestionAPI(lawyerId, lasttime, handler);
		}
	}

	/**
	 * Built in a field initializer, so it is bound to the thread that creates the activity and
	 * handleMessage runs there, where the views may be touched. Success and failure both arrive
	 * here with the raw body under "response".
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing())
				myProgressDialog.dismiss();
			// Both outcomes end the load-more spinner, so the footer does not stay spinning after
			// a failed request.
			myanswerlist.stopRefresh();
			myanswerlist.stopLoadMore();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			// 获取当前时间
			Date curDate = new Date(System.currentTimeMillis());
			String nowdatestr = formatter.format(curDate);
			myanswerlist.setRefreshTime(nowdatestr);

			String response = msg.getData().getString("response");
			// A success is handled as a loaded page; a failure only shows the failure toast and
			// keeps the current list.
			if (msg.what == MessageData.GET_LAWYERRESULTQUESTION_SUCCESS) {

				if (isFirstLogin)

				{
					isFirstLogin = !isFirstLogin;
				}
				ArrayList<ConsultSquareDate> datas = ConsultSquareDate
						.parseConsultSquareDataList(response);

				for (ConsultSquareDate itemData : datas) {
					itemData.specialtyName = db
							.querySpecialtyNameBySpecialtyId(String
									.valueOf(itemData.specialtyId));
					// The city record found by cityId carries a parentId naming the enclosing
					// city, giving labels like "parentName-cityName"; with no record, cityIdName
					// is left unset.
					CityData cityData = db.queryMINCityNameByCityId(String
							.valueOf(itemData.cityId));
					if (cityData != null) {
						itemData.cityIdName = db
								.queryCityNameByMINCityId(String.valueOf(cityData.parentId))
								+ "-" + cityData.cityName;
					}
				}

				if (datas.size() > 0) {
					// The last item's datetime becomes the cursor that the next onLoadMore request
					// sends.
					lasttime = String
							.valueOf(datas.get(datas.size() - 1).datetime);
					oneDatas.addAll(datas);
					anlegalAdapter.setData(oneDatas);
					anlegalAdapter.notifyDataSetChanged();
				} else if (datas.size() == 0) {
					// An empty page shows the server's "reason" text and ends the paging.
					Toast.makeText(AnswerZhiXunActivity.this, Utils.getReturnValue(response, "reason"),
							Toast.LENGTH_SHORT).show();
					lasttime = "-1";
				} else {
					lasttime = "-1";
				}
			} else if (msg.what == MessageData.GET_LAWYERRESULTQUESTION_FAIL) {
				Toast.makeText(AnswerZhiXunActivity.this,
						"加载失败，请稍候重试！~", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	public class backclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AnswerZhiXunActivity.this.finish();
		}
	}

	public class itemclickFun implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			Intent i = new Intent(AnswerZhiXunActivity.this,
					AdviceDetailActivity.class);
			i.putExtra("activityname", "legal");
			// Adapter lookups use pos - 1, so list position 1 opens adapter item 0; the same index
			// is passed on as "pos".
			i.putExtra("askId", anlegalAdapter.getItem(pos - 1).askId);
			i.putExtra("pos", pos - 1);
			i.putExtra("account", anlegalAdapter.getItem(pos - 1).replies);
			i.putExtra("memberId", anlegalAdapter.getItem(pos - 1).memberId);
			startActivity(i);
		}

	}
}
