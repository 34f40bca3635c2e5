/*
 * Shows one hot-topic article in a WebView. It builds the shared title bar scaled by
 * StaticData.nowscale, wires the back button to finish, and loads the "url" extra that
 * HotFocusActivity passes from a banner page or list row.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.drarovan.sliderUi.StaticData;

public class HotFocusDetailActivity extends Activity {
	private RelativeLayout titlebgcontent,content;
	private LayoutInflater inflater;
	private Button backbtn;
	private TextView titleT,hottitleT;
	private WebView wv;
	private String stype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hot_focus_detail);
		inflater= LayoutInflater.from(HotFocusDetailActivity.this);
		titlebgcontent = (RelativeLayout) inflater.inflate(R.layout.base_sytle_title, null);
		content = (RelativeLayout) this.findViewById(R.id.titlecontent);
		titleT =(TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("热点聚焦详情");
		hottitleT=(TextView) this.findViewById(R.id.hottitleTxt);
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg=content.getLayoutParams();
		// The title bar height and back button size use the same units as the list screen, e.g. 66
		// × 1.5 = 99 px at scale 1.5.
		lpbg.height =(int) (66*StaticData.nowscale);
		content.setLayoutParams(lpbg);
		ButtonScale(backbtn, 60f, 45f);
		backbtn.setOnClickListener(new backclick());
		Intent i =getIntent();
		// Set by HotFocusActivity from the tapped item's url.
		String url=i.getStringExtra("url");
		wv=(WebView) this.findViewById(R.id.hotdetail_webview);
		// JavaScript stays off, while pinch zoom and the built-in zoom controls are on.
		wv.getSettings().setJavaScriptEnabled(false);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.requestFocus();
		wv.loadUrl(url);
	}
	/**
	 * Same scaling as the list screen: h and w times StaticData.nowscale, truncated to whole
	 * pixels.
	 */
	private void ButtonScale(Button bt,float h ,float w){
		ViewGroup.LayoutParams lp  = bt.getLayoutParams();
		lp.height  = (int) (StaticData.nowscale*h);
		lp.width   = (int) (StaticData.nowscale*w);
		bt.setLayoutParams(lp);
	}

	/**
	 * Back just finishes this activity, returning to whichever screen started it.
	 */
	public class backclick implements OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}

	}
}
