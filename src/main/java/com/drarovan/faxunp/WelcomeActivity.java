/*
 * Shows a full-screen splash image, then after three seconds decides where to go. A timer posts a
 * message to the main-thread handler. If the city table is empty, the handler first fills it
 * through Utils.parseCityListToDB and starts PreparedSendTask. It then either builds a four-page
 * swipe guide with page dots or opens MainActivity and finishes. The scale factor from onCreate
 * must be set before the guide is built, since every guide size, padding and margin is multiplied
 * by it.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.example.faxunp.R;
import com.example.faxunp.data.CityData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主欢迎页面
 */

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener{

    /**
     * Set in normalLoad. The timer fires the task once and is cancelled in onDestroy.
     */
    private TimerTask timerTask = null;
    private Timer timer = null;

    private ViewPager mPager;
    private ArrayList<View> views; // pager item
    private LinearLayout dot; //分页dot
    private List<ImageView> dotList; // item dot

    private ImageView background;//默认大背景
    private ImageView indeximg;
    private View view1;

    private MySharedPreference mySharedPreference;

    /**
     * The smaller of screenWidth/640 and screenHeight/1136, set in onCreate. It turns the guide's
     * design-pixel sizes into screen pixels.
     */
    private float scarle;


    // Handler
    private final Handler handler = new Handler(){
        // Runs on the main thread, because the handler was created there, so view changes are
        // allowed. Only a message whose what is 0x1234, as posted by the timer task, takes effect.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0x1234){

                FXPDatabase.getInstance(WelcomeActivity.this).queryAllCitys();
                //如果表为空,则在第一次新建该表
                if(FXPDatabase.getInstance(WelcomeActivity.this).queryAllCitys().size() == 0){
                    // An empty city table is filled here on the main thread. PreparedSendTask then
                    // derives the second city table from it in the background.
                    Utils.parseCityListToDB(WelcomeActivity.this);
                    PreparedSendTask preparedSendTask = new PreparedSendTask(WelcomeActivity.this);
                    preparedSendTask.execute();
                }
                //进入应用,并确定是否是第一次进入
                if(mySharedPreference.getFirstInit()){
                    // The guide is shown while getFirstInit() returns true. Saving true keeps it
                    // that way until the guide's button saves false, so the guide reappears on
                    // each launch until that button is tapped.
                    mySharedPreference.saveFirstInit(true);
                    //隐藏默认背景图片
                    background.setVisibility(View.GONE);
                    //显示引导页
                    initViewPager();
                    initDot();

                }else{
                    // When getFirstInit() is false the guide is skipped. finish() takes the splash
                    // off the back stack, so Back from MainActivity does not return to it.
                    Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                }

            }
        }
    };

    /**
     * Index of the selected guide page, updated in onPageSelected.
     */
    private int currentItem = 1; // 当前页面

    /******************************* viewpager ************************************************/

    public void initViewPager() {

        // Rebuilds the page list from scratch each call. Any earlier list is emptied and then
        // replaced.
        mPager = (ViewPager) findViewById(R.id.viewPager);

        if (views != null) {
            views.clear();
        }

        views = new ArrayList<View>();

        LayoutInflater mInflater = LayoutInflater.from(this);

        //初始化引导图片列表
        for (int i = 0; i < 4; i++) {

            // Each of the four pages is a fresh inflation of the same layout, differing only in
            // background colour, image and button visibility.
            view1 = mInflater.inflate(R.layout.index_style,null);
            indeximg = (ImageView) view1.findViewById(R.id.indeximg);

            Button istishi = (Button)view1.findViewById(R.id.tiyanbtn);

            if(i == 0){
                view1.setBackgroundResource(R.color.back_perpul);
                indeximg.setBackgroundResource(R.drawable.index1);
                istishi.setVisibility(View.GONE);
            }else if (i==1){
                view1.setBackgroundResource(R.color.back_blue);
                indeximg.setBackgroundResource(R.drawable.index2);
                istishi.setVisibility(View.GONE);
            }else if (i==2){
                view1.setBackgroundResource(R.color.back_red);
                indeximg.setBackgroundResource(R.drawable.index3);
                istishi.setVisibility(View.GONE);
            }else if(i==3){
                // Only the fourth page (i == 3) keeps its button visible; the first three hide it.
                view1.setBackgroundResource(R.color.back_green);
                indeximg.setBackgroundResource(R.drawable.index4);
            }
            //设置首页大图大小
            ViewGroup.LayoutParams lp = indeximg.getLayoutParams();
            // The 640x930 design size is scaled. For example, a 720x1280 screen gives scarle =
            // min(1.125, 1.127) = 1.125, so the image becomes 720 wide and (int)1046.25 = 1046
            // high.
            lp.height  = (int) (930*scarle);
            lp.width = (int) (640*scarle);
            indeximg.setLayoutParams(lp);
            //设置提示按钮的大小
            ViewGroup.LayoutParams lp1 = istishi.getLayoutParams();
            // The button's 208x65 design size is scaled the same way, giving 234x73 at scale
            // 1.125.
            lp1.height  = (int) (65*scarle);
            lp1.width = (int) (208*scarle);
            istishi.setLayoutParams(lp1);



            istishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving false sends later launches through the handler's else branch straight
                    // to MainActivity.
                    mySharedPreference.saveFirstInit(false);
                    Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                }
            });

            // Right and bottom padding of 15 design pixels, which is (int)16.875 = 16 at scale
            // 1.125.
            indeximg.setPadding(0,0,(int)(scarle*15),(int)(scarle*15));
            views.add(view1);
        }

        // The adapter reads the views list built above, so it is set only after the loop.
        mPager.setAdapter(new myPagerAdapter());
        mPager.setCurrentItem(0);

        // This activity receives page changes so it can keep the dots in step.
        mPager.setOnPageChangeListener(this);
    }
    /******************************* dot ************************************************/
    public void initDot(){

        // Must run after initViewPager, because one dot is created per entry of views.
        dot = (LinearLayout) findViewById(R.id.viewpoint);
        // Lifts the dot row 50 design pixels above the bottom.
        dot.setPadding(0,0,0,(int)(50*scarle));

        if (dotList != null) {
            dotList.clear();
        }

        dotList = new ArrayList<ImageView>(); // size == views.size()

        for (int i = 0; i < views.size(); i++) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Each dot gets 15 design pixels on both sides, so neighbouring dots sit 30 apart.
            params1.setMargins((int)(scarle*15), 0, (int)(scarle*15), 0);

            ImageView m = new ImageView(this);//新建一个对象
            //设置dot图片
            if (i == 0) {
                // The first dot starts with the selected image, matching the pager's start at page
                // 0. The others use the unselected image.
                m.setVisibility(View.VISIBLE);
                m.setBackgroundResource(R.drawable.indexpoint1);
            } else {
                m.setVisibility(View.VISIBLE);
                m.setBackgroundResource(R.drawable.indexpoint2);
            }
            m.setLayoutParams(params1);
            dot.addView(m);
            dotList.add(m);
        }
    }
    /********************************************************************************/
    //pager adapter
    class myPagerAdapter extends PagerAdapter {

        /**
         * Serves the prebuilt views by position. instantiateItem returns the view itself as the
         * page key, which is why isViewFromObject compares by identity.
         */
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Removes the same view instance that instantiateItem added, so it can be added again when
         * the page comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));


        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // Gives each page an empty click listener, so a tap on the page itself does nothing.
            if (views.get(position) != null) {
                views.get(position).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                    }
                });
            }
            return views.get(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
    @Override
    public void onPageScrolled(int arg00, float arg11, int arg22) {

    }
    @Override
    public void onPageSelected(int arg0) {
        // Gives the dot at the new index the selected image and every other dot the unselected
        // one. For example, swiping to page 2 highlights only dot 2.
        currentItem = arg0;
        // Moves without animation to the page just reported as selected.
        mPager.setCurrentItem(currentItem, false);

        for(int i=0;i < dotList.size();i++){
            if(i == currentItem){
                dotList.get(i).setBackgroundResource(R.drawable.indexpoint1);
            }else{
                dotList.get(i).setBackgroundResource(R.drawable.indexpoint2);
            }
        }

    }

    /**
     * activity loading
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 初始化分享SDK
         */
        ShareSDK.initSDK(this);
        mySharedPreference = new MySharedPreference(this);

        //搭建初始显示环境
        DisplayMetrics dm= new DisplayMetrics();
        // The DisplayMetrics object created above is replaced by the application's own metrics.
        dm = getApplicationContext().getResources().getDisplayMetrics();
        // Ratios against a 640x1136 design. The smaller one is kept so the scaled layout fits both
        // screen dimensions; for example, 1080x1920 gives 1.6875 and 1.690, so 1.6875 is used.
        float widthscarle = dm.widthPixels*1/640f;
        float heightscarle = dm.heightPixels*1/1136f;
        //用最小的缩放比例
        if (widthscarle >= heightscarle){
            scarle = heightscarle;
        }else {
            scarle = widthscarle;
        }

        // Must follow the preference and scale setup, because the handler it schedules uses both.
        normalLoad();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so the push library knows when the activity is in the
        // foreground.
        JPushInterface.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * loading
     */
    public void normalLoad(){
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);

        background = (ImageView) findViewById(R.id.welcome_bg);
        background.setBackgroundResource(R.drawable.welcome);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs on the timer's own thread, so it only posts message 0x1234 and leaves all UI work
        // to the handler.
        timerTask = new TimerTask() {
            @Override
            public void run() {

                Message message = new Message();
                message.what = 0x1234;
                handler.sendMessage(message);
            }
        };

        // A daemon timer thread, so it does not keep the process alive. The task fires once, 3000
        // ms after scheduling.
        timer = new Timer(true);
        timer.schedule(timerTask,3000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed before the three seconds are up must not open MainActivity.
        timer.cancel();
        // Drops the splash drawable from its view when the activity is destroyed.
        background.setBackgroundDrawable(null);
    }

    /**
     * 进行地区数据操作
     */
    class PreparedSendTask extends AsyncTask<Void, Integer, Integer>{

        /**
         * Builds the second city table. Each row of the first table holds its child cities as a
         * string in node, which CityData.parserCityDataFromString expands; the children are
         * flattened into one list.
         */
        private Context context;

        PreparedSendTask(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
        @Override
        protected Integer doInBackground(Void... params) {

            // The hour, minute and second are logged before and after the work.
            Date date = new Date(System.currentTimeMillis());
            Log.e("",""+date.getHours()+":"+date.getMinutes()+":"+date.getSeconds());

            ArrayList<CityData> rootdatas = FXPDatabase.getInstance(WelcomeActivity.this).queryAllCitys();
            ArrayList<CityData> mindatas = new ArrayList<CityData>();
            //将minicitys填满
            for(CityData rootData:rootdatas){

                // For example, two root rows whose node strings yield 3 and 5 cities produce a
                // list of 8.
                ArrayList<CityData> parserDatas = CityData.parserCityDataFromString(rootData.node);

                for(CityData parserData:parserDatas){
                    mindatas.add(parserData);

                }

            }

            // Written in one call once the full list is built.
            FXPDatabase.getInstance(WelcomeActivity.this).replaceAllMINCitys(mindatas);

            // Reads the table back and logs each city name.
            ArrayList<CityData> resultDatas = FXPDatabase.getInstance(WelcomeActivity.this).queryAllMINCitys();
            for(CityData data:resultDatas){
                Log.e("cityData",data.cityName);
            }

            Date date2 = new Date(System.currentTimeMillis());
            Log.e("",""+date2.getHours()+":"+date2.getMinutes()+":"+date2.getSeconds());

            // No result value is produced, so onPostExecute receives null.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread and posts this message to the activity's
            // handler.
            Message message = new Message();
            message.what = 0x1233;
            handler.sendMessage(message);

        }
    }
}
