/*
 * Shows a list of case-source items fetched from the network for the member id held in
 * MySharedPreference, with a progress dialog shown while the request is pending. onCreate builds
 * the scaled title bar and the list with its QianZaiCaseAdapter before it sends the request, so
 * the adapter exists when the reply arrives. The reply comes back through the handler field. It
 * dismisses the dialog, then either parses the "response" string into QiaoData items for the
 * adapter or shows a toast.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.QiaoData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.adapt.QianZaiCaseAdapter;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class LegalCaseActivity extends Activity {

	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;
	private Button backbtn;
	private RelativeLayout content;
	private TextView titleT;
	private ListView mycaselist;
	private QianZaiCaseAdapter caseAdapter;
	private MyProgressDialog myProgressDialog;
	private MySharedPreference mySharedPreference;
	private int count;
	private String persont;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_legal_case);
		myProgressDialog = new MyProgressDialog(this);
		mySharedPreference=new MySharedPreference(this);
		initUI();
		// The saveTuiNo preference is set back to the string "false" every time this screen is
		// created.
		mySharedPreference.saveTuiNo("false");
		// The request is asynchronous and reports back only through handler; initUI must run first
		// because handleMessage calls caseAdapter.setDatas.
		NetworkAgent.getInstance(LegalCaseActivity.this).getCaseSourceListAPI(
				mySharedPreference.getMemberId(), handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}

	public class backclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	private void initUI() {
		inflater = LayoutInflater.from(this);
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout) findViewById(R.id.lawcasebarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// The bar height is a base of 66 scaled by StaticData.nowscale and cut to an int, so a
		// scale of 1.5 gives a height of 99.
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		titleT.setText("潜在案源");
		mycaselist = (ListView) findViewById(R.id.lawcaselist);
		initlist();
	}

	private void initlist() {
		caseAdapter = new QianZaiCaseAdapter(this);
		mycaselist.setAdapter(caseAdapter);

	}

	/**
	 * Every message closes the progress dialog first, whatever its what value; a what code other
	 * than success or failure does nothing beyond that.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			Bundle b = msg.getData();
			String response = b.getString("response");
			if (msg.what == MessageData.GET_CASERESOURCE_SUCCESS) {
				ArrayList<QiaoData> datas = QiaoData.parseJSONArrayList(response);

				// An empty parsed list leaves the adapter's current data as it was and only shows
				// a toast.
				if (datas.size() > 0) {
					caseAdapter.setDatas(datas);
				} else {
					Toast.makeText(LegalCaseActivity.this, "无潜在案例数据",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_CASERESOURCE_FAIL) {
				Toast.makeText(LegalCaseActivity.this, "获取数据失败，请稍候重试！~",
						Toast.LENGTH_SHORT).show();
			} 
		}
	};
}
