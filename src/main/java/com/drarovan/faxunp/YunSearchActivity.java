/*
 * Shows five paged lists, indexed 0 to 4, in one XListView, with a tab bar and a sliding underline
 * that choose which list is shown. onCreate builds the views and requests the first page of list
 * 0. The tab handler in onClick swaps in that tab's adapter and fetches its first page on the
 * first visit. onLoadMore requests the next page using that tab's cursor. Every reply comes back
 * through one Handler, which closes the progress dialog, parses the page, appends it to that tab's
 * rows and moves the cursor on. Item clicks and the side-menu buttons open other screens.
 */
package com.drarovan.faxunp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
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
import com.example.faxunp.data.CaseData;
import com.example.faxunp.data.DocumentData;
import com.example.faxunp.data.KnowledgeData;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.NoteData;
import com.example.faxunp.data.RuleData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.adapt.YunListCaseAdapter;
import com.drarovan.adapt.YunListDocumentAdapter;
import com.drarovan.adapt.YunListKnowledgeAdapter;
import com.drarovan.adapt.YunListNoteAdapter;
import com.drarovan.adapt.YunListRuleAdapter;
import com.drarovan.listcontrol.XListView;
import com.drarovan.sliderUi.LeftSliderLayout;
import com.drarovan.sliderUi.StaticData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 【云搜索】
 */
public class YunSearchActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Marks which tab the underline currently sits under, and onClick uses it as the animation's
	 * start slot. Every branch of onClick that changes it also sets type to the same value, so the
	 * two stay equal.
	 */
	private int currentView = 0; // 0:法律法规 1：案例 2：知识 3：合同 4：文书

	private LayoutInflater inflater;

	private LeftSliderLayout leftSliderLayout;

	private RelativeLayout leftSlidermain;

	private RelativeLayout leftbarcontent;

	private LinearLayout yuntopbar;

	private XListView yunlist;
	
	private TextView titleT;

	private Button yunsearchbtn;

	private RelativeLayout titlebgcontent;
	
	private Button lefthomebtn, leftlegalbtn, leftlawyerbtn, leftcasebtn,
	leftfocusbtn, leftsearchbtn, leftpersonbtn, leftbtn;

	private TextView falv_1, anli_2, zhishi_3, hetong_4, wenshu_5;

	private LinearLayout yunback;

	private ImageView barblueline;

	private int viewOffset;
	
	private int screenWidth;
	
	private YunListRuleAdapter ruleAdapter;
	
	private YunListCaseAdapter caseAdapter;
	
	private YunListKnowledgeAdapter knowledgeAdapter;
	
	private YunListDocumentAdapter documentAdapter;
	
	private YunListNoteAdapter noteAdapter;
	
	private MyProgressDialog myProgressDialog;

	//数据加载标识
	private String lastRuleId = "";
	
	/**
	 * The last*Id fields are per-tab paging cursors. The empty string asks for the first page, a
	 * row id asks for the page after that row, and "-1" means an empty page came back, after which
	 * onLoadMore stops sending requests for that tab.
	 */
	private String lastCaseId = "";
	
	private String lastKnowledgeId = "";
	
	private String lastContractId = "";
	
	private String lastNoteId = "";
	
	/**
	 * Rows gathered across all pages, one list per tab. The handler appends each new page and
	 * passes the whole list to setData, so each adapter shows every page loaded so far, and no
	 * shown code clears these lists.
	 */
	private ArrayList<RuleData> ruleDatas=new ArrayList<RuleData>();
	
	private ArrayList<CaseData> caseDatas=new ArrayList<CaseData>();
	
	private ArrayList<KnowledgeData> knowledgeDatas=new ArrayList<KnowledgeData>();
	
	private ArrayList<DocumentData> documentDatas=new ArrayList<DocumentData>();
	
	private ArrayList<NoteData> noteDatas=new ArrayList<NoteData>();
	
	//列表的类型:0法律法规；1案例；2知识；3合同；4文书
	private int type = 0;
	
	/**
	 * Each flag stays true until the first success message for its tab, and onClick only fetches
	 * while it is true. A first load that failed or is still pending is therefore requested again
	 * on the next visit to the tab. The rules flag is never read by onClick, because onCreate
	 * fetches that tab's first page.
	 */
	private boolean isRuleFirstLogin=true;
	
	private boolean isCaseFirstLogin=true;
	
	private boolean isKnowledgeFirstLogin=true;
	
	private boolean isDocumentFirstLogin=true;
	
	private boolean isNoteFirstLogin=true;
	
	private MySharedPreference mySharedPreference;
	
	private NetworkAgent netAgent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it after
		// the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yun_search);
		mySharedPreference=new MySharedPreference(this);
		myProgressDialog=new MyProgressDialog(this);
		netAgent=NetworkAgent.getInstance(this);
		initUI();
		// Requests the first page of list 0 with the empty cursor, and the reply arrives in
		// handler, which also closes this dialog.
		netAgent.getLawRuleListAPI(lastRuleId, handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}

	private void initUI() {
		inflater = LayoutInflater.from(this);

		// Inflated with no parent, so it stays detached until it is added to leftbarcontent
		// further down.
		titlebgcontent = (RelativeLayout) inflater.inflate(R.layout.base_sytle_title,
				null);

		leftSliderLayout = (LeftSliderLayout) findViewById(R.id.main_slider_layout);
		leftSlidermain = (RelativeLayout) findViewById(R.id.main_slider_main);
		leftbarcontent = (RelativeLayout) leftSlidermain
				.findViewById(R.id.barcontent);
		yuntopbar = (LinearLayout) leftSlidermain.findViewById(R.id.yuntopbar);
		yunlist = (XListView) leftSlidermain.findViewById(R.id.yunListView);
		// Pull-to-refresh is off and load-more is on, so only onLoadMore ever asks for data;
		// onRefresh only clears the indicators.
		yunlist.setPullRefreshEnable(false);
		yunlist.setPullLoadEnable(true);
		yunlist.setXListViewListener(this);
		// Sizes here are design values multiplied by StaticData.nowscale and truncated by the int
		// cast; for example, a scale of 1.5 turns 19 into 28.
		yunlist.setDividerHeight((int) (19 * StaticData.nowscale));

		lefthomebtn = (Button) findViewById(R.id.lefthomebt);
		leftlegalbtn = (Button) findViewById(R.id.leftlegalbt);
		leftlawyerbtn = (Button) findViewById(R.id.leftlawyerbt);
		leftcasebtn = (Button) findViewById(R.id.leftcasebt);
		leftfocusbtn = (Button) findViewById(R.id.leftfocusbt);
		leftsearchbtn = (Button) findViewById(R.id.leftsearchbt);
		leftpersonbtn = (Button) findViewById(R.id.leftpersonbt);

		// The search entry is shown as selected and, unlike the other side-menu buttons, gets no
		// click listener below.
		leftsearchbtn.setSelected(true);

		// 调整图标大小
		StaticData.buttonScale(lefthomebtn, 47, 184);
		StaticData.buttonScale(leftlegalbtn, 47, 184);
		StaticData.buttonScale(leftlawyerbtn, 47, 184);
		StaticData.buttonScale(leftcasebtn, 47, 184);
		StaticData.buttonScale(leftfocusbtn, 47, 184);
		StaticData.buttonScale(leftsearchbtn, 47, 184);
		StaticData.buttonScale(leftpersonbtn, 47, 184);

		titleT=(TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("云搜索");
		leftbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		yunsearchbtn = (Button) titlebgcontent.findViewById(R.id.searchbtn);
		leftbtn.setBackgroundResource(R.drawable.left_slider_button);
		yunsearchbtn.setVisibility(View.VISIBLE);

		leftbarcontent.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = leftbarcontent.getLayoutParams();
		// The title bar height is 66 scaled the same way; for example, a scale of 2.0 gives 132.
		lpbg.height = (int) (66 * StaticData.nowscale);
		leftbarcontent.setLayoutParams(lpbg);

		StaticData.buttonScale(leftbtn, 60, 45);
		StaticData.buttonScale(yunsearchbtn, 45, 45);
		
		leftbtn.setOnClickListener(new leftsliderFun());
		yunsearchbtn.setOnClickListener(new searchclick());

		initSlidView();

		yunlist.setOnItemClickListener(new itemclickFun());
		
		lefthomebtn.setOnClickListener(new lefthomeclick());
		leftfocusbtn.setOnClickListener(new leftfocusclick());
		leftlegalbtn.setOnClickListener(new leftlegalclick());
		leftlawyerbtn.setOnClickListener(new leftlawyerclick());
		leftcasebtn.setOnClickListener(new leftcaseclick());
		leftpersonbtn.setOnClickListener(new leftpersonclick());
		//初始化ListView页面
		initlist();

	}
	
	/**
	 * ListView的初始化
	 */
	private void initlist(){
		// All five adapters are created up front and reused, so switching tabs keeps the rows each
		// one has already loaded; the first adapter attached is the one for list 0, matching type
		// 0.
		knowledgeAdapter=new YunListKnowledgeAdapter(this);
		documentAdapter=new YunListDocumentAdapter(this);
		ruleAdapter=new YunListRuleAdapter(this);
		caseAdapter=new YunListCaseAdapter(this);
		noteAdapter=new YunListNoteAdapter(this);
		yunlist.setAdapter(ruleAdapter);
	}
	
	/**
	 * 初始化头部UI
	 */
	@SuppressLint("CutPasteId")
	private void initSlidView() {
		falv_1 = (TextView) yuntopbar.findViewById(R.id.falvbtn);
		anli_2 = (TextView) yuntopbar.findViewById(R.id.anlibtn);
		zhishi_3 = (TextView) yuntopbar.findViewById(R.id.zhishi);
		hetong_4 = (TextView) yuntopbar.findViewById(R.id.hetongbtn);
		wenshu_5 = (TextView) yuntopbar.findViewById(R.id.wenshubtn);

		// List 0 starts highlighted; clearFontcolor and onClick manage the colours after that.
		falv_1.setTextColor(getResources().getColor(R.color.blue));

		falv_1.setOnClickListener(this);
		anli_2.setOnClickListener(this);
		zhishi_3.setOnClickListener(this);
		hetong_4.setOnClickListener(this);
		wenshu_5.setOnClickListener(this);

		barblueline = (ImageView) yuntopbar.findViewById(R.id.yunbar);
		yunback = (LinearLayout) yuntopbar.findViewById(R.id.yunbackcontent);

		// Must run after barblueline is looked up, because it sets that view's matrix and also
		// fills in viewOffset, which onClick needs.
		setIv_cursorWidth();

		StaticData.imageViewScale(barblueline, 3, 95);
		StaticData.linearLayoutScale(yunback, 63, 0);
	}

	/**
	 * 初始化头部
	 */
	private void setIv_cursorWidth() {
		// viewOffset is one fifth of the screen width, the slot width onClick uses for every tab
		// offset. The bar starts under the first tab, so its image is not shifted within it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Integer division drops the remainder, so a width of 1080 gives 216 and a width of 1082
		// also gives 216.
		viewOffset = screenWidth / 5;
		Matrix mx = new Matrix();
		barblueline.setImageMatrix(mx);
	}

	/**
	 * ItemClick监听
	 */
	public class itemclickFun implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {		
			// The detail screen receives searchtype as the current type in text form ("0" to "4"),
			// plus id, title and two info lines. The knowledge list sends an empty info2.
			Intent i = new Intent(YunSearchActivity.this,YunSearchDetailActivity.class);
			//根据不同的type的传入不同的参数
			i.putExtra("searchtype", String.valueOf(type));
			switch(type){
			case 0:
				// The adapter row is the click position minus one, so position 1 opens row 0;
				// position 0 is treated as a row outside the adapter.
				i.putExtra("id", ruleAdapter.getItem(arg2-1).lawsId);
				i.putExtra("title", ruleAdapter.getItem(arg2-1).title);
				i.putExtra("info1", "颁布时间:"+ruleAdapter.getItem(arg2-1).promulgatedTime);
				i.putExtra("info2", "颁布部门:"+ruleAdapter.getItem(arg2-1).promulgatedUnit);
				break;
			case 1:
				i.putExtra("id", caseAdapter.getItem(arg2-1).lawCaseId);
				i.putExtra("title", caseAdapter.getItem(arg2-1).title);
				i.putExtra("info1", "审结时间:"+caseAdapter.getItem(arg2-1).dateTime);
				i.putExtra("info2", "审结法官:"+caseAdapter.getItem(arg2-1).lawyerName);
				break;
			case 2:
				i.putExtra("id", knowledgeAdapter.getItem(arg2-1).knowledgeId);
				i.putExtra("title", knowledgeAdapter.getItem(arg2-1).title);
				i.putExtra("info1", "时间:"+knowledgeAdapter.getItem(arg2-1).date);
				i.putExtra("info2", "");
				break;
			case 3:
				i.putExtra("id", documentAdapter.getItem(arg2-1).ContractID);
				i.putExtra("title", documentAdapter.getItem(arg2-1).Title);
				i.putExtra("info1", "时间:"+documentAdapter.getItem(arg2-1).DateTime);
				i.putExtra("info2", "类别:"+documentAdapter.getItem(arg2-1).Category);
				break;
			case 4:
				i.putExtra("id", noteAdapter.getItem(arg2-1).DocumentID);
				i.putExtra("title", noteAdapter.getItem(arg2-1).Title);
				i.putExtra("info1", "时间:"+noteAdapter.getItem(arg2-1).DateTime);
				i.putExtra("info2", "类别:"+noteAdapter.getItem(arg2-1).Category);
				break;
				
			}
			
			startActivity(i);
		}

	}

	@Override
	public void onClick(View v) {
		// Each of the five tab cases either assigns anim or returns early when its tab is already
		// current, so the animation calls at the end run with an animation set.
		Animation anim = null;
		// These are pixel offsets of the tab slots. For example, with a viewOffset of 216, moving
		// from tab 3 to tab 1 animates x from 648 to 216.
		int one = viewOffset;// 页面1 到页面2 的偏移量
		int two = viewOffset * 2;
		int three = viewOffset * 3;
		int four = viewOffset * 4;
		switch (v.getId()) {
		case R.id.falvbtn:
			clearFontcolor();
			// Clicking the tab that is already current falls into the else branch, which restores
			// its blue colour and returns with no animation, no adapter swap and no fetch.
			if (currentView == 1) { // 当前为页面1，滑动到页面0
				anim = new TranslateAnimation(one, 0, 0, 0);
			} else if (currentView == 2) { // 当前为页面2,滑动到页面0
				anim = new TranslateAnimation(two, 0, 0, 0);
			} else if (currentView == 3) {
				anim = new TranslateAnimation(three, 0, 0, 0);
			} else if (currentView == 4) {
				anim = new TranslateAnimation(four, 0, 0, 0);
			}else{
				falv_1.setTextColor(getResources().getColor(R.color.blue));
				return;
			}
			falv_1.setTextColor(getResources().getColor(R.color.blue));
			currentView = 0;
			type=0;
			// The rules tab never fetches here; its first page comes from onCreate and later pages
			// from onLoadMore.
			yunlist.setAdapter(ruleAdapter);
			break;
		case R.id.anlibtn:
			clearFontcolor();
			if (currentView == 0) {
				anim = new TranslateAnimation(0, one, 0, 0);
			} else if (currentView == 2) {
				anim = new TranslateAnimation(two, one, 0, 0);
			} else if (currentView == 3) {
				anim = new TranslateAnimation(three, one, 0, 0);
			} else if (currentView == 4) {
				anim = new TranslateAnimation(four, one, 0, 0);
			}else{
				anli_2.setTextColor(getResources().getColor(R.color.blue));
				return;
			}
			anli_2.setTextColor(getResources().getColor(R.color.blue));
			currentView = 1;
			type=1;
			yunlist.setAdapter(caseAdapter);
			// The fetch uses the tab's current cursor, which is the empty string until its first
			// non-empty page arrives. The dialog is shown only when a request is actually sent.
			if (isCaseFirstLogin) {
				netAgent.getLawCaseListAPI(lastCaseId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}
			break;
		case R.id.zhishi:
			clearFontcolor();
			if (currentView == 0) {
				anim = new TranslateAnimation(0, two, 0, 0);
			} else if (currentView == 1) {
				anim = new TranslateAnimation(one, two, 0, 0);
			} else if (currentView == 3) {
				anim = new TranslateAnimation(three, two, 0, 0);
			} else if (currentView == 4) {
				anim = new TranslateAnimation(four, two, 0, 0);
			}else{
				zhishi_3.setTextColor(getResources().getColor(R.color.blue));
				return;
			}
			zhishi_3.setTextColor(getResources().getColor(R.color.blue));
			currentView = 2;
			type=2;
			yunlist.setAdapter(knowledgeAdapter);
			if (isKnowledgeFirstLogin) {
				netAgent.getLawKnowledgeListAPI(lastKnowledgeId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}
			break;
		case R.id.hetongbtn:
			clearFontcolor();
			if (currentView == 0) {
				anim = new TranslateAnimation(0, three, 0, 0);
			} else if (currentView == 1) {
				anim = new TranslateAnimation(one, three, 0, 0);
			} else if (currentView == 2) {
				anim = new TranslateAnimation(two, three, 0, 0);
			} else if (currentView == 4) {
				anim = new TranslateAnimation(four, three, 0, 0);
			}else{
				hetong_4.setTextColor(getResources().getColor(R.color.blue));
				return;
			}
			hetong_4.setTextColor(getResources().getColor(R.color.blue));
			currentView = 3;
			type=3;
			yunlist.setAdapter(documentAdapter);
			if (isDocumentFirstLogin) {
				netAgent.getLawContractListAPI(lastContractId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}
			break;
		case R.id.wenshubtn:
			clearFontcolor();
			if (currentView == 0) {
				anim = new TranslateAnimation(0, four, 0, 0);
			} else if (currentView == 1) {
				anim = new TranslateAnimation(one, four, 0, 0);
			} else if (currentView == 2) {
				anim = new TranslateAnimation(two, four, 0, 0);
			} else if (currentView == 3) {
				anim = new TranslateAnimation(three, four, 0, 0);
			}else{
				wenshu_5.setTextColor(getResources().getColor(R.color.blue));
				return;
			}
			wenshu_5.setTextColor(getResources().getColor(R.color.blue));
			currentView = 4;
			type=4;
			yunlist.setAdapter(noteAdapter);
			if (isNoteFirstLogin) {
				netAgent.getLawNoteListAPI(lastNoteId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}
			break;
		}
		// setFillAfter keeps the underline at the end position after the 300 ms slide. Without it
		// the bar would snap back, because the animation does not move the view's layout.
		anim.setFillAfter(true);
		anim.setDuration(300);
		barblueline.startAnimation(anim);
	}

	/**
	 * 清理顶部字体的颜色
	 */
	private void clearFontcolor() {
		// Turns all five tab labels grey, and each onClick case then colours its own tab blue.
		falv_1.setTextColor(getResources().getColor(R.color.grey));
		anli_2.setTextColor(getResources().getColor(R.color.grey));
		zhishi_3.setTextColor(getResources().getColor(R.color.grey));
		hetong_4.setTextColor(getResources().getColor(R.color.grey));
		wenshu_5.setTextColor(getResources().getColor(R.color.grey));

	}

	/**
	 * Returns true only when x2 is greater than x1; for example, 10 to 50 gives true, while equal
	 * values or 50 to 10 give false.
	 */
	private boolean isDirection(float x1, float x2) {
		return x2 - x1 > 0;
	}

	/**
	 * Created during construction with no Looper argument, so it runs on the activity's main
	 * thread. All the list, cursor and flag updates below happen there.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, success or failure: it closes the dialog and ends both list
			// indicators before any parsing.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			yunlist.stopRefresh();
			yunlist.stopLoadMore();
			// The list's refresh label shows the local time at minute precision.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间
			String nowdatestr = formatter.format(curDate);
			yunlist.setRefreshTime(nowdatestr);
			
			// Each block below tests msg.what on its own. A reply updates its own tab's rows,
			// cursor and adapter even when another tab is showing.
			String response=msg.getData().getString("response");
			
			//法律法规
			if (msg.what == MessageData.GET_LAWRULELIST_SUCCESS) {
				// The first-load flag is cleared on the first success even if the page is empty,
				// so that tab is not fetched again by a tab visit.
				if(isRuleFirstLogin){isRuleFirstLogin=!isRuleFirstLogin;}
				ArrayList<RuleData> data=RuleData.parseRuleDataFromResponse(response);
				// A non-empty page appends its rows and moves the cursor to the last row's id. An
				// empty page sets "-1", and later onLoadMore calls for this tab then only stop the
				// indicators.
				if(data.size()>0){
					// Paging cursor: the next request passes the id of the last row received.
					// Rules use specialtyId, which mirrors lawsId; the other libraries use their own
					// id fields.
					lastRuleId=String.valueOf(data.get(data.size()-1).specialtyId);
					ruleDatas.addAll(data);
					ruleAdapter.setData(ruleDatas);
				}else{
					// Once "-1" is set, this tab requests no more pages, because onLoadMore skips
					// the request.
					lastRuleId="-1";
				}
				
			} else if (msg.what == MessageData.GET_LAWRULELIST_FAIL) {
				// A failure leaves the cursor, the rows and the first-load flag untouched, so the
				// next load-more or tab visit requests the same page again.
				Toast.makeText(YunSearchActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			
			//案例
			if (msg.what == MessageData.GET_LAWCASELIST_SUCCESS) {
				if(isCaseFirstLogin){isCaseFirstLogin=!isCaseFirstLogin;}
				ArrayList<CaseData> data=CaseData.parseCaseDataFromResponse(response);
				if(data.size()>0){
					// For example, if a page's ids end with 40, 39, 38, lastCaseId becomes "38",
					// and the next request sends "38".
					lastCaseId=String.valueOf(data.get(data.size()-1).lawCaseId);
					caseDatas.addAll(data);
					caseAdapter.setData(caseDatas);
				}else{
					lastCaseId="-1";
				}
			} else if (msg.what == MessageData.GET_LAWCASELIST_FAIL) {
				Toast.makeText(YunSearchActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			
			//知识
			if (msg.what == MessageData.GET_LAWKNOWLEDGELIST_SUCCESS) {
				if(isKnowledgeFirstLogin){isKnowledgeFirstLogin=!isKnowledgeFirstLogin;}
				ArrayList<KnowledgeData> data=KnowledgeData.parseKnowledgeDataFromResponse(response);
				if(data.size()>0){
					lastKnowledgeId=String.valueOf(data.get(data.size()-1).knowledgeId);
					knowledgeDatas.addAll(data);
					knowledgeAdapter.setData(knowledgeDatas);
				}else{
					lastKnowledgeId="-1";
				}
			} else if (msg.what == MessageData.GET_LAWKNOWLEDGELIST_FAIL) {
				Toast.makeText(YunSearchActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			
			//合同
			if (msg.what == MessageData.GET_LAWCONTRACTLIST_SUCCESS) {
				if(isDocumentFirstLogin){isDocumentFirstLogin=!isDocumentFirstLogin;}
				ArrayList<DocumentData> data=DocumentData.parseDocumentDataFromResponse(response);
				if(data.size()>0){
					lastContractId=String.valueOf(data.get(data.size()-1).ContractID);
					documentDatas.addAll(data);
					documentAdapter.setData(documentDatas);
				}else{
					lastContractId="-1";
				}
			} else if (msg.what == MessageData.GET_LAWCONTRACTLIST_FAIL) {
				Toast.makeText(YunSearchActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			
			//文书
			if (msg.what == MessageData.GET_LAWNOTELIST_SUCCESS) {
				if(isNoteFirstLogin){isNoteFirstLogin=!isNoteFirstLogin;}
				ArrayList<NoteData> data=NoteData.parseNoteDataFromResponse(response);
				if(data.size()>0){
					lastNoteId=String.valueOf(data.get(data.size()-1).DocumentID);
					noteDatas.addAll(data);
					noteAdapter.setData(noteDatas);
				}else{
					lastNoteId="-1";
				}
			} else if (msg.what == MessageData.GET_LAWNOTELIST_FAIL) {
				Toast.makeText(YunSearchActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			
		}
	};

	/**
	 * 监听XListView刷新
	 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh is disabled in initUI, so this only clears any indicator state and loads
		// nothing.
		yunlist.stopRefresh();
		yunlist.stopLoadMore();
	}

	/**
	 * 监听XListView加载
	 */
	@Override
	public void onLoadMore() {
		// Uses the cursor of the tab chosen by type, so load-more always extends the list
		// currently showing.
		switch(type){
		case 0:
			// A cursor of "-1" means the list has ended: the indicators are stopped straight away
			// instead of waiting for the handler, which would otherwise never be called.
			if(!lastRuleId.equals("-1")){
				netAgent.getLawRuleListAPI(lastRuleId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}else{
				yunlist.stopRefresh();
				yunlist.stopLoadMore();
			}
			break;
		case 1:
			if(!lastCaseId.equals("-1")){
				netAgent.getLawCaseListAPI(lastCaseId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}else{
				yunlist.stopRefresh();
				yunlist.stopLoadMore();
			}
			break;
		case 2:
			if(!lastKnowledgeId.equals("-1")){
				netAgent.getLawKnowledgeListAPI(lastKnowledgeId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}else{
				yunlist.stopRefresh();
				yunlist.stopLoadMore();
			}
			break;
		case 3:
			if(!lastContractId.equals("-1")){
				netAgent.getLawContractListAPI(lastContractId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}else{
				yunlist.stopRefresh();
				yunlist.stopLoadMore();
			}
			break;
		case 4:
			if(!lastNoteId.equals("-1")){
				netAgent.getLawNoteListAPI(lastNoteId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}else{
				yunlist.stopRefresh();
				yunlist.stopLoadMore();
			}
			break;
		}
	}
	
	public class leftsliderFun implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the side menu that holds the navigation buttons wired up in initUI.
			leftSliderLayout.open();
		}

	}
	
	public class lefthomeclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each side-menu target is started and then this activity is finished, so Back from
			// the new screen does not return here.
			Intent i = new Intent(YunSearchActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}

	}

	public class leftfocusclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(YunSearchActivity.this,
					HotFocusActivity.class);
			startActivity(i);
			finish();
		}

	}

	public class leftcaseclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(YunSearchActivity.this,
					CaseEntrustActivity.class);
			startActivity(i);
			finish();
		}

	}

	public class leftlawyerclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(YunSearchActivity.this,
					FindLawyerActivity.class);
			startActivity(i);
			finish();
		}

	}

	public class leftlegalclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(YunSearchActivity.this,
					LegalAdviceActivity.class);
			startActivity(i);
			finish();
		}

	}

	public class leftpersonclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// An empty member id sends the user to the login screen. Otherwise category "1" opens
			// PublicPersonActivity and any other value opens LawyerPersonActivity.
			if(mySharedPreference.getMemberId().equals("")){
				Intent i = new Intent(YunSearchActivity.this,
						LoginActivity.class);
				startActivity(i);
				finish();
			}else{
				if(mySharedPreference.getCategory().equals("1")){
					Intent i = new Intent(YunSearchActivity.this,
							PublicPersonActivity.class);
					startActivity(i);
					finish();
				}else{
					Intent i = new Intent(YunSearchActivity.this,
							LawyerPersonActivity.class);
					startActivity(i);
					finish();
				}
			}
		}

	}

	/**
	 * 搜索
	 */
	public class searchclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Passes the current tab as searchtype and does not finish, so Back returns to this
			// screen with its loaded lists.
			Intent i = new Intent(YunSearchActivity.this, YunSearchSearchActivity.class);
			i.putExtra("searchtype", String.valueOf(type));
			startActivity(i);
			
		}
		
	}
	
	
}
