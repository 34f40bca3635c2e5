/*
 * Shows one legal consultation with its appended follow-ups and replies, and lets the asker or a
 * verified lawyer post more. onCreate reads the viewer's member id, category and auth flag from
 * shared preferences and decides whether the reply box is shown. It then requests the detail
 * through NetworkAgent, and the handler parses the response into detailData and answerdatas before
 * refreshUI rebuilds the thread. Sending calls appendAskApi or addAskAnswerApi, depending on the
 * viewer and on whether a reply row is selected in lastLayout. Each successful post re-requests
 * the detail, so the thread is redrawn from server data; replyCount, lastLayout and listnerId are
 * shared between the click listeners and the handler.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.CityData;
import com.example.faxunp.data.ConsultAndReplayAnswerData;
import com.example.faxunp.data.ConsultSquareDate;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class AdviceDetailActivity extends Activity {

	private RelativeLayout content;
	private Button backbtn;
	private TextView titleT;
	
	private TextView legaldetailtypeTxt;
	private TextView legaldetailtitleTxt;
	private TextView legaldetailmonthTxt;
	private TextView legaldetailtimeTxt;
	private TextView legaldetailaddTxt;
	private TextView legaldetailcontenTxt;
	private TextView legaldetailaskerTxt;
	
	private TextView replaynumdetailTxt;
	private ImageView replaydetailicon;
	
	private RelativeLayout 	titlebgcontent;
	private LayoutInflater inflater;
	
	/**
	 * Replaced wholesale by each successful detail response; refreshUI walks it twice, once per
	 * answer category.
	 */
	private ArrayList<ConsultAndReplayAnswerData> answerdatas = new ArrayList<ConsultAndReplayAnswerData>();
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private Button sendbtn;
	private EditText sendreplyTxt;
	
	private LinearLayout zuijiacontent;
	private LinearLayout replybackcontent;
	private LinearLayout timecontent;
	
	private RelativeLayout zuijia;
	private TextView zuijiacontentTxt;
	private TextView zuijiatimeTxt;
	private TextView zuijiamonthTxt;
	private ImageView zuijiaimg;
	private ImageView nowzuijiaimg;
	
	private RelativeLayout replyToLawyer;
	private TextView replyLawyer;
	private TextView replyContentTxt;
	private TextView replytimeTxt;
	private TextView replymonthTxt;
	private ImageView replyzuijiaimg;
	
	private RelativeLayout lawyerreply;
	private ImageView lawyerphoto;
	private TextView lawyernameTxt;
	private TextView lawyercontentTxt;
	private TextView lawyertimeTxt;
	private TextView lawyermonthTxt;
	private TextView lawyerphoneTxt;
	private ImageView lawyertypeimg;
	
	private MySharedPreference mySharedPreference;
	private NetworkAgent netAgent;
	private MyProgressDialog myProgressDialog;
	
	/**
	 * Reply row the asker last tapped and highlighted gray; null means no row is selected, so a
	 * send appends to the question instead of answering a lawyer.
	 */
	private RelativeLayout lastLayout;
	
	private ConsultSquareDate detailData;
	private FXPDatabase db;
	
	private String currentMemberId;
	private String myMemberId;
	private String myCategory;
	private String myAnth;
	
	/**
	 * Member id passed to addAskAnswerApi: for a verified lawyer it is the asker's id, for the
	 * asker it is the memberId of the tapped reply.
	 */
	private String listnerId;
	private String askId;
	private String actName;
	private String pretype;
	/**
	 * Total rows in the thread (appended texts plus both answer categories); refreshUI recomputes
	 * it from zero each time.
	 */
	private int replyCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advice_detail);
		
		myProgressDialog = new MyProgressDialog(this);
		mySharedPreference = new MySharedPreference(this);
		netAgent = NetworkAgent.getInstance(this);
		db = FXPDatabase.getInstance(this);
		initUI();
		intImageUtil();
		myMemberId = mySharedPreference.getMemberId();
		myCategory = mySharedPreference.getCategory();
		myAnth = mySharedPreference.getAnth();
		
		// Category "1" keeps the box only when the viewer is the asker, and their sends become
		// follow-up questions. Category "2" keeps it only when the auth flag is "1", addressing
		// replies to the asker. Any other category hides the box. initUI must have run first
		// because it sets currentMemberId from the Intent.
		if(myCategory.equals("1")){
			if(!myMemberId.equals(currentMemberId)){
				replybackcontent.setVisibility(View.GONE);
			}else{
				sendreplyTxt.setHint("追加提问...");
			}
		}else if(myCategory.equals("2")){
			if(myAnth.equals("1")){
				sendreplyTxt.setHint("我来回复...");
				listnerId = currentMemberId;
			}else{
				replybackcontent.setVisibility(View.GONE);
			}
		}else{
			replybackcontent.setVisibility(View.GONE);
		}

		// Requested only after the views exist, because the handler writes into them when the
		// response arrives.
		netAgent.getConsultAndReplyDetailAPI(askId,handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}

	/**
	 * Shows the laywernopic stub while an image loads and caches results on disk and in memory;
	 * initreply uses these options for every lawyer photo.
	 */
	private void intImageUtil() {
		imageLoader=ImageLoader.getInstance();
		 options = new DisplayImageOptions.Builder()
		 .showStubImage(R.drawable.laywernopic)
				.cacheOnDisc()
				.cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
		 
	}

	private void initUI() {
		 inflater = LayoutInflater.from(AdviceDetailActivity.this);
		 // The inflated title bar goes into advicebarcontent, whose height is scaled from 66; with
		 // nowscale 1.5 that gives 99 px.
		 titlebgcontent = (RelativeLayout) inflater.inflate(R.layout.base_sytle_title, null);
		 content = (RelativeLayout) findViewById(R.id.advicebarcontent);
		 titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		 backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		 content.addView(titlebgcontent);
		 titleT.setText("咨询与回复");
		 ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		 lpbg.height = (int)(66 * StaticData.nowscale);
		 content.setLayoutParams(lpbg);
		 StaticData.buttonScale(backbtn, 60, 45);
		 backbtn.setOnClickListener(new backclick());
		 Intent i = getIntent();
			// askId keys every network call here; memberId arrives as an int and is turned into a
			// string so it can be compared with the preference value.
			pretype = (String) i.getSerializableExtra("nowtype");
			actName = (String) i.getSerializableExtra("activityname");
			askId = i.getExtras().getString("askId");

			replyCount = 0;
			int position = i.getExtras().getInt("pos");
			currentMemberId = String.valueOf(i.getExtras().getInt("memberId"));
		 legaldetailtypeTxt = (TextView) findViewById(R.id.legaldetailtypeTxt);
		 legaldetailtitleTxt = (TextView) findViewById(R.id.legaldetailtitleTxt);
		 legaldetailmonthTxt = (TextView) findViewById(R.id.legaldetailmonthTxt);
		 legaldetailtimeTxt = (TextView) findViewById(R.id.legaldetailtimeTxt);
		 legaldetailaddTxt = (TextView) findViewById(R.id.legaldetailaddTxt);
		 legaldetailcontenTxt = (TextView) findViewById(R.id.legaldetailcontenTxt);
		 legaldetailaskerTxt = (TextView) findViewById(R.id.legaldetailaskerTxt);
		 
		 replaynumdetailTxt = (TextView) findViewById(R.id.replaynumdetailTxt);
		 replaydetailicon = (ImageView) findViewById(R.id.replaydetailicon);
		 
		 zuijiacontent = (LinearLayout) findViewById(R.id.zuijiacontent);
		 replybackcontent = (LinearLayout) findViewById(R.id.replybackcontent);
		 timecontent = (LinearLayout) findViewById(R.id.timecontent);
		 
		 sendreplyTxt = (EditText) findViewById(R.id.sendreplyTxt);
		 sendbtn = (Button) findViewById(R.id.sendbtn);
		 
		 // These first inflations are throwaway; initzuijia and initreply inflate a fresh row for
		 // every entry.
		 zuijia = (RelativeLayout) inflater.inflate(R.layout.zuijia_item_style, null);
		 lawyerreply = (RelativeLayout) inflater.inflate(R.layout.lawye_reply_style, null);
		 // The time block stays hidden until refreshUI has data to put in it.
		 zuijiaimg = (ImageView) findViewById(R.id.zuijiaimg);
		 zuijiaimg.setVisibility(View.GONE);
		 timecontent.setVisibility(View.GONE);
		 

			StaticData.textViewScale(legaldetailtypeTxt, 31, 117);
			StaticData.imageViewScale(zuijiaimg, 31, 117);
			StaticData.imageViewScale(replaydetailicon,16,19);
			StaticData.linearLayoutScale(replybackcontent, 64, 480);
			StaticData.editTextScale(sendreplyTxt, 40, 337);
			StaticData.buttonScale(sendbtn,41,99);
			sendbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					String info=sendreplyTxt.getText().toString();
//				获取输入法管理器
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
//					关闭软键盘
						imm.hideSoftInputFromWindow(AdviceDetailActivity.this.getWindow().getDecorView().getWindowToken(), 0);
					}
					// Empty input sends nothing, although the keyboard is still closed.
					if(info!=null&&!info.equals("")){
						// The asker with no reply selected appends to the question itself
						if(myCategory.equals("1")&&lastLayout==null){
							// Follow-ups are stored as one comma-joined string, so the new text is
							// joined onto the old; existing "a,b" plus "c" is sent as "a,b,c",
							// which refreshUI later splits back into three rows.
							if(detailData.append!=null&&!detailData.append.equals(""))
								info = detailData.append+","+info;
							netAgent.appendAskApi(askId, info, myMemberId, handler);
							myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
						}else{
							// Covers a lawyer's reply and an asker answering a selected lawyer;
							// listnerId decides who it is addressed to.
							netAgent.addAskAnswerApi(askId, info, myMemberId, listnerId, handler);
							myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
						}
					}
					
				}
			});
		 
		 // The list position picks one of six badge backgrounds in turn; for example position 8
		 // gives 8 % 6 = 2, so legaltype3.
		 if(position%6==0){
			 legaldetailtypeTxt.setBackgroundResource(R.drawable.legaltype1);
		 }else if(position%6==1){
			 legaldetailtypeTxt.setBackgroundResource(R.drawable.legaltype2);
		 }else if(position%6==2){
			 legaldetailtypeTxt.setBackgroundResource(R.drawable.legaltype3);
		 }else if(position%6==3){
			 legaldetailtypeTxt.setBackgroundResource(R.drawable.legaltype4);
		 }else if(position%6==4){
			 legaldetailtypeTxt.setBackgroundResource(R.drawable.legaltype5);
		 }else if(position%6==5){
			 legaldetailtypeTxt.setBackgroundResource(R.drawable.legaltype6);
		 }
		 
		 
		// Lets a long question body scroll inside its own TextView.
		legaldetailcontenTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		
	}
	
	public class  backclick implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			AdviceDetailActivity.this.finish();
		}
		
	}
	
	/**
	 * Rebuilds the thread in a fixed order: appended follow-ups, then category 1 entries, then
	 * category 2 entries. zuijiacontent is cleared first, so redrawing after each post does not
	 * duplicate rows.
	 */
	private void refreshUI(){
		
		replyCount = 0;
		legaldetailtypeTxt.setText(detailData.specialtyName);
		legaldetailtitleTxt.setText(detailData.title);
		
		// datetime holds two parts split by a space: the part before goes to the month view and
		// the part after to the time view.
		String[] date =  detailData.datetime.split(" ");
		legaldetailtimeTxt.setText(date[1]);
		legaldetailmonthTxt.setText(date[0]);
		legaldetailaddTxt.setText(detailData.cityIdName);
		// Turns the doubly encoded angle-bracket entities in the question body back into "<" and
		// ">".
		String content = detailData.intro.replace("&amp;lt;", "<");
		content = content.replace("&amp;gt;", ">");
		legaldetailcontenTxt.setText(content);
		legaldetailaskerTxt.setText(detailData.userName);
		replaynumdetailTxt.setText(String.valueOf(replyCount));
		
		timecontent.setVisibility(View.VISIBLE);
		
		zuijiacontent.removeAllViews();
		// Each comma-separated follow-up becomes its own row and adds one to replyCount.
		if(!detailData.append.equals("")){
			String[] appendArr = detailData.append.split(",");
			for(int i=0;i<appendArr.length;i++){
				initzuijia(appendArr[i]);
			}
			if(appendArr.length!=0)
			replyCount+=appendArr.length;
		}
		
		for(ConsultAndReplayAnswerData itemData : answerdatas){
			if(itemData.category == 1){
				initreplayToLawyer(itemData);
			}
		}
		for(ConsultAndReplayAnswerData itemData : answerdatas){
			if(itemData.category == 2){
				initreply(itemData);
			}
		}
		
		// Overwrites the zero written above, now that every row has been counted.
		replaynumdetailTxt.setText(String.valueOf(replyCount));
	}
	
	/**
	 * Builds one follow-up row; its month and time views are hidden because appended text carries
	 * no timestamp.
	 */
	private void initzuijia(String content) {
		
		zuijia = (RelativeLayout) inflater.inflate(R.layout.zuijia_item_style, null);
		nowzuijiaimg = (ImageView) zuijia.findViewById(R.id.nowzuijiaimg);
		 zuijiacontentTxt = (TextView) zuijia.findViewById(R.id.zuijiacontentTxt);
		 zuijiamonthTxt = (TextView) zuijia.findViewById(R.id.zuijiamonthTxt);
		 zuijiatimeTxt = (TextView) zuijia.findViewById(R.id.zuijiatimeTxt);
		 StaticData.imageViewScale(nowzuijiaimg, 31, 117);
		 zuijiamonthTxt.setVisibility(View.GONE);
		 zuijiatimeTxt.setVisibility(View.GONE);
		 zuijiacontent.addView(zuijia);
		 zuijiacontentTxt.setText(content);
		
	}
	
	/**
	 * Builds one lawyer reply row and counts it. The answer data is stored as a tag on both the
	 * photo and the row, so the click listeners read it back from the clicked view.
	 */
	private void initreply(ConsultAndReplayAnswerData data){
		replyCount++;
		lawyerreply = (RelativeLayout) inflater.inflate(R.layout.lawye_reply_style, null);
		lawyerphoto =(ImageView) lawyerreply.findViewById(R.id.lawyerphoto);
		lawyernameTxt = (TextView) lawyerreply.findViewById(R.id.lawyernameTxt);
		lawyermonthTxt = (TextView) lawyerreply.findViewById(R.id.lawyermonthTxt);
		lawyertimeTxt = (TextView) lawyerreply.findViewById(R.id.lawyertimeTxt);
		lawyercontentTxt = (TextView) lawyerreply.findViewById(R.id.lawyercontentTxt);
		lawyerphoneTxt = (TextView) lawyerreply.findViewById(R.id.lawyerphoneTxt);
		lawyerphoto.setTag(data);
		zuijiacontent.addView(lawyerreply);
		StaticData.imageViewScale(lawyerphoto, 103, 90);

		// A null or empty photo leaves the stub in place. "s_" is passed to the loader as the
		// string "null". A value starting with "http" is loaded as is, and anything else is
		// treated as a file name under the site's lawyer image folder.
		if (data.photo!=null&&!data.photo.equals("")) {
			if (data.photo.equals("s_")){
				ImageLoader.getInstance().displayImage("null", lawyerphoto, options);
			}else{
					if (data.photo.startsWith("http")) {
						ImageLoader.getInstance().displayImage(
								data.photo, lawyerphoto, options);
					} else {
						imageLoader.displayImage(
								"http://www.lawsite.example/LawyerImage/" + data.photo,
								lawyerphoto, options);
					}
			}
		}
		 lawyernameTxt.setText(data.lawyerName);
		 // Carriage-return entities in the reply text are shown as spaces.
		 String datacontent = data.intro.replace("&#xD;", " ");
		 lawyercontentTxt.setText(datacontent);
		 lawyerphoneTxt.setText("联系方式："+data.lawyerPhone);
		 lawyermonthTxt.setText(data.datetime);
		 lawyerreply.setTag(data);
		 // Tapping the photo opens LawyerInfoActivity for that lawyer, passing the memberId as a
		 // string.
		 lawyerphoto.setOnClickListener(new View.OnClickListener() {
			 
			 @Override
			 public void onClick(View v){
				 ConsultAndReplayAnswerData data = (ConsultAndReplayAnswerData) v.getTag();
				 Intent i = new Intent(AdviceDetailActivity.this,LawyerInfoActivity.class);
				 i.putExtra("activityname", "find");
					i.putExtra("memberId", String.valueOf(data.memberId));
					startActivity(i);
			 }
		});
		 // Only the asker can select a reply. Tapping a row clears the previous highlight, grays
		 // the new one and sets the hint and listnerId to that lawyer, so the next send goes
		 // through addAskAnswerApi.
		 if(myCategory.equals("1")&&myMemberId.equals(currentMemberId)){
			 lawyerreply.setOnClickListener(new View.OnClickListener() {
				 
						@Override
						public void onClick(View view) {
							RelativeLayout currentLayout = (RelativeLayout)view;
							if(lastLayout!=null)
								lastLayout.setBackgroundColor(Color.TRANSPARENT);
							lastLayout = currentLayout;
							currentLayout.setBackgroundColor(Color.GRAY);
							ConsultAndReplayAnswerData data = (ConsultAndReplayAnswerData) currentLayout.getTag();
							sendreplyTxt.setHint("回复"+data.lawyerName+"律师");
							listnerId = String.valueOf(data.memberId);
						}
					});
		 }
		
	}
	
	private void initreplayToLawyer(ConsultAndReplayAnswerData data){
		replyCount++;
		replyToLawyer = (RelativeLayout) inflater.inflate(R.layout.zuijia_reply_style, null);
		 replyzuijiaimg = (ImageView) replyToLawyer.findViewById(R.id.replyzuijiaimg);
		 replyLawyer = (TextView) replyToLawyer.findViewById(R.id.zuijialawyer);
		 replyContentTxt = (TextView) replyToLawyer.findViewById(R.id.zuijiacontentTxt);
		 replymonthTxt = (TextView) replyToLawyer.findViewById(R.id.zuijiamonthTxt);
		 replytimeTxt = (TextView) replyToLawyer.findViewById(R.id.zuijiatimeTxt);
		 StaticData.imageViewScale(replyzuijiaimg, 31, 117);
		 
		 zuijiacontent.addView(replyToLawyer);
		 String _lawyer = "@"+data.lawyerName+" 律师";
		 replyLawyer.setText(_lawyer);
		 String datacontent = data.intro.replace("&#xD;", " ");
		 replyContentTxt.setText(datacontent);
	}
	
	/**
	 * Receives every network result for this screen. It first dismisses the progress dialog, then
	 * reads the body from the "response" key and branches on msg.what.
	 */
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			
			String response = msg.getData().getString("response");
			if(msg.what == MessageData.GET_CONSULANDREPLYDETAIL_SUCCESS){
				// A result of "0" means the consultation was deleted; the dialog's button closes
				// the screen, and the early return skips parsing.
				if(Utils.getReturnValue(response, "result").equals("0")){
					new AlertDialog.Builder(AdviceDetailActivity.this).setTitle("提示").setMessage("该咨询已被删除！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AdviceDetailActivity.this.finish();
						}
					}).show();
					return;
				}
				detailData = ConsultAndReplayAnswerData.parseConsultSquareDateFromResponse(response);
				// Specialty and city ids are turned into names through the local database. The
				// city shows as "parent-city" only when the city row is found; otherwise
				// cityIdName keeps its parsed value.
				detailData.specialtyName =  db.querySpecialtyNameBySpecialtyId(String.valueOf(detailData.specialtyId));
				CityData cityData = db.queryMINCityNameByCityId(String.valueOf(detailData.cityId));
				if(cityData!=null)
					detailData.cityIdName = db.queryCityNameByMINCityId(String.valueOf(cityData.parentId)) + "-" + cityData.cityName;
				
				answerdatas = ConsultAndReplayAnswerData.parseConsultAndReplayAnswerDataFromResponse(response);
				refreshUI();
				
				// After a load, the consultation is marked read through the public or the lawyer
				// endpoint, depending on the viewer's category.
				if(mySharedPreference.getCategory().equals("1"))
					netAgent.getAdvicePubreadAPI(askId, mySharedPreference.getMemberId(), handler);
				else
					netAgent.getAdvicelawreadAPI(askId, mySharedPreference.getMemberId(), handler);
				
			}else if(msg.what == MessageData.GET_CONSULANDREPLYDETAIL_FAIL){
				// A failed load shows a toast and closes the screen, since there is nothing to
				// display.
				Toast.makeText(AdviceDetailActivity.this, "加载详细失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
				finish();
			}
			if(msg.what == MessageData.GET_ADVICELAWISREAD_SUCCESS){
			}else if(msg.what == MessageData.GET_ADVICEPUBISREAD_SUCCESS){
			}
			if(msg.what == MessageData.GET_APPEND_ASK_SUCCESS){
				// Reloads the detail so the new follow-up appears. The count is bumped for
				// immediate display, and the next refreshUI recomputes it from fresh data.
				netAgent.getConsultAndReplyDetailAPI(askId, handler);
				sendreplyTxt.setText("");
				replyCount=replyCount+1;
				replaynumdetailTxt.setText(String.valueOf(replyCount));
			}else if(msg.what == MessageData.GET_APPEND_ASK_FAIL){
				Toast.makeText(AdviceDetailActivity.this, "提交数据失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
			if(msg.what == MessageData.GET_ADD_ASK_SUCCESS){
				netAgent.getConsultAndReplyDetailAPI(askId, handler);
				// Clearing the selection makes the asker's next send default back to appending a
				// follow-up.
				lastLayout = null;
				sendreplyTxt.setText("");
				replyCount=replyCount+1;
				replaynumdetailTxt.setText(String.valueOf(replyCount));
			}else if(msg.what == MessageData.GET_ADD_ASK_FAIL){
				Toast.makeText(AdviceDetailActivity.this, "提交数据失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	private int num = 0;
}
