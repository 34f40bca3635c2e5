/*
 * Shows one lawyer's profile screen, loaded by the id passed in the "lawyerid" intent extra.
 * onCreate builds and scales the views, hides the header widgets, starts an asynchronous info
 * request through NetworkAgent and shows a progress dialog. The handler gets the reply, parses it
 * and keeps the first record in recommendLawyerData. refreshData then fills in the photo, name,
 * grade, stars, specialty labels and intro, and reveals the header. The call button reads that
 * same record to confirm and dial the lawyer's mobile number, so it depends on the data having
 * arrived.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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
import com.example.faxunp.data.RecommendLawyerData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class LawyerJieShaoActivity extends Activity {
	private LayoutInflater inflater;
	private RelativeLayout titlebgcontent;
	private RelativeLayout content;
	private TextView titleT;
	private Button backbtn;
	
	private ImageView jimage;
	private TextView jnameTxt;
	private TextView jtypeTxt;
	private Button ltelebtn;
	private ImageView jstar1;
	private ImageView jstar2;
	private ImageView jstar3;
	private ImageView jstar4;
	private ImageView jstar5;
	/**
	 * The five star views in on-screen order, so refreshData can show the first N of them for an
	 * N-star grade.
	 */
	private ArrayList<ImageView> starts=new ArrayList<ImageView>();
	private ImageView shanchangline;
	private LinearLayout shanchangc1;
	private LinearLayout shanchangc2;
	private TextView jshanchang1Txt;
	private TextView jshanchang2Txt;
	private TextView jshanchang3Txt;
	private TextView jshanchang4Txt;
	private TextView jshanchang5Txt;
	private TextView jshanchang6Txt;
	private TextView jshanchang7Txt;
	private TextView jshanchang8Txt;
	private TextView jshanchang9Txt;
	private TextView jshanchang10Txt;
	/**
	 * The ten specialty labels in layout order; refreshData fills at most this many.
	 */
	private ArrayList<TextView> shanchangLists =new ArrayList<TextView>();
	private ImageView jianjieline;
	private TextView jianjiecontentTxt;
	
	private RecommendLawyerData recommendLawyerData;
	private ImageLoader imageLoader ;
	private DisplayImageOptions options;
	private MyProgressDialog myProgressDialog;

	/**
	 * Receives the NetworkAgent reply, with the raw response text stored under the "response" key.
	 * On success only the first parsed record is used, so the parser must return at least one
	 * record.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the branch, so success, failure and any other message
			// code all end the loading state.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			Bundle data = msg.getData(); // 从message中获取数据
			String response = data.getString("response");
			if (msg.what==MessageData.GET_LAWYERINFO_SUCCESS){
				ArrayList<RecommendLawyerData> datas= RecommendLawyerData.parserRecommendDataFromResponse(response);
				recommendLawyerData=datas.get(0);
				refreshData();
			}else if(msg.what==MessageData.GET_LAWYERINFO_FAIL){
				Toast.makeText(LawyerJieShaoActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}	
		}
	};
	/**
	 * Sets up the shared ImageLoader singleton; this must run before any displayImage call. Cache
	 * files are named by the MD5 of the URL, and LIFO order loads the most recently requested
	 * image first.
	 */
	public static void initImageLoader(Context context) {  
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
                .threadPriority(Thread.NORM_PRIORITY - 2)  
                .denyCacheImageMultipleSizesInMemory()  
                .discCacheFileNameGenerator(new Md5FileNameGenerator())  
                .tasksProcessingOrder(QueueProcessingType.LIFO)   
                .build();  
        ImageLoader.getInstance().init(config);  
	}
	/**
	 * Display options used for the photo: the laywernopic stub shows while loading, results are
	 * cached on disc and in memory, and the image is stretched to the exact size of the view.
	 */
	private void intImageUtil(){
		 imageLoader =  ImageLoader.getInstance();  
		 options = new DisplayImageOptions.Builder()
		 .showStubImage(R.drawable.laywernopic)   
		 .cacheOnDisc()   
		 .cacheInMemory()    
		 .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)  
		 .build();   
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lawyer_jie_shao);
		myProgressDialog=new MyProgressDialog(this);
		initUI();
		// The loader is configured here, and refreshData only runs after the network reply, so the
		// loader is always ready by the time a photo is displayed.
		initImageLoader(LawyerJieShaoActivity.this);
		intImageUtil();

		Bundle extras = getIntent().getExtras();

		// The activity must be started with the lawyer id under the "lawyerid" key; the request
		// below sends this value as it is.
		String lawyerId= extras.getString("lawyerid");
		// The call returns at once; the result comes back later as a message to the handler.
		NetworkAgent.getInstance(LawyerJieShaoActivity.this).getLawyerInfoAPI(lawyerId, handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}
	/**
	 * INVISIBLE keeps each header widget's space in the layout, so the page does not jump when the
	 * data arrives and the widgets turn VISIBLE.
	 */
	private void changeView(boolean b){
		if(b){
			jimage.setVisibility(View.VISIBLE);
			jnameTxt.setVisibility(View.VISIBLE);
			jtypeTxt.setVisibility(View.VISIBLE);
			ltelebtn.setVisibility(View.VISIBLE);
			jstar1.setVisibility(View.VISIBLE);
			jstar2.setVisibility(View.VISIBLE);
			jstar3.setVisibility(View.VISIBLE);
			jstar4.setVisibility(View.VISIBLE);
			jstar5.setVisibility(View.VISIBLE);
		}else{
			jimage.setVisibility(View.INVISIBLE);
			jnameTxt.setVisibility(View.INVISIBLE);
			jtypeTxt.setVisibility(View.INVISIBLE);
			ltelebtn.setVisibility(View.INVISIBLE);
			jstar1.setVisibility(View.INVISIBLE);
			jstar2.setVisibility(View.INVISIBLE);
			jstar3.setVisibility(View.INVISIBLE);
			jstar4.setVisibility(View.INVISIBLE);
			jstar5.setVisibility(View.INVISIBLE);
		}
	}
	private void initUI(){
		inflater=LayoutInflater.from(this);
		// The title bar comes from a separate layout and is added into the jianbarcontent
		// container, whose height is then set to match.
		titlebgcontent=(RelativeLayout) inflater.inflate(R.layout.base_sytle_title, null);       	
		content=(RelativeLayout) findViewById(R.id.jianbarcontent);
		titleT=(TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("律师简介");
		backbtn=(Button) titlebgcontent.findViewById(R.id.backbtn);
		
		content.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg=content.getLayoutParams();
		// The design height of 66 is multiplied by the screen scale and truncated; for example, a
		// nowscale of 1.5 gives 99 px.
		lpbg.height=(int) (66*StaticData.nowscale);
		content.setLayoutParams(lpbg);

		StaticData.buttonScale(backbtn, 60f, 45f);
		
        
        backbtn.setOnClickListener(new backclick());
        
        jimage=(ImageView) findViewById(R.id.jimage);
		jnameTxt=(TextView) findViewById(R.id.jnameTxt);
		jtypeTxt=(TextView) findViewById(R.id.jtypeTxt);
		ltelebtn=(Button) findViewById(R.id.ltelebtn);
		jstar1=(ImageView) findViewById(R.id.jstar1);
		jstar2=(ImageView) findViewById(R.id.jstar2);
		jstar3=(ImageView) findViewById(R.id.jstar3);
		jstar4=(ImageView) findViewById(R.id.jstar4);
		jstar5=(ImageView) findViewById(R.id.jstar5);
		starts.add(jstar1);
		starts.add(jstar2);
		starts.add(jstar3);
		starts.add(jstar4);
		starts.add(jstar5);
		
		shanchangline=(ImageView) findViewById(R.id.shanchangline);
		shanchangc1=(LinearLayout) findViewById(R.id.shanchangc1);
		shanchangc2=(LinearLayout) findViewById(R.id.shanchangc2);
		jshanchang1Txt=(TextView) findViewById(R.id.jshanchang1Txt);
		jshanchang2Txt=(TextView) findViewById(R.id.jshanchang2Txt);
		jshanchang3Txt=(TextView) findViewById(R.id.jshanchang3Txt);
		jshanchang4Txt=(TextView) findViewById(R.id.jshanchang4Txt);
		jshanchang5Txt=(TextView) findViewById(R.id.jshanchang5Txt);
		jshanchang6Txt=(TextView) findViewById(R.id.jshanchang6Txt);
		jshanchang7Txt=(TextView) findViewById(R.id.jshanchang7Txt);
		jshanchang8Txt=(TextView) findViewById(R.id.jshanchang8Txt);
		jshanchang9Txt=(TextView) findViewById(R.id.jshanchang9Txt);
		jshanchang10Txt=(TextView) findViewById(R.id.jshanchang10Txt);
		shanchangLists.add(jshanchang1Txt);
		shanchangLists.add(jshanchang2Txt);
		shanchangLists.add(jshanchang3Txt);
		shanchangLists.add(jshanchang4Txt);
		shanchangLists.add(jshanchang5Txt);
		shanchangLists.add(jshanchang6Txt);
		shanchangLists.add(jshanchang7Txt);
		shanchangLists.add(jshanchang8Txt);
		shanchangLists.add(jshanchang9Txt);
		shanchangLists.add(jshanchang10Txt);
		jianjieline=(ImageView) findViewById(R.id.jianjieline);
		jianjiecontentTxt=(TextView) findViewById(R.id.jianjiecontentTxt);	
		
		StaticData.imageViewScale(jimage, 159f, 138f);
		StaticData.buttonScale(ltelebtn, 64f, 64f);
		StaticData.imageViewScale(jstar1, 22f, 22f);
		StaticData.imageViewScale(jstar2, 22f, 22f);
		StaticData.imageViewScale(jstar3, 22f, 22f);
		StaticData.imageViewScale(jstar4, 22f, 22f);
		StaticData.imageViewScale(jstar5, 22f, 22f);
		StaticData.imageViewScale(shanchangline, 19f, 451f);
		StaticData.linearLayoutScale(shanchangc1, 0f, 451f);
		StaticData.linearLayoutScale(shanchangc2, 0f, 451f);
		StaticData.imageViewScale(jianjieline, 19f, 451f);
		ltelebtn.setOnClickListener(new callclick());	
		// The header stays hidden until refreshData has real values to show.
		changeView(false);
	}
	private void refreshData(){
		// 律师头像
		if(recommendLawyerData.photo.equals("s_")){
			imageLoader.displayImage("null", jimage, options);
		}else{
			// Absolute URLs are used as they are; a bare file name is added to the image host's
			// LawyerImage path.
			if(recommendLawyerData.photo.startsWith("http")){
				imageLoader.displayImage(recommendLawyerData.photo, jimage, options);
			}else{
				imageLoader.displayImage("http://www.images.example/LawyerImage/"+recommendLawyerData.photo, jimage, options);
			}		
		}
		
		// 律师名字
		jnameTxt.setText(recommendLawyerData.lawyerName);

		// 等级
		int startNum = 0;
		// Grade mapping: isVip below 2 gives the certified title and 0 stars, exactly 2 gives 3
		// stars, and above 2 gives 5 stars. For example, isVip 3 gives the chief title and five
		// stars.
		if (recommendLawyerData.isVip < 2) {
			jtypeTxt.setText("认证律师");
			startNum = 0;
		} else if (recommendLawyerData.isVip == 2) {
			jtypeTxt.setText("专业律师");
			startNum = 3;
		} else if (recommendLawyerData.isVip > 2) {
			jtypeTxt.setText("首席律师");
			startNum = 5;
		}
		
		// 擅长领域
		if (!recommendLawyerData.domainName.equals("")) {
			String[] domains = recommendLawyerData.domainName.split(",");
			for (int i = 0; i < domains.length && i < 10; i++) {
				shanchangLists.get(i).setText(domains[i]);
			}
		}
		// 简介
		recommendLawyerData.intro= recommendLawyerData.intro.replaceAll("&lt.*?gt;", "");
		recommendLawyerData.intro= recommendLawyerData.intro.replaceAll("&amp.*?gt;", "");
		recommendLawyerData.intro= recommendLawyerData.intro.replaceAll("&amp.*?sp;", "");
		
		// The new DisplayMetrics is replaced at once by the app's own metrics. Only xdpi is then
		// read.
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		// Tabs are widened by horizontal density: up to 180 dpi one tab stays one, above 180 and
		// up to 240 each becomes two, and above 240 each becomes three. For example, an xdpi of
		// 320 turns every tab into three.
		if(dm.xdpi<=180){
			recommendLawyerData.intro= recommendLawyerData.intro.replaceAll("\t", "\t");
		}else if (dm.xdpi<=240&&dm.xdpi>180) {
			recommendLawyerData.intro= recommendLawyerData.intro.replaceAll("\t", "\t\t");
		}else {
			recommendLawyerData.intro= recommendLawyerData.intro.replaceAll("\t", "\t\t\t");
		}
		
		jianjiecontentTxt.setText(recommendLawyerData.intro);
		// The order matters here. changeView(true) first shows all five stars, then the loops keep
		// stars below startNum and set the rest to GONE. For example, startNum 3 shows stars 1 to
		// 3 and removes 4 and 5 from the layout.
		changeView(true);
		for (int i = 0; i < startNum; i++) {
			starts.get(i).setVisibility(View.VISIBLE);			
		}
		for (int i = startNum; i < starts.size(); i++) {
			starts.get(i).setVisibility(View.GONE);
			
		}
	}
	/**
	 * The back button only closes this screen and returns to the one that opened it.
	 */
	public class backclick implements android.view.View.OnClickListener{
    	

		@Override
		public void onClick(View v) {
			finish();			
		}
    }
	public class callclick implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			phonedialog();
		}
    }
	/**
	 * Reads recommendLawyerData, so it needs the info reply to have been handled before the call
	 * button is pressed. The message shows the name and mobile number. Confirming dismisses the
	 * dialog, then either dials the number at once with ACTION_CALL, which Android allows only
	 * with the CALL_PHONE permission, or shows a toast when the number is empty.
	 */
	protected void phonedialog() {  
        AlertDialog.Builder builder = new AlertDialog.Builder(LawyerJieShaoActivity.this);  
        builder.setMessage("欢迎致电"+recommendLawyerData.lawyerName+"律师("+recommendLawyerData.mobile+")");  
        builder.setTitle("提示");  
        builder.setPositiveButton("确定",  
                        new android.content.DialogInterface.OnClickListener() {  
                            @Override  
                            public void onClick(DialogInterface dialog, int which) {  
                                dialog.dismiss(); 
                                Intent intent;	
                               if(!recommendLawyerData.mobile.equals("")){
	                       			intent = new Intent(  
		                                Intent.ACTION_CALL,  
		                                Uri.parse("tel:"+recommendLawyerData.mobile)); 	
	                       			startActivity(intent); 
                               }else{
                            	    Toast.makeText(LawyerJieShaoActivity.this, "电话信息不正确，请重新加载！~", Toast.LENGTH_SHORT).show();
                               }	
                            }  
                        });  
        // Cancelling only closes the dialog and places no call.
        builder.setNegativeButton("取消",  
                        new android.content.DialogInterface.OnClickListener() {  
                            @Override  
                            public void onClick(DialogInterface dialog, int which) {  
                                dialog.dismiss();  
                            }  
                        });  
        builder.create().show();  
    } 

}
