/*
 * Shows one lawyer's details. onCreate builds the title bar and hides the detail views. It then
 * asks NetworkAgent for the lawyer's info using the "memberId" extra and shows a progress dialog
 * until a reply arrives. The reply reaches handler, which parses it and passes the first record to
 * refreshData. refreshData fills in the photo, VIP badge, stars, contact fields and up to three
 * specialties, then makes the views visible. The share, call, SMS and consultation actions read
 * that loaded record afterwards; lphone and fabuid are copied from it for the consultation form.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.RecommendLawyerData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.onekeyshare.OnekeyShare;
import com.example.faxunp.onekeyshare.ShareContentCustomizeDemo;
import com.example.faxunp.onekeyshare.ShareHelperActivity;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

/******************************************************************
 * 
 * @title 律师详情页
 * @Description INTENT传递LawyerId,传递上来的LawyerId,去访问接口 
 *
 *******************************************************************/
public class LawyerInfoActivity extends Activity {
	private Button backbtn, sharebtn,jianjiebtn,zixunbtn,lphonebtn,lyiduiyi;
	private ImageView lshanchangline,lbigstar1,lbigstar2,lbigstar3,lbigstar4,lbigstar5, limage,ltype;
	private RelativeLayout titlebgcontent, content;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private TextView titleT,shenfenTxt, lnameTxt,ljifenTxt,llianxiTxt,lemailTxt,lzhiyezhengTxt,lshanchang1Txt,lshanchang2Txt,lshanchang3Txt;
	private LinearLayout shanchangcontent;
	private MyProgressDialog myProgressDialog;
	private RecommendLawyerData recommendLawyerData;
	private PopupWindow phonepop;
	/**
	 * The five star views in display order; refreshData shows the first vipnum of them and removes
	 * the rest from layout.
	 */
	ArrayList<ImageView> gradeList = new ArrayList<ImageView>();
	/**
	 * The three specialty text views, filled in order from the comma-separated domainName.
	 */
	ArrayList<TextView> lshanchangeList = new ArrayList<TextView>();
	/**
	 * Holds the "memberId" extra; it is the key sent to the lawyer-info request and forwarded to
	 * the intro and Q&A screens.
	 */
	private String lawyerId;
	/**
	 * fabuid starts as the "lawyerid" extra and is replaced by the loaded lawyerId in refreshData.
	 * lphone stays empty until data loads. Both are sent to FabuAdviceActivity.
	 */
	private String fabuid,lphone="";
	/**
	 * Number of stars to show, derived from isVip in refreshData: 0, 3 or 5.
	 */
	private int vipnum;
	private MySharedPreference mySharedPreference;

	/**
	 * Receives the lawyer-info reply on the main thread. It closes the progress dialog for every
	 * message, whatever its what value, before branching on the result code.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing())
				myProgressDialog.dismiss();
			// The raw reply text is read from the "response" bundle key before the result is
			// known, so on failure it is simply unused.
			String response = msg.getData().getString("response");
			if (msg.what == MessageData.GET_LAWYERINFO_SUCCESS) {
				ArrayList<RecommendLawyerData> recommendData = RecommendLawyerData
						.parserRecommendDataFromResponse(response);
				// Only the first parsed record is used. For an empty list the user is told there
				// is no such person, and the page closes.
				if (recommendData.size() >= 1) {
					recommendLawyerData = recommendData.get(0);
					refreshData();
				} else {
					Toast.makeText(LawyerInfoActivity.this,
							"无此人信息，请稍候重试！~", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else if (msg.what == MessageData.GET_LAWYERINFO_FAIL) {
				// On failure the page stays open with the detail views still invisible, as initUI
				// left them.
				Toast.makeText(LawyerInfoActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	
	/***
	 * 图片加载第一步
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// 初始化ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				// 设置当前线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 设置划缓存文件命名方式
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 设置图片下载和显示的工作队列排序
				.build();
		// Configures the process-wide ImageLoader singleton; refreshData uses
		// ImageLoader.getInstance() directly, so this must run before any image is displayed.
		ImageLoader.getInstance().init(config);
	}

	/***
	 * 图片加载第二步
	 */
	private void intImageUtil() {
		// The stub drawable appears in limage while the photo downloads; results are cached in
		// memory and on disc.
		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.laywernopic)
		// 设置图片下载期间显示的图片
				.cacheOnDisc()
				// 设置下载的图片是否缓存在SD卡中
				.cacheInMemory()
				// 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				// 设置图片以如何的编码方式显示
				.build(); // 构建完成

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lawyer_info);
		// The dialog and preference helper are created before anything else, because handler and
		// lyiduiyiclick use them.
		myProgressDialog = new MyProgressDialog(this);
		mySharedPreference= new MySharedPreference(LawyerInfoActivity.this);
		// initUI must run before any data arrives, since refreshData and changeView write to the
		// views it looks up.
		initUI();
		initImageLoader(this);
		intImageUtil();
		// Both extras are read from getExtras(), so the starting intent must carry a bundle
		// containing "memberId" and "lawyerid".
		lawyerId=this.getIntent().getExtras().getString("memberId");
		fabuid=this.getIntent().getExtras().getString("lawyerid");

		// The request is asynchronous. Its result comes back through handler, which dismisses the
		// dialog shown on the next line.
		NetworkAgent.getInstance(this)
				.getLawyerInfoAPI(lawyerId, handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}

	
	// 初始化控件
	private void initUI() {
		inflater = LayoutInflater.from(this);
		// The title bar comes from a separate layout and is placed into the ldbarcontent container
		// of this screen.
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);

		content = (RelativeLayout) this.findViewById(R.id.ldbarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		sharebtn = (Button) titlebgcontent.findViewById(R.id.searchbtn);
		titleT.setText("律师详情");
		content.addView(titlebgcontent);

		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		// The container's height is 66 units multiplied by StaticData.nowscale; for a scale of 1.5
		// that is 99.
		lpbg.height = (int) (66 * StaticData.nowscale);

		content.setLayoutParams(lpbg);

		// The title layout's searchbtn is reused as the share button, restyled and made visible.
		sharebtn.setBackgroundResource(R.drawable.share_btn);
		sharebtn.setText("分享");
		sharebtn.setVisibility(View.VISIBLE);
		StaticData.buttonScale(backbtn, 60f, 45f);
		StaticData.buttonScale(sharebtn, 34f, 34f);

		sharebtn.setOnClickListener(new shareclick());
		backbtn.setOnClickListener(new backclick());
		
		lphonebtn = (Button) this.findViewById(R.id.lphonebtn);
		limage = (ImageView) this.findViewById(R.id.limage);
		ltype = (ImageView) this.findViewById(R.id.ltype);
		lyiduiyi = (Button) this.findViewById(R.id.lyiduiyi);
		lbigstar1 = (ImageView) this.findViewById(R.id.lbigstar1);
		lbigstar2 = (ImageView) this.findViewById(R.id.lbigstar2);
		lbigstar3 = (ImageView) this.findViewById(R.id.lbigstar3);
		lbigstar4 = (ImageView) this.findViewById(R.id.lbigstar4);
		lbigstar5 = (ImageView) this.findViewById(R.id.lbigstar5);
		// Order matters: index i in gradeList is star i+1, and refreshData hides stars by index.
		gradeList.add(lbigstar1);
		gradeList.add(lbigstar2);
		gradeList.add(lbigstar3);
		gradeList.add(lbigstar4);
		gradeList.add(lbigstar5);
		lnameTxt = (TextView) this.findViewById(R.id.lnameTxt);
		ljifenTxt = (TextView) this.findViewById(R.id.ljifenTxt);
		llianxiTxt = (TextView) this.findViewById(R.id.llianxiTxt);
		lemailTxt = (TextView) this.findViewById(R.id.lemailTxt);
		lzhiyezhengTxt = (TextView) this.findViewById(R.id.lzhiyezhengTxt);
		lshanchangline = (ImageView) this.findViewById(R.id.lshanchangline);
		lshanchang1Txt = (TextView) this.findViewById(R.id.lshanchang1Txt);
		lshanchang2Txt = (TextView) this.findViewById(R.id.lshanchang2Txt);
		lshanchang3Txt = (TextView) this.findViewById(R.id.lshanchang3Txt);
		lshanchangeList.add(lshanchang1Txt);
		lshanchangeList.add(lshanchang2Txt);
		lshanchangeList.add(lshanchang3Txt);
		jianjiebtn = (Button) this.findViewById(R.id.jianjiebtn);
		zixunbtn = (Button) this.findViewById(R.id.zixunbtn);
		shanchangcontent = (LinearLayout) this.findViewById(R.id.shanchangcontent);
 		shenfenTxt=(TextView) this.findViewById(R.id.shenfenTxt);
		
		StaticData.buttonScale(lphonebtn, 64f, 64f);
		StaticData.buttonScale(lyiduiyi, 64f, 64f);	
		StaticData.imageViewScale(limage, 159f, 138f);
		StaticData.imageViewScale(ltype, 159f, 138f);
		StaticData.imageViewScale(lbigstar1, 22f, 22f);		
		StaticData.imageViewScale(lbigstar2, 22f, 22f);
		StaticData.imageViewScale(lbigstar3, 22f, 22f);
		StaticData.imageViewScale(lbigstar4, 22f, 22f);
		StaticData.imageViewScale(lbigstar5, 22f, 22f);
		StaticData.imageViewScale(lshanchangline, 19f, 448f);
		
		StaticData.linearLayoutScale(shanchangcontent, 0f, 448f);
		StaticData.textViewScale(lshanchang1Txt, 49f, 123f);
		StaticData.textViewScale(lshanchang2Txt, 49f, 123f);
		StaticData.textViewScale(lshanchang3Txt, 49f, 123f);
		
		StaticData.buttonScale(jianjiebtn, 61f, 406f);
		StaticData.buttonScale(zixunbtn, 61f, 406f);
		jianjiebtn.setOnClickListener(new jianjieclick());
		zixunbtn.setOnClickListener(new zixunclick());
		lyiduiyi.setOnClickListener(new lyiduiyiclick());
		lphonebtn.setOnClickListener(new lphoneclick());
		// The detail views stay hidden until refreshData fills them, so no empty labels flash on
		// screen.
		changeView(false);

	}
	
	/**
	 * Toggles 15 views between VISIBLE and INVISIBLE, which keeps their layout space. The
	 * specialty texts and the intro/Q&A buttons are not touched.
	 */
	private void changeView(boolean show){
		if(show){
			lphonebtn.setVisibility(View.VISIBLE);
			limage.setVisibility(View.VISIBLE);
			ltype.setVisibility(View.VISIBLE);
			lyiduiyi.setVisibility(View.VISIBLE);
			lbigstar1.setVisibility(View.VISIBLE);		
			lbigstar2.setVisibility(View.VISIBLE);
			lbigstar3.setVisibility(View.VISIBLE);
			lbigstar4.setVisibility(View.VISIBLE);
			lbigstar5.setVisibility(View.VISIBLE);
			lnameTxt.setVisibility(View.VISIBLE);
			ljifenTxt.setVisibility(View.VISIBLE);
			llianxiTxt.setVisibility(View.VISIBLE);
			lemailTxt.setVisibility(View.VISIBLE);
			shenfenTxt.setVisibility(View.VISIBLE);
			lzhiyezhengTxt.setVisibility(View.VISIBLE);
		}
		else{
			lphonebtn.setVisibility(View.INVISIBLE);
			limage.setVisibility(View.INVISIBLE);
			ltype.setVisibility(View.INVISIBLE);
			lyiduiyi.setVisibility(View.INVISIBLE);
			lbigstar1.setVisibility(View.INVISIBLE);		
			lbigstar2.setVisibility(View.INVISIBLE);
			lbigstar3.setVisibility(View.INVISIBLE);
			lbigstar4.setVisibility(View.INVISIBLE);
			lbigstar5.setVisibility(View.INVISIBLE);
			lnameTxt.setVisibility(View.INVISIBLE);
			ljifenTxt.setVisibility(View.INVISIBLE);
			llianxiTxt.setVisibility(View.INVISIBLE);
			lemailTxt.setVisibility(View.INVISIBLE);
			shenfenTxt.setVisibility(View.INVISIBLE);
			lzhiyezhengTxt.setVisibility(View.INVISIBLE);
		}
		
	}
	/**
	 * Copies the loaded record into the views. Its branches need photo and domainName to be
	 * non-null strings.
	 */
	private void refreshData() {
		// fabuid is overwritten with the server's lawyerId, so the consultation form gets the
		// loaded id rather than the intent extra.
		fabuid=String.valueOf(recommendLawyerData.lawyerId);
		// A photo of exactly "s_" passes the literal string "null" to the loader instead of an
		// address.
		if(recommendLawyerData.photo.equals("s_")){
			ImageLoader.getInstance().displayImage("null", limage, options);
		}
		else if(recommendLawyerData.photo.startsWith("http")){
			ImageLoader.getInstance().displayImage(recommendLawyerData.photo, limage, options);
		}
		else{
			ImageLoader.getInstance().displayImage("http://www.lawsite.example/LawyerImage/"+recommendLawyerData.photo, limage, options);
		}
		// Maps isVip to a badge and star count: values below 2 give vip1 and 0 stars, 2 gives vip2
		// and 3 stars, and above 2 gives vip3 and 5 stars.
		if(recommendLawyerData.isVip<2){
			ltype.setBackgroundResource(R.drawable.vip1);
			vipnum=0;
		}
		else if(recommendLawyerData.isVip==2){
			ltype.setBackgroundResource(R.drawable.vip2);
			vipnum=3;
		}
		else if(recommendLawyerData.isVip>2){
			ltype.setBackgroundResource(R.drawable.vip3);
			vipnum=5;
		}
		lnameTxt.setText(recommendLawyerData.lawyerName);
		ljifenTxt.setText("积分："+recommendLawyerData.integral);
		llianxiTxt.setText("联系方式："+recommendLawyerData.mobile);
		// Kept so the consultation form can receive the phone number.
		lphone=recommendLawyerData.mobile;
		lemailTxt.setText("电子邮箱："+recommendLawyerData.email);
		lzhiyezhengTxt.setText("执业证号："+recommendLawyerData.practiceNumber);
		
		// Only the first three specialties are shown. For "a,b,c,d", the views get a, b and c, and
		// d is dropped. With fewer than three, the remaining views keep their existing text.
		if(!recommendLawyerData.domainName.equals("")){
			String[] areaname=recommendLawyerData.domainName.split(",");
			for (int i = 0; i < areaname.length; i++) {
				if(i<3){
					lshanchangeList.get(i).setText(areaname[i]);
				}
			}
		}
		
		changeView(true);
		// 星级显示需在changeView之后设置，否则会被全部设为可见
		for (int i = 0; i < vipnum; i++) {
			gradeList.get(i).setVisibility(View.VISIBLE);
			
		}
		// With vipnum 3, indices 3 and 4 are set to GONE, so only three stars take up space.
		for (int i = vipnum; i < gradeList.size(); i++) {
			gradeList.get(i).setVisibility(View.GONE);
		}
		
	}
	
	

	/**
	 * Closes this screen.
	 */
	public class backclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	/**
	 * Opens the share grid. The null check stops it from opening before the lawyer record has
	 * loaded, because the custom buttons read its fields.
	 */
	public class shareclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Until the lawyer has loaded there is nothing to share
			if (recommendLawyerData == null) {
				Toast.makeText(LawyerInfoActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
				return;
			}
			// platform stays null, so setPlatform is skipped below, and silent is passed as false.
			boolean silent = false;
			String platform = null;
			OnekeyShare oks = new OnekeyShare();
			oks.setNotification(R.drawable.ic_launcher, "notification");
			oks.setAddress("12345678901");
			oks.setTitle("title");
			oks.setTitleUrl("http://sharesdk.cn");
			oks.setText("text");
			oks.setImagePath("");
			oks.setImageUrl("http://img.appgo.cn/imgs/sharesdk/content/2013/07/25/1374723172663.jpg");
			oks.setUrl("http://www.sharesdk.cn");
			oks.setFilePath("");
			oks.setComment("");
			oks.setSite("");
			oks.setSiteUrl("http://sharesdk.cn");

			oks.setVenueName("Southeast in China");
			oks.setVenueDescription("This is a beautiful place!");
			oks.setLatitude(23.12262f);
			oks.setLongitude(113.37234f);

			oks.setSilent(silent);
			if (platform != null) {
				oks.setPlatform(platform);
			}

			oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

			// 自定义按钮示例

			Bitmap logo_wechat = BitmapFactory.decodeResource(getResources(), R.drawable.logo_wechat);
			String label_wechat = "微信";
			// Each custom grid entry runs its detailed_share method and then closes the grid
			// through oks.finish().
			View.OnClickListener listener_wechat = new View.OnClickListener() {

				public void onClick(View v) {

					detailed_shareToWechat();
					oks.finish();
				}
			};
			// 在九宫格设置自定义的图标
			oks.setCustomerLogo(logo_wechat, label_wechat, listener_wechat);

			Bitmap logo_tentweibo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_tentweibo);
			String label_tentweibo = "腾讯微博";
			View.OnClickListener listener_tentweibo = new View.OnClickListener() {

				public void onClick(View v) {
					detailed_shareToTentWeibo();
					oks.finish();
				}
			};
			// 在九宫格设置自定义的图标
			oks.setCustomerLogo(logo_tentweibo, label_tentweibo, listener_tentweibo);

			Bitmap logo_renren = BitmapFactory.decodeResource(getResources(), R.drawable.logo_renren);
			String label_renren = "人人网";
			View.OnClickListener listener_renren = new View.OnClickListener() {

				public void onClick(View v) {
					detailed_shareToRenRen();
					oks.finish();
				}
			};
			// 在九宫格设置自定义的图标
			oks.setCustomerLogo(logo_renren, label_renren, listener_renren);

			Bitmap logo_wechat_moments = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo_wechatmoments);
			String label_wechat_moments = "朋友圈";
			View.OnClickListener listener_wechat_moments = new View.OnClickListener() {

				public void onClick(View v) {
					detailed_shareToWechatMoments();
					oks.finish();
				}
			};
			// 在九宫格设置自定义的图标
			oks.setCustomerLogo(logo_wechat_moments, label_wechat_moments, listener_wechat_moments);

			// 启动分享
			oks.show(LawyerInfoActivity.this);
		}

	}
	/**
	 * 分享到腾讯微博
	 */
	public void detailed_shareToTentWeibo() {
		// Builds "[法律通] " followed by name, a space, mobile, two spaces and lawyerUrl. It uses
		// request code 1 so onActivityResult can report the outcome.
		final String title = "[法律通] ";
	     final String tweetURL =this.recommendLawyerData.lawyerName+" "+this.recommendLawyerData.mobile+"  "+this.recommendLawyerData.lawyerUrl;
	     final String content = title + tweetURL;
		Intent intent = ShareHelperActivity.createIntent();
		intent.putExtra("type", "tentweibo");
		intent.putExtra("content", content);
		startActivityForResult(intent, 1);
	}

	/**
	 * 分享到人人网
	 */
	public void detailed_shareToRenRen() {
		final String title = "[法律通] ";
	     final String tweetURL = this.recommendLawyerData.lawyerName+" "+this.recommendLawyerData.mobile+"  "+this.recommendLawyerData.lawyerUrl;
	     final String content = title + tweetURL;
		Intent intent = ShareHelperActivity.createIntent();
		intent.putExtra("type", "renren");
		// Unlike the other targets, this one also passes lawyerUrl under "imgUrl".
		intent.putExtra("imgUrl", this.recommendLawyerData.lawyerUrl);
		intent.putExtra("content", content);
		startActivityForResult(intent, 1);
	}

	/**
	 * 直接分享到微信
	 */
	public void detailed_shareToWechat() {
		final String title = "[法律通] ";
		final String tweetURL = this.recommendLawyerData.lawyerName+" "+this.recommendLawyerData.mobile+"  "+this.recommendLawyerData.lawyerUrl;
	     final String content = title + tweetURL;
		Intent intent = ShareHelperActivity.createIntent();
		intent.putExtra("type", "wechat");
		intent.putExtra("content", content);
		// Started with startActivity, so no cancel, success or failure toast follows a WeChat
		// share.
		startActivity(intent);
	}

	/**
	 * 直接分享到微信朋友圈
	 */
	public void detailed_shareToWechatMoments() {
		final String title = "[法律通] ";
	     final String tweetURL = this.recommendLawyerData.lawyerName+" "+this.recommendLawyerData.mobile+"  "+this.recommendLawyerData.lawyerUrl;
	     final String content = title + tweetURL;
		Intent intent = ShareHelperActivity.createIntent();
		intent.putExtra("type", "wechatmoments");
		intent.putExtra("content", content);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 from the share helpers is handled. Result 1 means cancelled, 2 means
		// succeeded and 3 means failed.
		if (requestCode == 1 && resultCode == 1) {
			Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
		}

		if (requestCode == 1 && resultCode == 2) {
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		}
		if (requestCode == 1 && resultCode == 3) {
			// On failure the helper is expected to return an intent whose extras hold
			// "error_info"; that text is appended to the toast.
			String message = data.getExtras().getString("error_info");
			Toast.makeText(this, "分享失败" + message, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Opens LawyerJieShaoActivity with the member id under the "lawyerid" key.
	 */
	public class jianjieclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		   Intent i = new Intent(LawyerInfoActivity.this, LawyerJieShaoActivity.class);
		   i.putExtra("lawyerid", lawyerId);
		   startActivity(i);
		}}
	
     /**
      * Opens AnswerZhiXunActivity with the member id under the "lawyerId" key.
      */
     public class zixunclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent i = new Intent(LawyerInfoActivity.this, AnswerZhiXunActivity.class);
			i.putExtra("lawyerId",lawyerId);
			startActivity(i);
			
		}
    	 
     }
    /**
     * Gates the consultation form. A user with no stored member id gets the login prompt. Category
     * "2" users get a notice instead. Everyone else reaches FabuAdviceActivity.
     */
    public class lyiduiyiclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(!mySharedPreference.getMemberId().equals("")){	
				if(mySharedPreference.getCategory().equals("2")){
					Toast.makeText(LawyerInfoActivity.this, "尊敬的律师您好，发布功能仅对公众用户开放！~！~", Toast.LENGTH_SHORT).show();					
				}
				else{
					// fabuid and lphone hold loaded values here because this button stays
					// invisible until refreshData has run.
					Intent i = new Intent(LawyerInfoActivity.this, FabuAdviceActivity.class);
					i.putExtra("atype", "lawyer");
					i.putExtra("lawyerId", fabuid);
					i.putExtra("lawyerphone", lphone);
					startActivity(i);
				}			
			}
			else{
				dialog();
			}
		}}
    /**
     * Asks the user to log in before posting. "登录" closes the dialog and starts LoginActivity;
     * "取消" only closes it.
     */
    protected void dialog() { 
    	 AlertDialog.Builder builder = new AlertDialog.Builder(LawyerInfoActivity.this); 
    	 builder.setMessage("请您先登录，再发布咨询。"); 
    	 builder.setTitle("提示");  
    	 builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {  
    	 public void onClick(DialogInterface dialog, int which) {  
    	       dialog.dismiss();   
    	       Intent intent = new Intent(LawyerInfoActivity.this, LoginActivity.class);  
    	       startActivity(intent); 
    	       
    	        } 
    	 }); 
    	 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
    	   public void onClick(DialogInterface dialog, int which) { 
    	    dialog.dismiss();      
    	    }
    	 });

    	 builder.create().show();
    	 } 
    /**
     * Each tap builds a new PopupWindows, which shows itself in its constructor; the reference is
     * kept in phonepop.
     */
    public class lphoneclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			phonepop = new PopupWindows(LawyerInfoActivity.this,lphonebtn);
		}}
    
    /**
     * 拨打电话、发送短信的popupwindow
     */
    public class PopupWindows extends PopupWindow {

   	/**
   	 * Full-screen popup with call, SMS and cancel buttons. It is shown at the bottom of parent's
   	 * window as soon as it is constructed.
   	 */
   	public PopupWindows(Context mContext, View parent) {

   		super(mContext);
   		View view = View
   				.inflate(mContext, R.layout.lawyer_phone_pop, null);
   		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
   		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
   		// A background drawable is set so that, with outside touch enabled, touches outside the
   		// content can dismiss the popup.
   		setBackgroundDrawable(new BitmapDrawable());
   		setOutsideTouchable(true);
   		setContentView(view);
   		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
   		update();
   		LinearLayout popcontent=(LinearLayout)view.findViewById(R.id.popcontent);
   		// This local lphonebtn is the popup's call button and shadows the activity field of the
   		// same name.
   		Button lphonebtn =(Button)view.findViewById(R.id.lphonebtn);
   		Button lmessagebtn =(Button)view.findViewById(R.id.lmessagebtn);
   		Button lcancelbtn =(Button)view.findViewById(R.id.lcancelbtn);
   		
   		StaticData.linearLayoutScale(popcontent, 255f, 304f);
   		StaticData.buttonScale(lphonebtn, 54f, 181f);
   		StaticData.buttonScale(lmessagebtn, 54f, 181f);
   		StaticData.buttonScale(lcancelbtn, 54f, 181f);
   		
   		lphonebtn.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				// An empty mobile shows a reload hint instead of dialing. ACTION_CALL dials
   				// directly, which needs the CALL_PHONE permission.
   				if(!recommendLawyerData.mobile.equals("")){
   					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + recommendLawyerData.mobile));  
   					startActivity(intent);
   				}
   				else{
   					Toast.makeText(LawyerInfoActivity.this,"电话信息不正确，请重新加载！~", Toast.LENGTH_SHORT).show();
   				}
   			}
   		});
   		
   		lmessagebtn.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				if(!recommendLawyerData.mobile.equals("")){
   				// Opens the messaging app addressed to the lawyer's mobile, with an empty message
   				// body.
   				Uri smsToUri = Uri.parse("smsto:"+recommendLawyerData.mobile);  
   	            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);  
   	            intent.putExtra("sms_body", "");   
   	            startActivity(intent);
   				}
   				else{
   					Toast.makeText(LawyerInfoActivity.this,"电话信息不正确，请重新加载！~", Toast.LENGTH_SHORT).show();
   				}
   			}
   		});
   		// Only closes the popup; nothing else is reset.
   		lcancelbtn.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View arg0) {
   				dismiss();
   			}
   		});
   		
   }}
}
