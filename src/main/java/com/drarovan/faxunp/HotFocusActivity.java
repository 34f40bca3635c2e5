/*
 * Shows a hot-topics news screen inside a left sliding menu layout. onCreate builds the title bar
 * and menu buttons and asks NetworkAgent for the list, and the reply handler parses the result
 * into datas. The first four items feed a looping image banner: a ViewPager with a wrap-around
 * page at each end, dot indicators and a caption. Items from the fifth on fill the ListView.
 * TaggleHandler advances the banner on a timer through the shared currentItem index, which
 * onPageSelected also rewrites after swipes. Tapping a banner page or a list row opens
 * HotFocusDetailActivity with the item's url, and each menu button starts another screen and
 * finishes this one.
 */
package com.drarovan.faxunp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.data.HotFocusData;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.adapt.HotListAdapter;
import com.drarovan.sliderUi.LeftSliderLayout;
import com.drarovan.sliderUi.StaticData;
import com.drarovan.viewpaper.AdvInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotFocusActivity extends Activity implements OnPageChangeListener {

	private Button leftbtn;// 左导航按钮
	private LeftSliderLayout leftSliderLayout;
	private RelativeLayout titlebgcontent, leftSlidermain, leftbarcontent;
	private LayoutInflater inflater;
	private TextView titleT, viewbackTxt;
	private ViewPager mPager;
	/**
	 * One dot per banner page, so index i here matches pager page i.
	 */
	private List<ImageView> dotList;
	private LinearLayout dot;
	/**
	 * Banner pages: list.size() + 2 views, where page 0 mirrors the last item and the final page
	 * mirrors the first.
	 */
	private ArrayList<View> views;
	private View view1;
	/**
	 * Banner items, at most four, taken from the head of datas by bindList.
	 */
	private List<AdvInfo> list = new ArrayList<AdvInfo>();
	/**
	 * Pager page, not list index, that the timer shows next; 1 is the first real item because page
	 * 0 is the wrap-around copy. It is static, so all instances of this activity share it.
	 */
	public static int currentItem = 1; // 当前图片的索引号
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private MyProgressDialog myProgressDialog;
	/**
	 * Parsed reply; indices 0 to 3 go to the banner, and index 4 onward goes to the list.
	 */
	private ArrayList<HotFocusData> datas = new ArrayList<HotFocusData>();
	private ListView hotlist;
	/**
	 * Row maps for HotListAdapter with keys title, pic, url and isnew; a row's position is its
	 * index here, so itemclickFun can look up the url by position.
	 */
	private ArrayList<HashMap<String, Object>> falvlistItem;
	private HotListAdapter hotAdapter;
	/**
	 * Number of list rows: datas.size() minus 4 when more than four items came back, else 0.
	 */
	private int count;
	private Button lefthomebtn, leftlegalbtn, leftlawyerbtn, leftcasebtn,
			leftfocusbtn, leftsearchbtn, leftpersonbtn;
	private MySharedPreference mySharedPreference;

	/**
	 * Runs on the main thread's looper, so onCreate has already shown the progress dialog before
	 * any reply is handled here.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, success or not, closes the dialog; only GET_HOTFOCUSLIST_SUCCESS goes
			// on to build the screen.
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			String response = msg.getData().getString("response");
			// 热点聚焦接口返回
			if (msg.what == MessageData.GET_HOTFOCUSLIST_SUCCESS) {
				datas = HotFocusData.parseHotFocusDataList(response);
				// The list is built before the empty check, so a reply with no items still
				// installs a new, empty adapter.
				initlist();
				// The banner needs at least one item; with no news it is left empty.
				if (datas.size() == 0) {
					return;
				}
				initViewPager();
				initDot();
				// The first automatic advance comes 4 s after the data arrives; later ones come
				// every 5 s from TaggleHandler.
				taggletHandler.sleep(4000);
				// Sets StaticData.nowscale from the screen width and sizes the pager and caption;
				// it runs only when the banner exists, since it reads mPager.
				setScarle();
			}
		}

	};

	/**
	 * Sets up the global ImageLoader singleton: thread priority 3, one cached size per image in
	 * memory, disc cache files named by the MD5 of the URI, and the newest requests served first
	 * (LIFO).
	 */
	public static void initImageLoader(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Display options for banner images: a placeholder drawable while loading, caching in memory
	 * and on disc, and scaling that stretches the image to the view's exact size.
	 */
	private void intImageUtil() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nopic).cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hot_focus);
		myProgressDialog = new MyProgressDialog(this);
		mySharedPreference= new MySharedPreference(this);
		initUI();
		// The request is sent before the dialog shows, but the reply can't be handled until
		// onCreate returns, because both run on the main thread.
		NetworkAgent.getInstance(this).getHotFocusAPI(handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}

	private void initUI() {
		inflater = LayoutInflater.from(this);
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		leftSliderLayout = (LeftSliderLayout) this
				.findViewById(R.id.main_slider_layout);
		leftSliderLayout.setHandler(taggletHandler);
		leftSlidermain = (RelativeLayout) this
				.findViewById(R.id.main_slider_main);
		leftbarcontent = (RelativeLayout) leftSlidermain
				.findViewById(R.id.barcontent);
		hotlist = (ListView) leftSlidermain.findViewById(R.id.hotListView);
		// Sizes here are scaled by whatever value StaticData.nowscale already holds, since
		// setScarle in this class only runs after the reply.
		hotlist.setDividerHeight((int) (7 * StaticData.nowscale));
		lefthomebtn = (Button) this.findViewById(R.id.lefthomebt);
		leftlegalbtn = (Button) this.findViewById(R.id.leftlegalbt);
		leftlawyerbtn = (Button) this.findViewById(R.id.leftlawyerbt);
		leftcasebtn = (Button) this.findViewById(R.id.leftcasebt);
		leftfocusbtn = (Button) this.findViewById(R.id.leftfocusbt);
		leftsearchbtn = (Button) this.findViewById(R.id.leftsearchbt);
		leftpersonbtn = (Button) this.findViewById(R.id.leftpersonbt);
		// Marks the current screen's entry in the slider menu.
		leftfocusbtn.setSelected(true);
		// Each menu button is 47 × 184 units times the scale factor, e.g. 70 × 276 px at scale
		// 1.5.
		ButtonScale(lefthomebtn, 47f, 184f);
		ButtonScale(leftlegalbtn, 47f, 184f);
		ButtonScale(leftlawyerbtn, 47f, 184f);
		ButtonScale(leftcasebtn, 47f, 184f);
		ButtonScale(leftfocusbtn, 47f, 184f);
		ButtonScale(leftsearchbtn, 47f, 184f);
		ButtonScale(leftpersonbtn, 47f, 184f);

		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("热点聚焦");
		leftbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		leftbtn.setBackgroundResource(R.drawable.left_slider_button);
		// The inflated title bar is placed into the bar container, whose height is then set to 66
		// scaled units.
		leftbarcontent.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = leftbarcontent.getLayoutParams();
		lpbg.height = (int) (66 * StaticData.nowscale);
		leftbarcontent.setLayoutParams(lpbg);
		ButtonScale(leftbtn, 60f, 45f);
		leftbtn.setOnClickListener(new leftsliderFun());
		viewbackTxt = (TextView) leftSlidermain
				.findViewById(R.id.bannerbackTxt);
		/** 初始化图片工具 **/
		initImageLoader(this);
		// initImageLoader must run first, because intImageUtil takes the singleton that it
		// configures.
		intImageUtil();
		hotlist.setOnItemClickListener(new itemclickFun());
		lefthomebtn.setOnClickListener(new lefthomeclick());
		leftsearchbtn.setOnClickListener(new leftsearchclick());
		leftlegalbtn.setOnClickListener(new leftlegalclick());
		leftcasebtn.setOnClickListener(new leftcaseclick());
		leftlawyerbtn.setOnClickListener(new leftlawyerclick());
		leftpersonbtn.setOnClickListener(new leftpersonclick());
	}

	private void initViewPager() {
		mPager = (ViewPager) leftSlidermain.findViewById(R.id.viewPager);
		views = new ArrayList<View>();
		LayoutInflater mInflater = LayoutInflater.from(HotFocusActivity.this);
		// bindList fills list before the page count is taken from it.
		bindList();
		// Example: four banner items give six pages, 0 to 5. Pages 1 to 4 show items 0 to 3, page
		// 0 repeats item 3 and page 5 repeats item 0.
		int length = list.size() + 2;
		for (int i = 0; i < length; i++) {
			view1 = mInflater.inflate(R.layout.homeview, null);
			views.add(view1);
		}
		mPager.setAdapter(new myPagerAdapter());
		// Starts on page 1, the first real item, not on the wrap-around page 0.
		mPager.setCurrentItem(1);
		// Needs at least one item in list, which the reply handler makes sure of.
		viewbackTxt.setText(list.get(0).getTitle());
		mPager.setOnPageChangeListener(this);
		leftSliderLayout.setmPager(mPager);

	}

	/**
	 * Copies up to four items (indices 0 to 3, since the loop stops after i reaches 3) from datas
	 * into list as AdvInfo entries, keeping the image source, target url and title.
	 */
	public void bindList() {
		for (int i = 0; i < datas.size() && i <= 3; i++) {
			AdvInfo adv = new AdvInfo();
			adv.setImagesrc(datas.get(i).pic);
			adv.setImageurl(datas.get(i).url);
			adv.setTitle(datas.get(i).title);
			list.add(adv);
		}
	}

	private void setScarle() {
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		// The scale is screen width over 480 px, e.g. a 720 px wide screen gives 1.5 and a pager
		// and caption height of 336 × 1.5 = 504 px.
		float nowscale = (float) (dm.widthPixels * 1) / 480;
		// Stored globally, so ButtonScale here and in HotFocusDetailActivity use the same factor.
		StaticData.nowscale = nowscale;
		ViewGroup.LayoutParams lp = mPager.getLayoutParams();
		lp.height = (int) (336 * nowscale);
		mPager.setLayoutParams(lp);
		ViewGroup.LayoutParams lp1 = viewbackTxt.getLayoutParams();
		lp1.height = (int) (336 * nowscale);
		viewbackTxt.setLayoutParams(lp1);
	}

	/**
	 * Sets a button's height and width to h and w times StaticData.nowscale, truncated to whole
	 * pixels.
	 */
	private void ButtonScale(Button bt, float h, float w) {
		ViewGroup.LayoutParams lp = bt.getLayoutParams();
		lp.height = (int) (StaticData.nowscale * h);
		lp.width = (int) (StaticData.nowscale * w);
		bt.setLayoutParams(lp);
	}

	/**
	 * Builds the list rows from datas, skipping the first four items that the banner shows; with
	 * four or fewer items the list is empty.
	 */
	private void initlist() {
		if (falvlistItem != null) {
			falvlistItem.clear();
		}
		falvlistItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 4; i < datas.size(); i++) {
			HashMap<String, Object> falv = new HashMap<String, Object>();
			falv.put("title", datas.get(i).title);
			falv.put("pic", datas.get(i).pic);
			falv.put("url", datas.get(i).url);
			falv.put("isnew", "false");
			falvlistItem.add(falv);
		}
		count = falvlistItem.size();
		hotAdapter = new HotListAdapter(this, falvlistItem);
		hotlist.setAdapter(hotAdapter);
	}

	/**
	 * Adds one ImageView dot per banner page, with page 1 starting selected.
	 */
	private void initDot() {
		dot = (LinearLayout) leftSlidermain.findViewById(R.id.viewpoint);
		dotList = new ArrayList<ImageView>();
		for (int i = 0; i < views.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			ImageView m = new ImageView(HotFocusActivity.this);
			// The dots for the two wrap-around pages (first and last) are GONE, so only real items
			// show a visible dot.
			if (i == 0) {
				m.setVisibility(View.GONE);
			} else if (i == 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.showpointselect);
			} else if (i > 1 && i < views.size() - 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.showpointno);
			} else {
				m.setVisibility(View.GONE);
			}
			m.setLayoutParams(params);
			dot.addView(m);
			dotList.add(m);
		}
	}

	/**
	 * Serves the prebuilt views by position, choosing each page's image source and tag so that the
	 * end pages mirror the opposite item.
	 */
	class myPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view itself, since instantiateItem returns that view.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			// Binding needs at least one banner item; the view is added to the pager either way.
			if (views.get(position) != null && list.size() > 0) {
				// Page 0 is the copy of the last item, so swiping back from the first item shows
				// the last.
				if (position == 0) {
					imageLoader.displayImage(
							list.get(list.size() - 1).getImagesrc(),
							(ImageView) views.get(position), options);
					// The tag holds the target url that the click listener below passes on.
					views.get(position).setTag(
							list.get(list.size() - 1).getImageurl());
				} else if (position == (views.size() - 1)) {
					imageLoader.displayImage(list.get(0).getImagesrc(),
							(ImageView) views.get(position), options);
					views.get(position).setTag(list.get(0).getImageurl());
				} else {
					// Real pages sit one ahead of list, e.g. page 3 shows list item 2.
					imageLoader.displayImage(list.get(position - 1)
							.getImagesrc(), (ImageView) views.get(position),
							options);
					views.get(position).setTag(
							list.get(position - 1).getImageurl());
				}
				views.get(position).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent(HotFocusActivity.this,
										HotFocusDetailActivity.class);
								// Reads the url stored in the tag when the page was bound, so a
								// mirror page opens the same article as the item it copies.
								String url = v.getTag().toString();
								i.putExtra("url", url);
								startActivity(i);
							}
						});
			}
			return views.get(position);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Maps a landing on a wrap-around page to its real twin. Example with four items: page 0
		// becomes page 4, page 5 becomes page 1, and pages 1 to 4 stay as they are.
		int pageIndex = position;
		if (position == 0) {
			pageIndex = list.size();
		} else if (position == list.size() + 1) {
			pageIndex = 1;
		}
		if (position != pageIndex) {
			currentItem = pageIndex;
		} else {
			currentItem = position;
		}
		// Jumps to the real page when a mirror was reached; that jump passes through this method
		// again with a position that maps to itself.
		mPager.setCurrentItem(currentItem);
		// The caption shows the item for the real page, e.g. page 1 shows list item 0.
		viewbackTxt.setText(list.get(currentItem - 1).getTitle());
		for (int i = 0; i < dotList.size(); i++) {
			// Dot index equals page index, so the highlighted dot is the one for the real page.
			if (i == currentItem) {
				dotList.get(i).setBackgroundResource(R.drawable.showpointselect);
			} else {
				dotList.get(i).setBackgroundResource(R.drawable.showpointno);
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Banner timer: each message shows page currentItem, queues the next message 5 s later and
	 * moves currentItem on by one, going back to 1 once it reaches views.size().
	 */
	class TaggleHandler extends Handler {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			mPager.setCurrentItem(currentItem);
			taggletHandler.sleep(5000);
			if (currentItem >= views.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		/**
		 * Replaces any pending tick with one due after delayMillis, so repeated calls never queue
		 * more than one message with what 0.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	/**
	 * Created with the activity on the main thread, so ticks run on the main looper; initUI also
	 * hands it to LeftSliderLayout.
	 */
	TaggleHandler taggletHandler = new TaggleHandler();

	@Override
	protected void onDestroy() {
		// Stops the banner's auto-advance, which would otherwise reschedule itself forever.
		taggletHandler.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * Opens the left slider menu from the title bar button.
	 */
	public class leftsliderFun implements OnClickListener {

		@Override
		public void onClick(View v) {
			leftSliderLayout.open();
		}

	}

	/**
	 * Row position indexes falvlistItem directly, because the adapter was built from that list.
	 */
	public class itemclickFun implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(HotFocusActivity.this,
					HotFocusDetailActivity.class);
			i.putExtra("url", falvlistItem.get(position).get("url").toString());
			startActivity(i);
		}

	}

	/**
	 * Each menu handler from here on starts its screen and finishes this one, so the menu switches
	 * screens rather than stacking them.
	 */
	public class lefthomeclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(HotFocusActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}

	}

	public class leftsearchclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(HotFocusActivity.this, YunSearchActivity.class);
			startActivity(i);
			finish();
		}

	}

	public class leftlegalclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(HotFocusActivity.this,
					LegalAdviceActivity.class);
			startActivity(i);
			finish();
		}

	}

	public class leftcaseclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(HotFocusActivity.this,
					CaseEntrustActivity.class);
			startActivity(i);
			finish();
		}

	}

	public class leftlawyerclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(HotFocusActivity.this,
					FindLawyerActivity.class);
			startActivity(i);
			finish();
		}

	}

	public class leftpersonclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// With no stored member id (an empty string) the user goes to login; otherwise
			// category "1" opens the public person screen and any other category opens the lawyer
			// screen.
			if (mySharedPreference.getMemberId().equals("")) {
				Intent i = new Intent(HotFocusActivity.this, LoginActivity.class);
				startActivity(i);
				finish();
			} else {
				if (mySharedPreference.getCategory().equals("1")) {
					Intent i = new Intent(HotFocusActivity.this,
							PublicPersonActivity.class);
					startActivity(i);
					finish();
				} else {
					Intent i = new Intent(HotFocusActivity.this,
							LawyerPersonActivity.class);
					startActivity(i);
					finish();
				}
			}
		}

	}

}
