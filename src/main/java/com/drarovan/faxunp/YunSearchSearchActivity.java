/*
 * Runs a cloud search screen over five categories of legal material, chosen by the "searchtype"
 * extra "0" to "4" and switchable through a drop-down popup. A search tap clears all accumulated
 * results and cursors, then asks NetworkAgent for the first batch. The request carries the
 * keyword, a specialty id resolved from the category text and the shared handler. onLoadMore asks
 * for the next batch with the same inputs. The handler receives every reply, appends the parsed
 * items to that category's list and advances its cursor: rules page by number in nowPage, the
 * other four by the id of the last item received, and -1 in either marks the end.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.NewFenLeiActivity;
import com.example.faxunp.R;
import com.example.faxunp.data.CaseData;
import com.example.faxunp.data.DocumentData;
import com.example.faxunp.data.KnowledgeData;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.NoteData;
import com.example.faxunp.data.RuleData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.adapt.YunListCaseAdapter;
import com.drarovan.adapt.YunListDocumentAdapter;
import com.drarovan.adapt.YunListKnowledgeAdapter;
import com.drarovan.adapt.YunListNoteAdapter;
import com.drarovan.adapt.YunListRuleAdapter;
import com.drarovan.listcontrol.XListView;
import com.drarovan.sliderUi.StaticData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements the XListView listener so that pulling up on the list calls onLoadMore;
 * pull-to-refresh is switched off in onCreate.
 */
public class YunSearchSearchActivity extends Activity implements XListView.IXListViewListener{
	private RelativeLayout titlebgcontent;
	
	private MySharedPreference mySharedPreference;
	private Button backbtn;
	private TextView yunsearchT,titleT;
	private RelativeLayout content;//相对布局
	private LinearLayout selectbtn,keycontent;//按钮，搜索条件容器
	private LinearLayout yunkeycon,yunselectcon,yunbuttoncon;
	private EditText keyT;
	private TextView fenleiT;
	private PopupWindow selectpop;
	/*搜索按钮和重置按钮*/
	private Button yunsearchbt,yunresetbt;
	private ArrayList<HashMap<String,Object>> falvlistItem;
	private YunListKnowledgeAdapter yunAdapter;
	private XListView yunlist;
	private ImageView noResult;
	/**
	 * Category code as a string: "0" rule, "1" case, "2" knowledge, "3" contract, "4" note,
	 * matching the API and adapter each branch uses. It comes from the intent and is overwritten
	 * by the popup; onCreate calls equals on it, so the extra must be present.
	 */
	private String type;
	private LayoutInflater inflater;
	/**
	 * One flag per category. While a flag is true, the next successful reply of that category
	 * first installs its adapter on the list, then clears the flag so later pages only append.
	 * Picking a category in the popup sets its flag back to true.
	 */
	private boolean isRuleFirstLogin=true;
	private boolean isCaseFirstLogin=true;
	private boolean isKnowledgeFirstLogin=true;
	private boolean isDocumentFirstLogin=true;
	private boolean isNoteFirstLogin=true;
	/**
	 * Cursor per category except rules: "" means nothing has been fetched yet in this search,
	 * otherwise it holds the id of the last item received, and "-1" means a reply came back empty
	 * so no further page is requested.
	 */
	private String lastRuleId="";
	private String lastCaseId="";
	private String lastKnowledgeId="";
	private String lastContractId="";
	private String lastNoteId="";
	/**
	 * Results accumulated across pages per category; searchclick clears all five, and the handler
	 * appends each batch before handing the whole list to the adapter.
	 */
	private ArrayList<RuleData> ruleDatas=new ArrayList<RuleData>();
	private ArrayList<CaseData> caseDatas=new ArrayList<CaseData>();
	private ArrayList<KnowledgeData> knowledgeDatas=new ArrayList<KnowledgeData>();
	private ArrayList<DocumentData> documentDatas=new ArrayList<DocumentData>();
	private ArrayList<NoteData> noteDatas=new ArrayList<NoteData>();
	private NetworkAgent netAgent;
	private MyProgressDialog myProgressDialog;
	private FXPDatabase db;
	private YunListRuleAdapter ruleAdapter;
	private YunListCaseAdapter caseAdapter;
	private YunListKnowledgeAdapter knowledgeAdapter;
	private YunListDocumentAdapter documentAdapter;
	private YunListNoteAdapter noteAdapter;
	/**
	 * Next page number for rule searches, starting at 1; the handler increments it after each
	 * non-empty reply and sets it to -1 after an empty one.
	 */
	private int nowPage=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_yun_search_search);
		inflater=LayoutInflater.from(YunSearchSearchActivity.this);
		mySharedPreference=new MySharedPreference(this);
		// Empties the stored category name so the screen starts with no category; onResume then
		// shows this empty value in the category field.
		mySharedPreference.saveSpecialtyList("");
		myProgressDialog=new MyProgressDialog(this);
		netAgent=NetworkAgent.getInstance(this);
		db=FXPDatabase.getInstance(this);
		type=getIntent().getStringExtra("searchtype");
		titlebgcontent=(RelativeLayout) inflater.inflate(R.layout.base_sytle_title,null);
		yunlist=(XListView) findViewById(R.id.yunsearchlist);
		// Design sizes are multiplied by StaticData.nowscale and truncated, e.g. at a scale of 1.5
		// the 19-unit divider becomes 28 pixels.
		yunlist.setDividerHeight((int)(19*StaticData.nowscale));
		yunlist.setPullRefreshEnable(false);
		// Only pull-to-load is active, so list gestures reach onLoadMore; onRefresh just stops the
		// indicators.
		yunlist.setPullLoadEnable(true);
		yunlist.setXListViewListener(this);
		
		// The adapters are built before any search because the handler and the item click listener
		// use them directly.
		initlist();
		noResult=(ImageView) findViewById(R.id.noresult);
		content=(RelativeLayout) findViewById(R.id.yunsearchcontent);
		titleT=(TextView) titlebgcontent.findViewById(R.id.titleTxt);
		yunsearchT=(TextView) findViewById(R.id.yunsearchTxt);
		keyT=(EditText) findViewById(R.id.keywordTxt);
		fenleiT=(TextView) findViewById(R.id.fenleiTxt);
		
		titleT.setText("搜索");
		// Sets the category label from the code; a code outside "0" to "4" leaves the label
		// unchanged. The label text later decides which category picker fenleiclick opens.
		if(type.equals("0")){
			yunsearchT.setText("法律法规");
		}else if(type.equals("1")){
			yunsearchT.setText("法律案例");
		}else if(type.equals("2")){
			yunsearchT.setText("法律知识");
		}else if(type.equals("3")){
			yunsearchT.setText("合同范本");
		}else if(type.equals("4")){
			yunsearchT.setText("法律文书");
		}
		backbtn=(Button) titlebgcontent.findViewById(R.id.backbtn);
		
		// The inflated title bar is added to the content layout, whose height is then fixed at 66
		// scaled units.
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg=content.getLayoutParams();
		lpbg.height=(int)(66*StaticData.nowscale);
		content.setLayoutParams(lpbg);
		ButtonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		
		
		keycontent=(LinearLayout) findViewById(R.id.keycontent);
		yunkeycon=(LinearLayout)findViewById(R.id.yunkey);
		yunselectcon=(LinearLayout)findViewById(R.id.selecttype);
		yunbuttoncon=(LinearLayout) findViewById(R.id.buttoncontent);
		LinearLayoutScale(keycontent,222,480);
		LinearLayoutScale(yunkeycon,52,390);
		LinearLayoutScale(yunselectcon,52,390);
		LinearLayoutScale(yunbuttoncon,52,390);
		
		yunsearchbt=(Button) findViewById(R.id.yunsearchbtn);
		yunresetbt=(Button) findViewById(R.id.yunresetbtn);
		selectbtn=(LinearLayout) findViewById(R.id.selectbtn);
		
		ButtonScale(yunsearchbt, 54, 181);
		ButtonScale(yunresetbt, 54, 181);
		yunlist.setOnItemClickListener(new itemclickFun());
		yunsearchbt.setOnClickListener(new searchclick());
		yunresetbt.setOnClickListener(new resetclick());
		yunselectcon.setOnClickListener(new fenleiclick());
		selectbtn.setOnClickListener(new selectclick());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shows whatever category name the preference holds each time the screen returns to the
		// front, so a name saved there while another screen was on top appears in the category
		// field.
		String categoryName=mySharedPreference.getSpecialtyList();
		fenleiT.setText(categoryName);
	}
	private void initlist(){
		knowledgeAdapter=new YunListKnowledgeAdapter(YunSearchSearchActivity.this);
		documentAdapter=new YunListDocumentAdapter(YunSearchSearchActivity.this);
		ruleAdapter=new YunListRuleAdapter(YunSearchSearchActivity.this);
		caseAdapter=new YunListCaseAdapter(YunSearchSearchActivity.this);
		noteAdapter=new YunListNoteAdapter(YunSearchSearchActivity.this);
	}
	

	/*
	 * 缩放LinearLayout的大小
	 * ly LinearLayout的实例化对象
	 * h LinearLayout的高度
	 * w LinearLayout的宽度
	 */
	private void LinearLayoutScale(LinearLayout ly,float h,float w){
		// Height and width are each multiplied by StaticData.nowscale and truncated, e.g. 222 by
		// 480 at a scale of 0.5 becomes 111 by 240 pixels.
		ViewGroup.LayoutParams lpbg1=ly.getLayoutParams();
		lpbg1.height=(int)(h*StaticData.nowscale);
		lpbg1.width=(int)(w*StaticData.nowscale);
		ly.setLayoutParams(lpbg1);
	}
	/*
	 * 缩放Button的大小
	 * bt Button的实例化对象
	 * h Button的高度
	 * w Button的宽度
	 */
	private void ButtonScale(Button bt,float h,float w){
		// Same scaling as LinearLayoutScale, e.g. 54 by 181 at a scale of 2 becomes 108 by 362
		// pixels.
		ViewGroup.LayoutParams lp=bt.getLayoutParams();
		lp.height=(int)(h*StaticData.nowscale);
		lp.width=(int)(w*StaticData.nowscale);
		bt.setLayoutParams(lp);
	}
	/*
	 * 清空搜索条件
	 */
	private void clearAllInfo(){
		// Clears the keyword, the shown category and the stored category together, so the next
		// search and the next onResume both see no category.
		keyT.setText("");
		fenleiT.setText("");
		mySharedPreference.saveSpecialtyList("");
	}
	/*
	 * 检查用户输入的搜索条件
	 */
	private boolean checkInfo(){
		return true;
	}
	
	public class backclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	public class searchclick implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			if(checkInfo()){
				// A new search resets the cursors and results of every category, not only the
				// current one, so load-more after it starts again from the first batch.
				lastRuleId="";
				lastCaseId="";
				lastKnowledgeId="";
				lastContractId="";
				lastNoteId="";
				ruleDatas.clear();
				caseDatas.clear();
				knowledgeDatas.clear();
				documentDatas.clear();
				noteDatas.clear();
				nowPage=1;
				String	key=keyT.getText().toString();
				// Spaces are stripped from the category text before it is used as a lookup key,
				// the same way onLoadMore does it.
				String category=fenleiT.getText().toString().replaceAll(" ","");
				if(type.equals("0")){
					// Rule, case and knowledge searches turn the category name into an id through
					// the database; contract and note searches use Utils.categoryData instead.
					int specailtyId=db.querySpecialtyIDBySpecialtyName(category);
					// Rules send the page number, here 1, while the other categories send their
					// cursor, here "" for the first batch. The progress dialog shown after each
					// request is dismissed by the handler on any reply.
					netAgent.searchLawRuleAPI(key, "title", nowPage, String.valueOf(specailtyId), handler);
					myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
				}else if(type.equals("1")){
					int specailtyId=db.querySpecialtyIDBySpecialtyName(category);
					netAgent.searchLawCaseAPI(key, "title", lastCaseId,String.valueOf(specailtyId), handler);
					myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
				}else if(type.equals("2")){
					int specailtyId=db.querySpecialtyIDBySpecialtyName(category);
					netAgent.searchLawKnowledgeAPI(key, "title", lastKnowledgeId, String.valueOf(specailtyId), handler);
					myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
				}else if(type.equals("3")){
					String specailtyId=Utils.categoryData.get(category);
					// A name that is not a key, the empty category included, is sent as "" instead
					// of null.
					if(specailtyId==null){
						specailtyId="";
					}
					netAgent.searchLawContractAPI(key, lastContractId, specailtyId, handler);
					myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
				}else if(type.equals("4")){
					String specailtyId=Utils.categoryData.get(category);
					if(specailtyId==null){
						specailtyId="";
					}
					netAgent.searchLawNoteAPI(key, "title", lastNoteId, specailtyId, handler);
					myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
				}
			}
		}
	}
	
	public class fenleiclick implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Chooses the picker from the label text: the rule, case and knowledge labels open
			// FenLeiActivity, the others NewFenLeiActivity. Both receive the current category and
			// the type code; only the first also gets the "yunsearch" activity name.
			if(yunsearchT.getText().equals("法律法规")||yunsearchT.getText().equals("法律案例")
					||yunsearchT.getText().equals("法律知识")){
				Intent i=new Intent(YunSearchSearchActivity.this,FenLeiActivity.class);
				String category=fenleiT.getText().toString().trim();
				i.putExtra("categorys", category);
				i.putExtra("activityname", "yunsearch");
				i.putExtra("type", type);
				startActivity(i);
			}else{
				Intent i=new Intent(YunSearchSearchActivity.this,NewFenLeiActivity.class);
				String category=fenleiT.getText().toString().trim();
				i.putExtra("categorys", category);
				i.putExtra("type", type);
				startActivity(i);
			}
		}
	}
	
	public class selectclick implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Each tap builds and shows a new popup and stores it in selectpop.
			selectpop =new PopupWindows(YunSearchSearchActivity.this, selectbtn);
		}
	}
	public class PopupWindows extends PopupWindow{
		private TextView faguibtn, anlibtn,zhishibtn,hetongbtn,wenshubtn;
		private LinearLayout txtcontent;
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.yunsearch_pop, null);
			// Size is 127.5 by 349 design units scaled, e.g. 255 by 698 pixels at a scale of 2.
			setWidth((int) (127.5*StaticData.nowscale));
			setHeight((int) (349*StaticData.nowscale));
			// A background drawable is set together with outside touchable so that a touch outside
			// the popup dismisses it.
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setContentView(view);
			// The popup drops down below the category label yunsearchT.
			showAsDropDown(yunsearchT);
			update();
			txtcontent=(LinearLayout) view.findViewById(R.id.txtcontent);
			faguibtn = (TextView) view.findViewById(R.id.faguibtn);
			anlibtn = (TextView) view.findViewById(R.id.anlibtn);
			zhishibtn = (TextView) view.findViewById(R.id.zhishibtn);
			hetongbtn = (TextView) view.findViewById(R.id.hetongbtn);
			wenshubtn = (TextView) view.findViewById(R.id.wenshubtn);
			// All five entries start gray, then the entry for the current type is turned black.
			inittextcolor();
			if(type.equals("0")){
				faguibtn.setTextColor(Color.BLACK);
			}else if(type.equals("1")){
				anlibtn.setTextColor(Color.BLACK);
			}else if(type.equals("2")){
				zhishibtn.setTextColor(Color.BLACK);
			}else if(type.equals("3")){
				hetongbtn.setTextColor(Color.BLACK);
			}else if(type.equals("4")){
				wenshubtn.setTextColor(Color.BLACK);
			}
			StaticData.linearLayoutScale(txtcontent, 337, 127);
			faguibtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Each entry switches the screen to its category: new label, its first-reply
					// flag reset so the next successful reply installs its adapter, new highlight
					// and type code, and cleared search conditions. Results already on the list
					// stay until a search in the new category returns.
					yunsearchT.setText("法律法规");
					isRuleFirstLogin=true;
					inittextcolor();
					faguibtn.setTextColor(Color.BLACK);
					type="0";
					clearAllInfo();
					dismiss();
				}
			});
			anlibtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					yunsearchT.setText("法律案例");
					isCaseFirstLogin=true;
					inittextcolor();
					anlibtn.setTextColor(Color.BLACK);
					type="1";
					clearAllInfo();
					dismiss();
				}
			});
			zhishibtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					yunsearchT.setText("法律知识");
					isKnowledgeFirstLogin=true;
					inittextcolor();
					zhishibtn.setTextColor(Color.BLACK);
					type="2";
					clearAllInfo();
					dismiss();
				}
			});
			hetongbtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					yunsearchT.setText("合同范本");
					isDocumentFirstLogin=true;
					inittextcolor();
					hetongbtn.setTextColor(Color.BLACK);
					type="3";
					clearAllInfo();
					dismiss();
				}
			});
			wenshubtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					yunsearchT.setText("法律文书");
					isNoteFirstLogin=true;
					inittextcolor();
					wenshubtn.setTextColor(Color.BLACK);
					type="4";
					clearAllInfo();
					dismiss();
				}
			});
		}
		/**
		 * Puts every entry back to gray, the unselected color.
		 */
		private void inittextcolor(){
			faguibtn.setTextColor(Color.GRAY);
			anlibtn.setTextColor(Color.GRAY);
			zhishibtn.setTextColor(Color.GRAY);
			hetongbtn.setTextColor(Color.GRAY);
			wenshubtn.setTextColor(Color.GRAY);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh is disabled in onCreate, so this only stops both list indicators.
		yunlist.stopRefresh();
		yunlist.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Reads the fields again, so editing the keyword or category between pages changes the
		// query for later pages while earlier results stay on the list.
		String	key=keyT.getText().toString();
		String category=fenleiT.getText().toString().replaceAll(" ","");
		if(type.equals("0")){
			int specailtyId=db.querySpecialtyIDBySpecialtyName(category);
			// -1 means an earlier empty reply ended the rule results, so only the indicators are
			// stopped and no request is sent.
			if(nowPage==-1){
				yunlist.stopRefresh();
				yunlist.stopLoadMore();
			}else{
				netAgent.searchLawRuleAPI(key, "title", nowPage, String.valueOf(specailtyId), handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}
		}else if(type.equals("1")){
			int specailtyId=db.querySpecialtyIDBySpecialtyName(category);
			// Cases continue from the id of the last item received and stop at "-1"; e.g. after a
			// batch ending with id 57, the next request sends "57". Knowledge, contracts and notes
			// follow the same scheme.
			if(!lastCaseId.equals("-1")){
				netAgent.searchLawCaseAPI(key, "title", lastCaseId,String.valueOf(specailtyId), handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
				}else{
					yunlist.stopRefresh();
					yunlist.stopLoadMore();
				}
		}else if(type.equals("2")){
			int specailtyId=db.querySpecialtyIDBySpecialtyName(category);
			if(!lastKnowledgeId.equals("-1")){
				netAgent.searchLawKnowledgeAPI(key, "title", lastKnowledgeId, String.valueOf(specailtyId), handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}else{
				yunlist.stopRefresh();
				yunlist.stopLoadMore();
			}
		}else if(type.equals("3")){
			String specailtyId=Utils.categoryData.get(category);
			if(specailtyId==null){
				specailtyId="";
			}
			if(!lastContractId.equals("-1")){
				netAgent.searchLawContractAPI(key, lastContractId, specailtyId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}else{
				yunlist.stopRefresh();
				yunlist.stopLoadMore();
			}
		}else if(type.equals("4")){
			String specailtyId=Utils.categoryData.get(category);
			if(specailtyId==null){
				specailtyId="";
			}
			if(!lastNoteId.equals("-1")){
				netAgent.searchLawNoteAPI(key, "title", lastNoteId, specailtyId, handler);
				myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
			}else{
				yunlist.stopRefresh();
				yunlist.stopLoadMore();
			}
		}
	}
	public class resetclick implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			clearAllInfo();
		}
	}
	public class itemclickFun implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// The detail screen receives the type code, the item's id and title, and two display
			// lines made of a label prefix and an item field.
			Intent i=new Intent(YunSearchSearchActivity.this,YunSearchDetailActivity.class);
			i.putExtra("searchtype", type);
			// The type code picks the adapter. The adapter index is the list position minus one,
			// so tapping list position 3 reads adapter item 2.
			switch(Integer.parseInt(type)){
			case 0:
				i.putExtra("id", ruleAdapter.getItem(position-1).lawsId);
				i.putExtra("title", ruleAdapter.getItem(position-1).title);
				i.putExtra("info1","颁布时间:"+ruleAdapter.getItem(position-1).promulgatedTime);
				i.putExtra("info2","颁布部门:"+ruleAdapter.getItem(position-1).promulgatedUnit);
				break;
			case 1:
				i.putExtra("id", caseAdapter.getItem(position-1).lawCaseId);
				i.putExtra("title", caseAdapter.getItem(position-1).title);
				i.putExtra("info1","审结时间:"+caseAdapter.getItem(position-1).dateTime);
				i.putExtra("info2","审结法官:"+caseAdapter.getItem(position-1).lawyerName);
				break;
			case 2:
				i.putExtra("id", knowledgeAdapter.getItem(position-1).knowledgeId);
				i.putExtra("title", knowledgeAdapter.getItem(position-1).title);
				i.putExtra("info1","时间:"+knowledgeAdapter.getItem(position-1).date);
				i.putExtra("info2","");
				break;
			case 3:
				i.putExtra("id", documentAdapter.getItem(position-1).ContractID);
				i.putExtra("title", documentAdapter.getItem(position-1).Title);
				i.putExtra("info1","时间:"+documentAdapter.getItem(position-1).DateTime);
				i.putExtra("info2","类别:"+documentAdapter.getItem(position-1).Category);
				break;
			case 4:
				i.putExtra("id", noteAdapter.getItem(position-1).DocumentID);
				i.putExtra("title", noteAdapter.getItem(position-1).Title);
				i.putExtra("info1","时间:"+noteAdapter.getItem(position-1).DateTime);
				i.putExtra("info2","类别:"+noteAdapter.getItem(position-1).Category);
				break;
			default:
				break;
			}
			startActivity(i);
		}
	}
	
	/**
	 * The handler is created with the activity, so replies are handled on the main thread, where
	 * views can be changed.
	 */
	private final Handler handler=new Handler(){
		@Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Every reply, success or failure, closes the dialog, stops both list indicators and
            // stamps the current time as the list's refresh time in yyyy-MM-dd HH:mm form.
            if(myProgressDialog.isShowing()){
                myProgressDialog.dismiss();
            }
    		yunlist.stopRefresh();
    		yunlist.stopLoadMore();
    		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
    		String nowdatestr = formatter.format(curDate);
    		yunlist.setRefreshTime(nowdatestr);
    		// The reply body is read from the message's bundle under "response"; failure replies
    		// only show a toast.
    		String response=msg.getData().getString("response");
    		// 法规数据加载完成 / 失败
    		if(msg.what==MessageData.GET_SEARCHLAWRULE_SUCCESS){
    			// Installs the rule adapter only on the first successful rule reply since the flag
    			// was set, so later pages keep the same adapter and its scroll position.
    			if(isRuleFirstLogin){
    				isRuleFirstLogin=!isRuleFirstLogin;
    				yunlist.setAdapter(ruleAdapter);
    			}
    			// Each parsed batch is appended to the accumulated list, and the whole list is
    			// handed to the adapter.
    			ArrayList<RuleData> data=RuleData.parseRuleDataFromResponse(response);
    			if(data.size()>0){
    				yunlist.setVisibility(View.VISIBLE);
    				noResult.setVisibility(View.GONE);
    				ruleDatas.addAll(data);
    				ruleAdapter.setData(ruleDatas);
    				ruleAdapter.notifyDataSetChanged();
    				// Advances the page, e.g. after pages 1 and 2 both return items nowPage is 3.
    				nowPage++;
    			}else{
    				// The no-result image replaces the list only when the first page is empty; an
    				// empty later page just ends paging with -1 and keeps the earlier results
    				// visible.
    				if(nowPage==1){
    					yunlist.setVisibility(View.GONE);
    					noResult.setVisibility(View.VISIBLE);
    				}
    				nowPage=-1;
    			}
    		}else if(msg.what==MessageData.GET_SEARCHLAWRULE_FAIL){
    			Toast.makeText(YunSearchSearchActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
    		}
    		// 案例数据加载完成 / 失败
    		if(msg.what==MessageData.GET_SEARCHLAWCASE_SUCCESS){
    			if(isCaseFirstLogin){
    				isCaseFirstLogin=!isCaseFirstLogin;
    				yunlist.setAdapter(caseAdapter);
    			}
    			ArrayList<CaseData> data=CaseData.parseCaseDataFromResponse(response);
    			if(data.size()>0){
    				yunlist.setVisibility(View.VISIBLE);
    				noResult.setVisibility(View.GONE);
    				// The cursor is taken from the last item of this batch, so the next load-more
    				// continues after it.
    				lastCaseId=String.valueOf(data.get(data.size()-1).lawCaseId);
    				caseDatas.addAll(data);
    				caseAdapter.setData(caseDatas);
    				caseAdapter.notifyDataSetChanged();
    			}else{
    				// An empty cursor means this was the first request of the search, so the empty
    				// reply is shown as no results.
    				if(lastCaseId.equals("")){
    					yunlist.setVisibility(View.GONE);
    					noResult.setVisibility(View.VISIBLE);
    				}
    				lastCaseId="-1";
    			}
    		}else if(msg.what==MessageData.GET_SEARCHLAWCASE_FAIL){
    			Toast.makeText(YunSearchSearchActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
    		}
    		// 知识数据加载完成 / 失败
    		if(msg.what==MessageData.GET_SEARCHLAWKNOWLEDGE_SUCCESS){
    			if(isKnowledgeFirstLogin){
    				isKnowledgeFirstLogin=!isKnowledgeFirstLogin;
    				yunlist.setAdapter(knowledgeAdapter);
    			}
    			ArrayList<KnowledgeData> data=KnowledgeData.parseKnowledgeDataFromResponse(response);
    			if(data.size()>0){
    				yunlist.setVisibility(View.VISIBLE);
    				noResult.setVisibility(View.GONE);
    				// Same cursor scheme as cases, keyed by knowledgeId.
    				lastKnowledgeId=String.valueOf(data.get(data.size()-1).knowledgeId);
    				knowledgeDatas.addAll(data);
    				knowledgeAdapter.setData(knowledgeDatas);
    				knowledgeAdapter.notifyDataSetChanged();
    			}else{
    				if(lastKnowledgeId.equals("")){
    					yunlist.setVisibility(View.GONE);
    					noResult.setVisibility(View.VISIBLE);
    				}
    				lastKnowledgeId="-1";
    			}
    		}else if(msg.what==MessageData.GET_SEARCHLAWKNOWLEDGE_FAIL){
    			Toast.makeText(YunSearchSearchActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
    		}
    		// 合同数据加载完成 / 失败
    		if(msg.what==MessageData.GET_SEARCHLAWCONTRACT_SUCCESS){
    			if(isDocumentFirstLogin){
    				isDocumentFirstLogin=!isDocumentFirstLogin;
    				yunlist.setAdapter(documentAdapter);
    			}
    			ArrayList<DocumentData> data=DocumentData.parseDocumentDataFromResponse(response);
    			if(data.size()>0){
    				yunlist.setVisibility(View.VISIBLE);
    				noResult.setVisibility(View.GONE);
    				// Same cursor scheme, keyed by ContractID.
    				lastContractId=String.valueOf(data.get(data.size()-1).ContractID);
    				documentDatas.addAll(data);
    				documentAdapter.setData(documentDatas);
    				documentAdapter.notifyDataSetChanged();
    			}else{
    				if(lastContractId.equals("")){
    					yunlist.setVisibility(View.GONE);
    					noResult.setVisibility(View.VISIBLE);
    				}
    				lastContractId="-1";
    			}
    		}else if(msg.what==MessageData.GET_SEARCHLAWCONTRACT_FAIL){
    			Toast.makeText(YunSearchSearchActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
    		}
    		// 文书数据加载完成 / 失败
    		if(msg.what==MessageData.GET_SEARCHLAWNOTE_SUCCESS){
    			if(isNoteFirstLogin){
    				isNoteFirstLogin=!isNoteFirstLogin;
    				yunlist.setAdapter(noteAdapter);
    			}
    			ArrayList<NoteData> data=NoteData.parseNoteDataFromResponse(response);
    			if(data.size()>0){
    				yunlist.setVisibility(View.VISIBLE);
    				noResult.setVisibility(View.GONE);
    				// Same cursor scheme, keyed by DocumentID.
    				lastNoteId=String.valueOf(data.get(data.size()-1).DocumentID);
    				noteDatas.addAll(data);
    				noteAdapter.setData(noteDatas);
    				noteAdapter.notifyDataSetChanged();
    			}else{
    				if(lastNoteId.equals("")){
    					yunlist.setVisibility(View.GONE);
    					noResult.setVisibility(View.VISIBLE);
    				}
    				lastNoteId="-1";
    			}
    		}else if(msg.what==MessageData.GET_SEARCHLAWNOTE_FAIL){
    			Toast.makeText(YunSearchSearchActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
    		}
		}
	};
}
