/*
 * Shows one case entrust: title, date, time, place, description and asker come from the extras
 * MyCaseActivity puts on the intent, and a list of message entries is fetched afterwards. onCreate
 * reads the extras, builds the UI, fills the text views, then starts getCaseSourceListAPI for the
 * signed-in member with handler as its callback and shows a loading dialog. On success the handler
 * inflates one my_message_style row per parsed QiaoData item and appends it to casecontent; on
 * failure it shows a toast.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.QiaoData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class MyCaseDetailActivity extends Activity {
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent,content;
	private TextView titleT;
	private Button backbtn;
	private TextView casedetailtitleTxt,casedetailtimeTxt,casedetailaddTxt,casedetailcontenTxt,casedetailaskerTxt;
	private TextView casedetailmonthTxt,casedetailtypeTxt,messagecontentTxt;
	private MyProgressDialog myProgressDialog;
	private MySharedPreference mySharedPreference;
	private RelativeLayout casestyle;
	private LinearLayout casecontent;
	private ImageView messageimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_case_detail);
        myProgressDialog = new MyProgressDialog(this);
		mySharedPreference=new MySharedPreference(this);
        
        Intent intent=getIntent();
        // Keys match the ones MyCaseActivity puts on the intent when a row is tapped.
        final String title=intent.getExtras().getString("title");
        final String caseTime=intent.getExtras().getString("caseTime");
        final String cityId=intent.getExtras().getString("cityId");
        final String intro=intent.getExtras().getString("intro");
        final String userName=intent.getExtras().getString("userName");
        // Must run before the setText calls below, because it assigns the text view fields they
        // use.
        initUI();
        casedetailtitleTxt.setText(title);
        // caseTime holds a date and a time separated by a space
        if (!caseTime.equals("")) {
        	// The part before the first space goes to the month view and the part after it to the
        	// time view, e.g. "d t" gives "d" and "t"; an empty caseTime leaves both views as laid
        	// out.
        	String[] time=caseTime.split(" ");
        	casedetailmonthTxt.setText(time[0]);
        	casedetailtimeTxt.setText(time[1]);
		}
        // The "cityId" extra already holds the "parent-city" display text, not an id.
        casedetailaddTxt.setText(cityId);
        casedetailcontenTxt.setText(intro);
        casedetailaskerTxt.setText(userName);
        NetworkAgent.getInstance(this).getCaseSourceListAPI(mySharedPreference.getMemberId(),handler);
        myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
    }

    private void initUI() {
    	inflater=LayoutInflater.from(this);
        titlebgcontent=(RelativeLayout) inflater.inflate(R.layout.base_sytle_title, null);
        content=(RelativeLayout) findViewById(R.id.ocbarcontent);
        titleT=(TextView) titlebgcontent.findViewById(R.id.titleTxt);
        backbtn=(Button) titlebgcontent.findViewById(R.id.backbtn);
        
        content.addView(titlebgcontent);
        titleT.setText("案件委托详情");
        
        ViewGroup.LayoutParams lpbg=content.getLayoutParams();
		lpbg.height=(int)(66.0f*StaticData.nowscale);
		content.setLayoutParams(lpbg);
        StaticData.buttonScale(backbtn, 60, 45);
        backbtn.setOnClickListener(new backclick());
        
        casedetailtypeTxt=(TextView) findViewById(R.id.casedetailtypeTxt);
        // The type label stays hidden, though it is still scaled at the end of initUI.
        casedetailtypeTxt.setVisibility(View.GONE);
        casedetailtitleTxt=(TextView) findViewById(R.id.casedetailtitleTxt);
        casedetailmonthTxt=(TextView) findViewById(R.id.casedetailmonthTxt);
        casedetailtimeTxt=(TextView) findViewById(R.id.casedetailtimeTxt);
        casedetailaddTxt=(TextView) findViewById(R.id.casedetailaddTxt);
        casedetailcontenTxt=(TextView) findViewById(R.id.casedetailcontenTxt);
        casedetailaskerTxt=(TextView) findViewById(R.id.casedetailaskerTxt);
        casecontent=(LinearLayout) findViewById(R.id.casecontent);
        casestyle=(RelativeLayout) inflater.inflate(R.layout.my_message_style, null);
        
        StaticData.textViewScale(casedetailtypeTxt, 31, 117);
    }
    
    /**
     * Inflates a fresh row on each call, because a view that already has a parent cannot be added
     * again; casestyle, messageimg and messagecontentTxt end up pointing at the last row added.
     */
    private void initMessage(String content) {
		casestyle=(RelativeLayout) inflater.inflate(R.layout.my_message_style, null);
		messageimg=(ImageView) casestyle.findViewById(R.id.messageimg);
		messagecontentTxt=(TextView) casestyle.findViewById(R.id.messagecontentTxt);
		messagecontentTxt.setText(content);
		casecontent.addView(casestyle);
	}
    
	/**
	 * Receives the outcome of getCaseSourceListAPI, with msg.what choosing success or failure and
	 * the payload in the "response" entry of the data bundle.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the loading dialog for any message, and only if it is still showing.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			String response = bundle.getString("response");
			if (msg.what == MessageData.GET_CASERESOURCE_SUCCESS) {
				ArrayList<QiaoData> datas =QiaoData.parseJSONArrayList(response);
				// Rows are appended to casecontent after its existing children, in list order; an
				// empty list adds nothing.
				if (datas.size()>0) {
					for (int i = 0; i < datas.size(); i++) {
						initMessage(datas.get(i).content);
					}
				}
			}else if (msg.what==MessageData.GET_CASERESOURCE_FAIL) {
				// Other what values only close the dialog.
				Toast.makeText(MyCaseDetailActivity.this, "获取数据失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public class backclick implements OnClickListener{
    	@Override
    	public void onClick(View v) {
    		finish();
    	}
    }

}
