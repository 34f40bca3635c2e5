/*
 * Shows one one-to-one consultation and its conversation, and lets the current user post a reply.
 * onCreate reads the consultation id, builds the screen and requests the detail, and every
 * response arrives in the shared handler. A detail with at least one entry is rendered and
 * triggers a request for the reply list. A reply list triggers a category-dependent read call, and
 * a successful reply submit triggers a fresh reply list. The reply list is requested only after
 * the detail is rendered, so the lawyer name that the asker bubbles read is already set by then.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.OneToOneConsultData;
import com.example.faxunp.data.OneToOneConsultReplyData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class OneToOneDetailActivity extends Activity{
	private RelativeLayout titlebgcontent,content,onepersonreply,lawyerreply;
	private TextView titleT;
	private Button backbtn,onesendbtn;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private LayoutInflater inflater;
	private TextView onedetailtypeTxt,onedetailtitleTxt,onedetailmonthTxt,onedetailtimeTxt,onedetailaddTxt,onedetailcontenTxt,onedetailaskerTxt,onereplaynumdetailTxt;
	private ImageView onereplaydetailicon;
	private LinearLayout onecontent,onereplybackcontent;
	private EditText onesendreplyTxt;
	
	private ImageView askzuijiaimg,lawyerphoto,lawyertypeimg;
	private TextView onecontentTxt,onemonthTxt,onetimeTxt,lawyernameTxt,lawyermonthTxt,lawyertimeTxt,lawyercontentTxt,lawyerphoneTxt,onepersonName,onelawyerName;
	
	/**
	 * Taken from the launching intent's extras; it is sent as a string in every detail, reply,
	 * read and submit request.
	 */
	private int consultingId;
	/**
	 * Filled by refresh from the detail; initperson reads it when building each asker bubble.
	 */
	private String lawyerName;
	private MyProgressDialog myProgressDialog;
	private MySharedPreference mySharedPreference;
	private FXPDatabase db;
	
	/**
	 * Receives every network result, because all requests pass this handler. The progress dialog
	 * is dismissed first on any message, so each request pairs with at most one dialog. Branches
	 * are chosen by msg.what, and the raw text is always read from the "response" key of the
	 * message data.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			String response = msg.getData().getString("response");
			if (msg.what == MessageData.GET_GET1TO1REPLY_SUCCESS) {
				ArrayList<OneToOneConsultReplyData> replyDatas = OneToOneConsultReplyData.parseOneToOneConsultReplyDataFromResponse(response);
				// An empty reply list leaves the current bubbles on screen, but the read call
				// below is still made.
				if(replyDatas.size()>=1){
					refreshAnswer(replyDatas);
				}

				// Category "1" uses the pub read call and any other category uses the law read
				// call; their success messages are deliberately ignored below.
				if (mySharedPreference.getCategory().equals("1")) {
					NetworkAgent.getInstance(OneToOneDetailActivity.this).getOneToOnepubreadAPI(String.valueOf(consultingId), handler);
				} else {
					NetworkAgent.getInstance(OneToOneDetailActivity.this).getOneToOnelawreadAPI(String.valueOf(consultingId), handler);
				}
			} else if (msg.what == MessageData.GET_GET1TO1REPLY_FAIL) {
				Toast.makeText(OneToOneDetailActivity.this, "获取数据失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}

			// 这两种返回不做处理
			if (msg.what == MessageData.GET_ONETOONELAWISREAD_SUCCESS) {
			}

			if (msg.what == MessageData.GET_ONETOONEPUBISREAD_SUCCESS) {
			}

			if (msg.what == MessageData.GET_COMMITONETOONEREPLY_SUCCESS) {
				// A response whose code is "1" clears the input and reloads the reply list so the
				// new message appears; otherwise the server's "reason" field is shown.
				if (Utils.judgeCodeValid(response, "1", OneToOneDetailActivity.this)) {
					onesendreplyTxt.setText("");
					Toast.makeText(OneToOneDetailActivity.this, "提交成功！~", Toast.LENGTH_SHORT).show();
					NetworkAgent.getInstance(OneToOneDetailActivity.this).getOneToOneReplyAPI(String.valueOf(consultingId), "", handler);
				} else {
					Toast.makeText(OneToOneDetailActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_COMMITONETOONEREPLY_FAIL) {
				Toast.makeText(OneToOneDetailActivity.this, "提交失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}

			if (msg.what == MessageData.GET_ONETOONEDETAIL_SUCCESS) {
				ArrayList<OneToOneConsultData> oneConsultDatas = OneToOneConsultData.parseOneToOneConsultDataFromResponse(response, OneToOneDetailActivity.this);
				
				// No entries means the consultation is gone; the dialog's confirm button closes
				// this screen.
				if(oneConsultDatas.size()==0){
					new AlertDialog.Builder(OneToOneDetailActivity.this).setTitle("提示").setMessage("该咨询已被删除！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
				}else if (oneConsultDatas.size() > 0) {
					// Only the first entry is used. The progress dialog is shown again because the
					// reply request just sent will dismiss it when it returns.
					refresh(oneConsultDatas.get(0));
					NetworkAgent.getInstance(OneToOneDetailActivity.this).getOneToOneReplyAPI(String.valueOf(consultingId), "", handler);
					
					myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
				} else {
					Toast.makeText(OneToOneDetailActivity.this, Utils.getReturnValue(response, "reason"), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_ONETOONEDETAIL_FAIL) {
				Toast.makeText(OneToOneDetailActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Sets up the process-wide ImageLoader singleton with lowered thread priority, a single cached
	 * size per image in memory, MD5-named disk files and last-in-first-out loading.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}
	
	//初始化imageutil
	private void intImageUtil(){
		imageLoader = ImageLoader.getInstance();
		// The stub drawable is shown while a lawyer photo loads, and loaded images are cached in
		// memory and on disk and stretched to the view's exact size.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.laywernopic).cacheOnDisc().cacheInMemory().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_one_to_one_detail);
		
		mySharedPreference = new MySharedPreference(this);
		myProgressDialog = new MyProgressDialog(this);
		db=FXPDatabase.getInstance(this);
		// getExtras() is called directly, so the activity must be started with an extras bundle
		// that holds "consultingId".
		consultingId = getIntent().getExtras().getInt("consultingId");
		
		initUI();
		
		// The image loader is set up before any reply can arrive, because lawyer bubbles call
		// displayImage.
		initImageLoader(this);
		intImageUtil();
		
		NetworkAgent.getInstance(OneToOneDetailActivity.this).getOneToOneDetailAPI(String.valueOf(consultingId), handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}
	
	private void initUI(){
		inflater=LayoutInflater.from(this);
		// The shared title bar layout is inflated on its own and inserted into the odbarcontent
		// container, whose height is then fixed at 66 units scaled by StaticData.nowscale.
		titlebgcontent=(RelativeLayout) inflater.inflate(R.layout.base_sytle_title, null);
		content=(RelativeLayout) findViewById(R.id.odbarcontent);
		titleT=(TextView) titlebgcontent.findViewById(R.id.titleTxt);
		backbtn=(Button) titlebgcontent.findViewById(R.id.backbtn);
		content.addView(titlebgcontent);
		
		titleT.setText("一对一咨询");
		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		lpbg.height = (int) (66 * StaticData.nowscale);
		content.setLayoutParams(lpbg);
		StaticData.buttonScale(backbtn, 60, 45);
		backbtn.setOnClickListener(new backclick());
		
		//咨询信息
		onedetailtypeTxt=(TextView) findViewById(R.id.onedetailtypeTxt);
		onedetailtitleTxt=(TextView) findViewById(R.id.onedetailtitleTxt);
		onedetailmonthTxt=(TextView) findViewById(R.id.onedetailmonthTxt);
		onedetailtimeTxt=(TextView) findViewById(R.id.onedetailtimeTxt);
		onedetailaddTxt=(TextView) findViewById(R.id.onedetailaddTxt);
		onedetailcontenTxt=(TextView) findViewById(R.id.onedetailcontenTxt);
		onedetailcontenTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		onedetailaskerTxt=(TextView) findViewById(R.id.onedetailaskerTxt);
		onereplaynumdetailTxt=(TextView) findViewById(R.id.onereplaynumdetailTxt);
		onereplaydetailicon=(ImageView) findViewById(R.id.onereplaydetailicon);
		
		onecontent=(LinearLayout) findViewById(R.id.onecontent);
		onereplybackcontent=(LinearLayout) findViewById(R.id.onereplybackcontent);
		onesendreplyTxt=(EditText) findViewById(R.id.onesendreplyTxt);
		onesendbtn=(Button) findViewById(R.id.onesendbtn);
		
		// These two inflations are replaced each time initperson or initreply builds a bubble.
		onepersonreply=(RelativeLayout)inflater.inflate(R.layout.my_ask_style, null);
		lawyerreply=(RelativeLayout)inflater.inflate(R.layout.lawye_reply_style, null);
		
		StaticData.textViewScale(onedetailtypeTxt, 31, 117);
		StaticData.imageViewScale(onereplaydetailicon, 16, 19);
		StaticData.linearLayoutScale(onereplybackcontent, 64, 480);
		StaticData.editTextScale(onesendreplyTxt, 40, 337);
		StaticData.buttonScale(onesendbtn, 41, 99);
		onesendbtn.setOnClickListener(new replyclick());
		
		// Category "2" gets one input hint and every other category gets the other.
		if(mySharedPreference.getCategory().equals("2")){
			onesendreplyTxt.setHint("我来回答");
		}else{
			onesendreplyTxt.setHint("我来提问");
		}
	}
	
	/**
	 * Fills the header from the consultation. A specialty of 0 hides the type label, and otherwise
	 * the specialty name is shown.
	 */
	private void refresh(OneToOneConsultData data){
		lawyerName=data.lawyerName;
		//上面信息
		if(data.specialty==0){
			onedetailtypeTxt.setVisibility(View.GONE);
		}else{
			onedetailtypeTxt.setText(data.spName);
		}
		onedetailtitleTxt.setText(data.title);
		// The datetime is split on spaces. A value like "A B" puts A in the month field and B in
		// the time field, and values with no space leave both fields untouched.
		if(!data.datetime.equals("")&&data.datetime.contains(" ")){
			String[] times=data.datetime.split(" ");
			onedetailmonthTxt.setText(times[0]);
			onedetailtimeTxt.setText(times[1]);
		}
		// The address is built in two lookups: the city row for cityId, then the name of its
		// parent via parentId. The result is "parent-city", and "null-null" is shown when no city
		// row is found.
		CityData minData=db.queryMINCityNameByCityId(String.valueOf(data.cityId));
		if(minData!=null){
			String cityData=db.queryCityNameByMINCityId( String.valueOf(minData.parentId) );
			onedetailaddTxt.setText(cityData+"-"+minData.cityName);
		}else{
			onedetailaddTxt.setText("null-null");
		}
		
		onedetailcontenTxt.setText(data.intro);
		// The asker comes from the record's account when it is non-empty. Otherwise a category "1"
		// user sees their own stored account, and other users see an empty label.
		if(data.account!=null&&!data.account.equals("")){
			onedetailaskerTxt.setText(data.account);
		}else if(mySharedPreference.getCategory().equals("1")){
			onedetailaskerTxt.setText(mySharedPreference.getAccount());
		}else{
			onedetailaskerTxt.setText("");
		}
		onereplaynumdetailTxt.setText(String.valueOf(data.answerCount));
	}
	
	//刷新UI
	private void refreshAnswer(ArrayList<OneToOneConsultReplyData> temp){
		onecontent.removeAllViews();
		for(int i=0;i<temp.size();i++){
			if(temp.get(i).category==1){
				initperson(temp.get(i));
			}else{
				initreply(temp.get(i));
			}
		}
	}
	
	/**
	 * Inflates a fresh asker bubble per reply. The fields therefore point at the most recent
	 * bubble only.
	 */
	private void initperson(OneToOneConsultReplyData temp){
		onepersonreply=(RelativeLayout)inflater.inflate(R.layout.my_ask_style, null);
		
		askzuijiaimg=(ImageView) onepersonreply.findViewById(R.id.askzuijiaimg);
		onecontentTxt=(TextView) onepersonreply.findViewById(R.id.onecontentTxt);
		onemonthTxt=(TextView) onepersonreply.findViewById(R.id.onemonthTxt);
		onetimeTxt=(TextView) onepersonreply.findViewById(R.id.onetimeTxt);
		onepersonName=(TextView) onepersonreply.findViewById(R.id.onepersonName);
		
		StaticData.imageViewScale(askzuijiaimg, 31, 117);
		
		onecontentTxt.setText(temp.intro);
		// An empty lawyerName from the detail falls back to the lawyer name stored in preferences.
		if(lawyerName.equals("")){
			onepersonName.setText("@ "+mySharedPreference.getLawyerName()+" 律师");
		}else{
			onepersonName.setText("@ "+lawyerName+" 律师");
		}
		if (!temp.datetime.equals("")&&temp.datetime.contains(" ")) {
			String[] times=temp.datetime.split(" ");
			onemonthTxt.setText(times[0]);
			onetimeTxt.setText(times[1]);
		}
		onecontent.addView(onepersonreply);
	}
	/**
	 * Inflates a fresh lawyer bubble per reply and loads the photo by its form. The exact value
	 * "s_" passes the literal "null" to the loader, a value starting with "http" is used as a full
	 * URL, and anything else is appended to the fixed image base path.
	 */
	private void initreply(OneToOneConsultReplyData temp){
		lawyerreply=(RelativeLayout)inflater.inflate(R.layout.lawye_reply_style, null);
		
		lawyerphoto=(ImageView) lawyerreply.findViewById(R.id.lawyerphoto);
		lawyertypeimg=(ImageView) lawyerreply.findViewById(R.id.lawyertypeimg);
		lawyernameTxt=(TextView) lawyerreply.findViewById(R.id.lawyernameTxt);
		lawyermonthTxt=(TextView) lawyerreply.findViewById(R.id.lawyermonthTxt);
		lawyertimeTxt=(TextView) lawyerreply.findViewById(R.id.lawyertimeTxt);
		lawyercontentTxt=(TextView) lawyerreply.findViewById(R.id.lawyercontentTxt);
		lawyerphoneTxt=(TextView) lawyerreply.findViewById(R.id.lawyerphoneTxt);
		// lawyerphoto设置为空时，直接用图片名（涉及到本地默认图片的加载）
		if(temp.photo.equals("s_")){
			ImageLoader.getInstance().displayImage("null", lawyerphoto, options);
		}else if((temp.photo).substring(0,4).equals("http")){
			ImageLoader.getInstance().displayImage(temp.photo, lawyerphoto, options);
		}else{
			ImageLoader.getInstance().displayImage("http://images.example/LawyerImage/"+temp.photo, lawyerphoto, options);
		}
		lawyernameTxt.setText(temp.lawyerName);
		if (!temp.datetime.equals("")&&temp.datetime.contains(" ")) {
			String[] times=temp.datetime.split(" ");
			lawyermonthTxt.setText(times[0]);
			lawyertimeTxt.setText(times[1]);
		}
		lawyercontentTxt.setText(temp.intro);
		lawyerphoneTxt.setText("联系方式："+temp.phone);
		
		// The reply is stored on the photo view itself. The lawyerphoto field is overwritten by
		// every later bubble, so the click listener must read its data from the clicked view's
		// tag.
		lawyerphoto.setTag(temp);
		onecontent.addView(lawyerreply);
		
		lawyerphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the lawyer profile for this bubble's memberId with "activityname" set to
				// "find".
				OneToOneConsultReplyData data = (OneToOneConsultReplyData)v.getTag();
				Intent i = new Intent(OneToOneDetailActivity.this,
						LawyerInfoActivity.class);
				i.putExtra("activityname", "find");
				i.putExtra("memberId", String.valueOf(data.memberId));
				startActivity(i);
			}
		});
		
		StaticData.imageViewScale(lawyerphoto, 103, 90);
		StaticData.imageViewScale(lawyertypeimg, 103, 90);
	}

	/**
	 * Closes the screen when the title bar's back button is pressed.
	 */
	public class backclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	/**
	 * Submits the typed reply. The text is trimmed, so input made only of spaces counts as empty.
	 */
	public class replyclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String content=onesendreplyTxt.getText().toString().trim();
			//关掉输入法
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			
			if(content.equals("")){
				Toast.makeText(OneToOneDetailActivity.this, "内容不能为空！~", Toast.LENGTH_SHORT).show();
			}else{
				// Sends the consultation id, the text, and the user's category and memberId; the
				// result returns to the handler as a commit success or fail message.
				NetworkAgent.getInstance(OneToOneDetailActivity.this).replyOneToOneConsultAPI(String.valueOf(consultingId),content,mySharedPreference.getCategory(),mySharedPreference.getMemberId(),handler);
				myProgressDialog.showWithMessage("正在提交数据，请稍候！~");
			}
		}
	}
}
