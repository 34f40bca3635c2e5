/*
 * Lists the signed-in member's case entrusts fetched from the network and opens a detail screen
 * for a tapped row. onCreate creates the progress dialog, preferences wrapper and database, builds
 * the UI around an empty adapter, then starts the request with handler as its callback and shows
 * the dialog. The handler closes the dialog, parses a success response into LawCaseData items,
 * rewrites each item's cityIdStr from the local city tables, and hands the list to the adapter; a
 * failure shows a toast. Tapping a row copies that item's fields into extras for
 * MyCaseDetailActivity.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.CityData;
import com.example.faxunp.data.LawCaseData;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.adapt.EntrustCaseListAdapter;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class MyCaseActivity extends Activity {
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent,content;
	private TextView titleT;
	private Button backbtn;
	private ListView mycaselist;
	private MySharedPreference mySharedPreference;
	private MyProgressDialog myProgressDialog;
	private EntrustCaseListAdapter legalAdapter;
	private FXPDatabase db;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_case);
        myProgressDialog = new MyProgressDialog(this);
		mySharedPreference=new MySharedPreference(this);
		db =FXPDatabase.getInstance(this);
        initUI();
        NetworkAgent.getInstance(this).getMyCaseEntrustAPI(mySharedPreference.getMemberId(),
				handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
    }

    private void initUI() {
    	inflater=LayoutInflater.from(this);
        titlebgcontent=(RelativeLayout) inflater.inflate(R.layout.base_sytle_title, null);
        content=(RelativeLayout) findViewById(R.id.mycasebarcontent);
        titleT=(TextView) titlebgcontent.findViewById(R.id.titleTxt);
        backbtn=(Button) titlebgcontent.findViewById(R.id.backbtn);
        
        content.addView(titlebgcontent);
        
        ViewGroup.LayoutParams lpbg=content.getLayoutParams();
		lpbg.height=(int)(66.0f*StaticData.nowscale);
		content.setLayoutParams(lpbg);

        StaticData.buttonScale(backbtn, 60, 45);
        backbtn.setOnClickListener(new backclick());
        titleT.setText("我的案件委托");
        
        mycaselist=(ListView) findViewById(R.id.mycaselist);
        // Gap between rows is 19 design units scaled by nowscale.
        mycaselist.setDividerHeight((int)(19.0f*StaticData.nowscale));
        // The adapter starts empty; rows appear only once the handler passes it parsed data.
        initlist();
        mycaselist.setOnItemClickListener(new itemclickFun());
        // Stores "false" through saveTuiNo each time this screen is built.
        mySharedPreference.saveTuiNo("false");
    }

    private void initlist() {
    	legalAdapter=new EntrustCaseListAdapter(MyCaseActivity.this);
    	mycaselist.setAdapter(legalAdapter);
	}
    
	/**
	 * Receives the outcome of getMyCaseEntrustAPI: msg.what picks success or failure and the
	 * payload is the "response" string in the message's data bundle.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is closed for any message, and only if it is still showing.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String response = bundle.getString("response");
			if (msg.what == MessageData.GET_MYCASEENTRUST_SUCCESS) {
				ArrayList<LawCaseData> datas = LawCaseData.parseLawCaseDataFromResponse(response);
				for (LawCaseData itemData : datas) {
					// Finds the item's city by id; when found, cityIdStr becomes the parent city's
					// name, a hyphen and the city name, e.g. parent "A" and city "B" give "A-B".
					// Items with no match keep the cityIdStr they were parsed with.
					CityData cityData=db.queryMINCityNameByCityId(String.valueOf(itemData.cityId));
					if (cityData!=null) {
						itemData.cityIdStr=db.queryCityNameByMINCityId(String.valueOf(cityData.parentId))+"-"+cityData.cityName;
					}
				}
				legalAdapter.setData(datas);
			}else if (msg.what==MessageData.GET_MYCASEENTRUST_FAIL) {
				Toast.makeText(MyCaseActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	public class itemclickFun implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Sends the row's fields as extras; the "cityId" extra carries cityIdStr, the display
			// text built in the handler, not the numeric id.
			Intent i=new Intent(MyCaseActivity.this,MyCaseDetailActivity.class);
			i.putExtra("title", legalAdapter.getItem(position).title);
			i.putExtra("caseTime", legalAdapter.getItem(position).caseTime);
			i.putExtra("cityId", legalAdapter.getItem(position).cityIdStr);
			i.putExtra("intro", legalAdapter.getItem(position).intro);
			i.putExtra("userName", legalAdapter.getItem(position).userName);
			startActivity(i);
		}
	}

	public class backclick implements OnClickListener{
    	@Override
    	public void onClick(View v) {
    		finish();
    	}
    }

}
