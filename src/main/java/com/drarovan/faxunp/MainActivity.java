/*
 * Home screen that shows a looping banner carousel loaded from the network, six navigation
 * buttons, a city label and a red badge for pending items. onCreate builds the views with an empty
 * pager, requests the banners and shows a progress dialog. The reply reaches `handler`, which
 * parses the banners, rebuilds the pages and dots, then starts a chain of two count requests
 * chosen by the stored category. The pager holds list.size()+2 pages, so its first and last pages
 * are wrap-around copies that onPageSelected swaps for real pages, while TaggleHandler advances
 * currentItem on a timer. Each finished count chain starts a 10-second CountDownTimer (mc) that
 * runs the chain again, so polling continues until onDestroy cancels the timer and the pending
 * banner messages.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.example.faxunp.data.BannerData;
import com.example.faxunp.data.MessageData;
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
import java.util.List;

/**
 * The activity registers itself in initViewPager as the pager's page listener, so onPageSelected
 * below can remap the wrap-around pages.
 */
public class MainActivity extends Activity implements ViewPager.OnPageChangeListener {

  private LinearLayout dot;

  /**
   * Holds one indicator per entry in views, including the hidden ones at both ends, so a dot's
   * index equals its pager position.
   */
  private List<ImageView> dotList;

  private Button lawyerbtn;

  private Button focusbtn;

  private Button legalbtn;

  private Button caseentbtn;

  private Button personbtn;

  private Button searchbtn;

  private TextView cityselectbt;

  private ImageView setbt;

  private ViewPager mPager;

  private View view1;

  /**
   * Pager pages: index 0 mirrors the last banner and index list.size()+1 mirrors the first. The
   * list is empty while no banners are loaded.
   */
  private ArrayList<View> views;

  /**
   * Pager position of the real banner on show, kept in 1..list.size() by onPageSelected. It starts
   * at 1 to match setCurrentItem(1) and is shared with TaggleHandler.
   */
  private int currentItem = 1;

  private TextView viewbackTxt;

  private TextView titleTxt;

  private RelativeLayout mianContent;

  /**
   * Starts empty, so the first initViewPager call builds no pages. The handler replaces it
   * wholesale with the parsed banners.
   */
  private List<BannerData> list = new ArrayList<BannerData>();

  private MyProgressDialog myProgressDialog;

  private MySharedPreference mySharedPreference;

  private ImageLoader imageLoader;

  private DisplayImageOptions options;

  private ImageView redpoint;

  /**
   * Set by the first count reply of a chain and read by the second to decide whether the red point
   * shows when its own count is "0".
   */
  private boolean isshowred = false;

  /**
   * Configures the process-wide ImageLoader singleton, which must happen before intImageUtil takes
   * the instance. LIFO order loads the most recently requested images first, disk cache files get
   * MD5 names, and only one size of each image is kept in memory.
   */
  public static void initImageLoader(Context context) {
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
        context).threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO).build();
    ImageLoader.getInstance().init(config);
  }

  /**
   * Shared display options for every banner: a stub image while loading, memory and disk caching,
   * and stretching to exactly fill the target view.
   */
  private void intImageUtil() {
    imageLoader = ImageLoader.getInstance();
    options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.nopic).cacheOnDisc().cacheInMemory()
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
  }

  @Override
  protected void onDestroy() {
    if (mc != null) {
      mc.cancel();
      mc = null;
    }
    // and the banner's auto-advance, which reposts itself every 5 s
    taggletHandler.removeMessages(0);
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A window feature request has to come before setContentView, or the framework rejects it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_main);

    myProgressDialog = new MyProgressDialog(MainActivity.this);
    mySharedPreference = new MySharedPreference(MainActivity.this);

    initUI();
    // The reply arrives at handler, which dismisses this dialog on any message it receives.
    NetworkAgent.getInstance(MainActivity.this).getHomePageBanner(handler);
    myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Read on every resume rather than once in onCreate, so the label shows whatever the
    // preference holds each time the screen comes back to the front.
    cityselectbt.setText(mySharedPreference.getCityname());
  }

  private void initUI() {
    viewbackTxt = (TextView) findViewById(R.id.bannerbackTxt);
    cityselectbt = (TextView) findViewById(R.id.cityselectbtn);
    titleTxt = (TextView) findViewById(R.id.titleTxt);
    setbt = (ImageView) findViewById(R.id.setbtn);
    mianContent = (RelativeLayout) findViewById(R.id.mainTitleCon);
    lawyerbtn = (Button) findViewById(R.id.findlawyerbtn);
    personbtn = (Button) findViewById(R.id.personalbtn);
    caseentbtn = (Button) findViewById(R.id.casebtn);
    focusbtn = (Button) findViewById(R.id.hotfocusbtn);
    legalbtn = (Button) findViewById(R.id.legaladvicebtn);
    searchbtn = (Button) findViewById(R.id.yunsearchbtn);

    // An empty member id selects the logged-out variant of the personal button. setScarle and
    // personTouchFun make the same check.
    if (mySharedPreference.getMemberId().equals("")) {
      personbtn.setBackgroundResource(R.drawable.personal2);
    } else {
      personbtn.setBackgroundResource(R.drawable.personal);
    }

    setbt.setOnClickListener(new setClick());
    cityselectbt.setOnClickListener(new selectctiyClick());
    lawyerbtn.setOnTouchListener(new lawyerTouchFun());
    searchbtn.setOnTouchListener(new yunsearchTouchFun());
    focusbtn.setOnTouchListener(new focusTouchFun());
    legalbtn.setOnTouchListener(new legalTouchFun());
    caseentbtn.setOnTouchListener(new caseentTouchFun());
    personbtn.setOnTouchListener(new personTouchFun());

    redpoint = (ImageView) findViewById(R.id.redpoint);
    redpoint.setVisibility(View.INVISIBLE);

    // The loader is configured before intImageUtil and before any banner page asks it for an
    // image.
    initImageLoader(this);
    intImageUtil();

    // The banner list is still empty here, so the pager and the dot row start with no pages. Both
    // are rebuilt when the banner reply arrives.
    initViewPager();
    initDot();
    // The first auto-advance fires after 4 s. Each later one is rescheduled for 5 s from
    // TaggleHandler.handleMessage.
    taggletHandler.sleep(4000);
    // Runs after the views are found, because it resizes the pager and title views and may swap
    // the button backgrounds chosen above.
    setScarle();
  }

  public void bindList() {
  }

  /**
   * Builds list.size()+2 pages. For example, 3 banners give 5 pages: page 0 mirrors banner 3,
   * pages 1–3 are real, and page 4 mirrors banner 1. It installs a new adapter each call and
   * starts on page 1, the first real banner.
   */
  public void initViewPager() {
    mPager = (ViewPager) findViewById(R.id.viewPager);
    if (views != null) {
      views.clear();
    }
    views = new ArrayList<View>();

    LayoutInflater mInflater = LayoutInflater.from(this);
    bindList();
    // With no banners no pages are built at all, not even the two wrap-around copies.
    if (list.size() != 0) {
      int len = list.size() + 2;
      for (int i = 0; i < len; ++i) {
        view1 = mInflater.inflate(R.layout.homeview, null);
        views.add(view1);
      }
    }

    mPager.setAdapter(new myPagerAdapter());
    mPager.setCurrentItem(1);
    mPager.setOnPageChangeListener(this);
  }

  /**
   * Rebuilds the page list in place, keeping the current adapter, and then the dots. The page
   * count uses the same list.size()+2 rule as initViewPager.
   */
  public void refreshViewPager() {
    views.clear();
    int len = list.size();
    len += 2;
    for (int i = 0; i < len; ++i) {
      view1 = LayoutInflater.from(this).inflate(R.layout.homeview, null);
      views.add(view1);
    }
    initDot();
  }

  /**
   * The scale is the screen width over a 480-px design width. For example, 720 px gives 1.5, so
   * the pager height becomes 336 × 1.5 = 504 px. The scale is also stored in StaticData.nowscale.
   */
  private void setScarle() {
    DisplayMetrics dm = new DisplayMetrics();
    dm = getApplicationContext().getResources().getDisplayMetrics();
    float scarle = (float) (1 * dm.widthPixels) / 480;
    StaticData.nowscale = scarle;
    ViewGroup.LayoutParams lp = mPager.getLayoutParams();
    lp.height = (int) (336 * scarle);
    mPager.setLayoutParams(lp);

    StaticData.textViewScale(viewbackTxt, 336, 480);
    StaticData.relativeLayoutScale(mianContent, 66, 480);
    StaticData.imageViewScale(setbt, 45, 45);
    // An xdpi from 160 to 240, or exactly 320, with matching widths swaps in size-specific button
    // images. All other displays keep the images set in initUI.
    if (dm.xdpi >= 160 && dm.xdpi <= 240) {
      if (dm.widthPixels >= 480) {
        legalbtn.setBackgroundResource(R.drawable.legal480);
        lawyerbtn.setBackgroundResource(R.drawable.lawyer480);
        // As in initUI, an empty member id picks the logged-out variant of the personal image.
        if (mySharedPreference.getMemberId().equals("")) {
          personbtn.setBackgroundResource(R.drawable.personal4802);
        } else {
          personbtn.setBackgroundResource(R.drawable.personal480);
        }
        caseentbtn.setBackgroundResource(R.drawable.caseentrust480);
        focusbtn.setBackgroundResource(R.drawable.hotfocus480);
        searchbtn.setBackgroundResource(R.drawable.search480);
      }
    } else if (dm.xdpi == 320) {
      if (dm.widthPixels == 720) {
        legalbtn.setBackgroundResource(R.drawable.legal96);
        lawyerbtn.setBackgroundResource(R.drawable.lawyer96);
        if (mySharedPreference.getMemberId().equals("")) {
          personbtn.setBackgroundResource(R.drawable.personal962);
        } else {
          personbtn.setBackgroundResource(R.drawable.personal96);
        }
        caseentbtn.setBackgroundResource(R.drawable.caseentrust96);
        focusbtn.setBackgroundResource(R.drawable.hotfocus96);
        searchbtn.setBackgroundResource(R.drawable.search96);
      } else if (dm.widthPixels == 768) {
        legalbtn.setBackgroundResource(R.drawable.legal48);
        lawyerbtn.setBackgroundResource(R.drawable.lawyer48);
        if (mySharedPreference.getMemberId().equals("")) {
          personbtn.setBackgroundResource(R.drawable.personal482);
        } else {
          personbtn.setBackgroundResource(R.drawable.personal48);
        }
        caseentbtn.setBackgroundResource(R.drawable.caseentrust48);
        focusbtn.setBackgroundResource(R.drawable.hotfocus48);
        searchbtn.setBackgroundResource(R.drawable.search48);
      }
    }
  }

  /**
   * Adds one ImageView per page to the dot row. Index 0 and the last index are GONE because they
   * stand for wrap-around pages, and index 1 starts selected. For example, 5 pages show 3 visible
   * dots.
   */
  public void initDot() {
    dot = (LinearLayout) findViewById(R.id.viewpoint);
    if (dotList != null) {
      dotList.clear();
    }
    dotList = new ArrayList<ImageView>();

    for (int i = 0; i < views.size(); ++i) {
      LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      mlayoutParams.setMargins(5, 0, 5, 0);
      ImageView m = new ImageView(this);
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
      m.setLayoutParams(mlayoutParams);
      dot.addView(m);
      dotList.add(m);
    }
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  /**
   * Maps wrap-around pages to their real twins. With 3 banners, position 0 becomes 3 and position
   * 4 becomes 1. Either way currentItem ends as the mapped position.
   */
  @Override
  public void onPageSelected(int pos) {
    final int p = pos;

    if (pos == 0) {
      pos = list.size();
    } else if (pos == list.size() + 1) {
      pos = 1;
    }
    if (p != pos) {
      currentItem = pos;
    } else {
      currentItem = p;
    }
    // Jumps to that position without animation, so leaving a wrap copy looks seamless because both
    // pages show the same image.
    mPager.setCurrentItem(currentItem, false);

    // Page 1 holds banner 0, hence the offset of one.
    viewbackTxt.setText(list.get(currentItem - 1).title);

    // Dot indexes match pager positions, so only the dot at currentItem is marked selected.
    for (int i = 0; i < dotList.size(); ++i) {
      if (i == currentItem) {
        dotList.get(i).setBackgroundResource(R.drawable.showpointselect);
      } else {
        dotList.get(i).setBackgroundResource(R.drawable.showpointno);
      }
    }
  }

  /**
   * Serves the prebuilt views list. The pager adds a page when it is instantiated and removes it
   * when it is destroyed.
   */
  class myPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      // Each page object is the view itself, as returned by instantiateItem.
      return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
      ((ViewPager) view).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View view, final int position) {
      ((ViewPager) view).addView(views.get(position));
      // Chooses the banner for the page. Page 0 takes the last banner, the final page takes the
      // first, and the rest take position-1. With 3 banners, page 2 shows list index 1.
      if (views.get(position) != null) {
        if (position == 0) {
          imageLoader.displayImage(list.get(list.size() - 1).image,
              (ImageView) views.get(position), options);
        } else if (position == views.size() - 1) {
          imageLoader.displayImage(list.get(0).image,
              (ImageView) views.get(position), options);
        } else {
          imageLoader.displayImage(list.get(position - 1).image,
              (ImageView) views.get(position), options);
        }

        // A new listener is built on each instantiation and captures this page's final position.
        views.get(position).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The wrap-around pages 0 and size+1 show the last and the first banner
            int index = position == 0 ? list.size() - 1 : position == views.size() - 1 ? 0 : position - 1;
            Log.e("", list.get(index).title);
            // The first type opens HotFocusDetailActivity with a URL ending in the banner value.
            // The second opens LawyerInfoActivity with the value as memberId. Any other type does
            // nothing on tap.
            if (list.get(index).type.equals("热点")) {

              Intent i = new Intent(MainActivity.this,
                  HotFocusDetailActivity.class);
              i.putExtra("url", "http://www.lawportal.example/Hot/detail.aspx?id="
                  + list.get(index).value);
              MainActivity.this.startActivity(i);
            } else if (list.get(index).type.equals("律师")) {
              Intent i = new Intent(MainActivity.this,
                  LawyerInfoActivity.class);
              // Concatenating with "" turns the value into a String whatever its declared type.
              i.putExtra("memberId", list.get(index).value + "");
              MainActivity.this.startActivity(i);
            }
          }
        });

      }
      return views.get(position);
    }

  }

  /**
   * Drives the carousel. Each message shows currentItem, schedules the next message 5 s later,
   * then moves currentItem on. Past the page count it goes back to 1.
   */
  class TaggleHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      // Moves with the animated scroll, which reports through onPageSelected, where wrap pages are
      // mapped back to real ones.
      mPager.setCurrentItem(currentItem);
      taggletHandler.sleep(5000);
      if (currentItem >= views.size()) {
        currentItem = 1;
      } else {
        currentItem++;
      }
    }

    /**
     * Removing pending what=0 messages before posting keeps at most one advance queued. It is
     * called with 4000 from initUI and 5000 from handleMessage.
     */
    public void sleep(long delayMillis) {
      this.removeMessages(0);
      sendMessageDelayed(obtainMessage(0), delayMillis);
    }
  }

  /**
   * Created with the activity instance, so it exists before onCreate, and onDestroy can call
   * removeMessages without a null check.
   */
  TaggleHandler taggletHandler = new TaggleHandler();

  /**
   * Every network reply arrives here, told apart by msg.what, with the body under the "response"
   * key. The progress dialog is closed whatever the message is.
   */
  private final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (myProgressDialog.isShowing()) {
        myProgressDialog.dismiss();
      }
      String response = msg.getData().getString("response");
      if (msg.what == MessageData.GET_HOMEPAGEBANNER_SUCCESS) {
        // The list is replaced first, because initViewPager and initDot size the pages and dots
        // from it.
        list = BannerData.parseDataFromResponse(response);
        initViewPager();
        initDot();
        // Category "1" starts the public chain with the member id, and "2" starts the lawyer chain
        // with the lawyer id. Any other value hides the badge and starts no polling.
        if (mySharedPreference.getCategory().equals("1")) {
          // 法客
          NetworkAgent.getInstance(MainActivity.this).getPublicOneNoAPI(
              mySharedPreference.getMemberId(), handler);
        } else if (mySharedPreference.getCategory().equals("2")) {
          // 律师
          NetworkAgent.getInstance(MainActivity.this).getLawyerOneNoAPI(
              mySharedPreference.getLawyerId(), handler);
        } else {
          redpoint.setVisibility(View.INVISIBLE);
        }
      } else if (msg.what == MessageData.GET_HOMEPAGEBANNER_FAIL) {
        Toast.makeText(MainActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT)
            .show();
      }

      // 法客系列
      if (msg.what == MessageData.GET_PUBLICONENO_SUCCESS) {
        // A "num" other than "0" sets isshowred. On "0", category "2" keeps the badge unless TuiNo
        // is "false", and every other category clears it. The second count request follows.
        String waitRedNum = Utils.getReturnValue(response, "num");
        if (waitRedNum.equals("0")) {
          if (mySharedPreference.getCategory().equals("2")) {
            if (mySharedPreference.getTuiNo().equals("false")) {
              isshowred = false;
            } else {
              isshowred = true;
            }
          } else {
            isshowred = false;
          }
        } else {
          isshowred = true;
        }
        NetworkAgent.getInstance(MainActivity.this).getPublicAdviceNoAPI(
            mySharedPreference.getMemberId(), handler);
      }

      // Ends the chain by replacing any running timer with a new 10-second one. The badge shows if
      // this count is not "0" or if the first count set isshowred.
      if (msg.what == MessageData.GET_PUBLICADVICENO_SUCCESS) {
        String myadvicewaitRedNum = Utils.getReturnValue(response, "num");
        if (mc != null) {
          mc.cancel();
          mc = null;
        }
        mc = new MyCount(10 * 1000, 1000);
        mc.start();
        if (myadvicewaitRedNum.equals("0")) {
          if (isshowred) {
            redpoint.setVisibility(View.VISIBLE);
          } else {
            redpoint.setVisibility(View.INVISIBLE);
          }
        } else {
          redpoint.setVisibility(View.VISIBLE);
        }
      }

      // 律师系列
      if (msg.what == MessageData.GET_LAWYERONENO_SUCCESS) {
        // Unlike the public branch, a "0" count under a category other than "2" leaves isshowred
        // as it was.
        String waitRedNum = Utils.getReturnValue(response, "num");
        if (waitRedNum.equals("0")) {
          if (mySharedPreference.getCategory().equals("2")) {
            if (mySharedPreference.getTuiNo().equals("false")) {
              isshowred = false;
            } else {
              isshowred = true;
            }
          }
        } else {
          isshowred = true;
        }
        NetworkAgent.getInstance(MainActivity.this).getLawyerAdviceNoAPI(
            mySharedPreference.getMemberId(), handler);
      }
      // Ends the lawyer chain the same way as the public one: the timer restarts and the badge
      // shows on a nonzero count or on isshowred.
      if (msg.what == MessageData.GET_LAWYERADVICENO_SUCCESS) {
        String lawyeradvicewaitRedNum = Utils.getReturnValue(response, "num");
        if (mc != null) {
          mc.cancel();
          mc = null;
        }
        mc = new MyCount(10 * 1000, 1000);
        mc.start();
        if (lawyeradvicewaitRedNum.equals("0")) {
          if (isshowred) {
            redpoint.setVisibility(View.VISIBLE);
          } else {
            redpoint.setVisibility(View.INVISIBLE);
          }
        } else {
          redpoint.setVisibility(View.VISIBLE);
        }
      }
    }
  };

  /**
   * The only outstanding poll timer. It is replaced at the end of each chain and cancelled in
   * onDestroy.
   */
  private MyCount mc;

  /**
   * The 1-second ticks are ignored. onFinish restarts the count chain for the current category, so
   * with 10 000 ms the chain repeats roughly every 10 s plus the request time.
   */
  class MyCount extends CountDownTimer {

    public MyCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      if (mySharedPreference.getCategory().equals("1")) {
        NetworkAgent.getInstance(MainActivity.this).getPublicOneNoAPI(
            mySharedPreference.getMemberId(), handler);
      } else if (mySharedPreference.getCategory().equals("2")) {
        NetworkAgent.getInstance(MainActivity.this).getLawyerOneNoAPI(
            mySharedPreference.getLawyerId(), handler);
      } else {
        redpoint.setVisibility(View.INVISIBLE);
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

  }

  /**
   * A 4×5 ColorMatrix in row-major order that subtracts 50 from the red, green and blue channels
   * and leaves alpha alone, darkening a pressed button.
   */
  public final float[] BT_SELECTED = new float[] {

      1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 };

  /**
   * The identity matrix, which restores the button's original colours when the finger lifts.
   */
  public final float[] BT_NOT_SELECTED = new float[] {

      1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

  /**
   * On ACTION_DOWN it darkens the button, opens FindLawyerActivity and finishes this screen.
   * ACTION_UP undoes the tint. Returning false leaves the event unconsumed.
   */
  public class lawyerTouchFun implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // 每当触屏事件发生，先获得当前按钮的背景
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          Intent i = new Intent(MainActivity.this, FindLawyerActivity.class);
          MainActivity.this.startActivity(i);
          MainActivity.this.finish();
          break;
        case MotionEvent.ACTION_UP:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_NOT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          break;
      }
      return false;
    }
  }

  /**
   * Same press handling as lawyerTouchFun, opening YunSearchActivity.
   */
  public class yunsearchTouchFun implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // 每当触屏事件发生，先获得当前按钮的背景
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          Intent i = new Intent(MainActivity.this, YunSearchActivity.class);
          MainActivity.this.startActivity(i);
          MainActivity.this.finish();
          break;
        case MotionEvent.ACTION_UP:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_NOT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          break;
      }
      return false;
    }
  }

  /**
   * Same press handling, opening HotFocusActivity.
   */
  public class focusTouchFun implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // 每当触屏事件发生，先获得当前按钮的背景
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          Intent i = new Intent(MainActivity.this, HotFocusActivity.class);
          MainActivity.this.startActivity(i);
          MainActivity.this.finish();
          break;
        case MotionEvent.ACTION_UP:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_NOT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          break;
      }
      return false;
    }
  }

  /**
   * Same press handling, opening LegalAdviceActivity.
   */
  public class legalTouchFun implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // 每当触屏事件发生，先获得当前按钮的背景
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          Intent i = new Intent(MainActivity.this, LegalAdviceActivity.class);
          MainActivity.this.startActivity(i);
          MainActivity.this.finish();
          break;
        case MotionEvent.ACTION_UP:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_NOT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          break;
      }
      return false;
    }
  }

  /**
   * Same press handling, opening CaseEntrustActivity.
   */
  public class caseentTouchFun implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // 每当触屏事件发生，先获得当前按钮的背景
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          Intent i = new Intent(MainActivity.this, CaseEntrustActivity.class);
          MainActivity.this.startActivity(i);
          MainActivity.this.finish();
          break;
        case MotionEvent.ACTION_UP:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_NOT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          break;
      }
      return false;
    }
  }

  /**
   * Same press handling, but the target depends on the stored user. No member id opens
   * LoginActivity, category "1" opens PublicPersonActivity, and any other category opens
   * LawyerPersonActivity.
   */
  public class personTouchFun implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // 每当触屏事件发生，先获得当前按钮的背景
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          if (mySharedPreference.getMemberId().equals("")) {
            Intent i = new Intent(MainActivity.this, LoginActivity.class);
            MainActivity.this.startActivity(i);
            MainActivity.this.finish();
          } else {
            if (mySharedPreference.getCategory().equals("1")) {
              Intent i = new Intent(MainActivity.this, PublicPersonActivity.class);
              MainActivity.this.startActivity(i);
              MainActivity.this.finish();

            } else {
              Intent i = new Intent(MainActivity.this, LawyerPersonActivity.class);
              MainActivity.this.startActivity(i);
              MainActivity.this.finish();
            }
          }
          break;
        case MotionEvent.ACTION_UP:
          v.getBackground().setColorFilter(
              new ColorMatrixColorFilter(BT_NOT_SELECTED));
          v.setBackgroundDrawable(v.getBackground());
          break;
      }
      return false;
    }
  }

  /**
   * Opens SetActivity without finishing, so Back returns to this screen.
   */
  public class setClick implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      Intent i = new Intent(MainActivity.this, SetActivity.class);
      MainActivity.this.startActivity(i);
    }
  }

  /**
   * Opens CitySelectActivity without finishing. On return, onResume reloads the city label from
   * preferences.
   */
  public class selectctiyClick implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      Intent i = new Intent(MainActivity.this, CitySelectActivity.class);
      MainActivity.this.startActivity(i);
    }
  }
}
