/*
 * Lets the user pick a city, stores it as the current city in shared preferences, clears the saved
 * area name and then closes the screen. onCreate builds a scaled title bar and loads every city
 * from the database into a list. Row 0 of that list is a block of eight hot-city buttons, and each
 * other row is one city, with a letter header where the sort letter changes. A side letter bar
 * jumps the list to the row recorded in alphaIndexer, which the list adapter fills when it is
 * built. Typing in the search box filters the loaded cities by name prefix into a second list, and
 * a pick from the hot buttons, the main list or the search results ends the screen the same way.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.CityData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.tools.MySharedPreference;
import com.drarovan.adapt.SearchCityListAdapter;
import com.drarovan.sliderUi.MyLetterListView;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CitySelectActivity extends Activity{

	private RelativeLayout titlecont;
	private RelativeLayout titlebgcontent;
	private RelativeLayout titlebg;
	/**
	 * Screen width divided by 480, so sizes written for a 480-pixel-wide design scale to the
	 * device; a 1080-pixel-wide screen gives 2.25.
	 */
	private float scarle;
	private TextView titleT;
	private Button backbt;
	private ImageView nowlocation;
	private TextView nowlocationT;

    private MyLetterListView letterListView;
    private ListView mCityList;
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private String[] sections;// 存放存在的汉语拼音首字母
    private AdapterView.OnItemClickListener onItemClickListener;
    private EditText searchT;
    private ListView sCityList;
    private FXPDatabase db;
	private BaseAdapter adapter;
    private SearchCityListAdapter sCityadapter;
	private LayoutInflater inflater;
	private MySharedPreference mySharedPreference;
	private Button searchCancel;

	/**
	 * Reused buffer for search hits, cleared and refilled on each non-empty text change and then
	 * handed to the search adapter.
	 */
	private ArrayList<String> sCityNames = new ArrayList<String>();
	/**
	 * Every city returned by the database, in the order returned; it feeds both the main list and
	 * the prefix search.
	 */
	private ArrayList<CityData> mCityNames;

	/**
	 * Color matrix in the 4x5 row layout of Android's ColorMatrix: the -50 offsets lower red,
	 * green and blue by 50 each and leave alpha unchanged.
	 */
	public final float[] BT_SELECTED = new float[] { 
		1, 0, 0, 0, -50, 
		0, 1, 0, 0, -50, 
		0, 0, 1, 0, -50, 
		0, 0, 0, 1, 0 }; 
	/**
	 * Identity matrix in the same layout, which leaves colors unchanged.
	 */
	public final float[] BT_NOT_SELECTED = new float[] { 
		1, 0, 0, 0, 0, 
		0, 1, 0, 0, 0, 
		0, 0, 1, 0, 0, 
		0, 0, 0, 1, 0 }; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_select);
		mySharedPreference = new MySharedPreference(this);
		// The database is needed before initUI, which loads all cities through getCityNames.
		db=FXPDatabase.getInstance(this);
		initUI();
		// Replaces the placeholder text set in initUI with the saved city name, so the header
		// shows the stored choice.
		nowlocationT.setText(mySharedPreference.getCityname());
	}
	private void initUI() {
		inflater = LayoutInflater.from(this);
		// The title bar is inflated on its own and added into citytitlecontent further down.
		titlebgcontent = (RelativeLayout) inflater.inflate(R.layout.base_sytle_title, null);
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		float ww = dm.widthPixels;
		// Two scales are kept: scarle, against a 480-wide design, for sizing in this class, and
		// StaticData.allScale, against a 1080-wide design, stored for code outside this class.
		scarle = ww * 1 / 480;
		StaticData.allScale = ww * 1 / 1080.0F;

		titlebg = (RelativeLayout) titlebgcontent.findViewById(R.id.titlebackground);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		titleT.setText("城市选择");
		backbt = (Button) titlebgcontent.findViewById(R.id.backbtn);
		nowlocation = (ImageView) this.findViewById(R.id.nowlocationimg);
		nowlocationT = (TextView) this.findViewById(R.id.nowlocationTxt);
		nowlocationT.setText("上海");
		titlecont = (RelativeLayout) this.findViewById(R.id.citytitlecontent);
		titlecont.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = titlecont.getLayoutParams();
		// On a 1080-pixel-wide screen the title band is (int)(66 * 2.25) = 148 pixels high.
		lpbg.height=(int) (66*scarle);
		titlecont.setLayoutParams(lpbg);
		// Sizes are in 480-design units: the back button is 45 wide by 60 high and the location
		// icon 418 wide by 20 high, each multiplied by scarle.
		buttonScale(backbt, 45, 60);
		ImageScale(nowlocation, 418, 20);

		backbt.setOnClickListener(new backClick());

		mCityList = (ListView) findViewById(R.id.city_list);
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        mCityNames = getCityNames();
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // An empty map is set first so the letter bar finds no entry, rather than a null map, when
        // setAdapter builds no adapter; otherwise ListAdapter's constructor replaces this map.
        alphaIndexer = new HashMap<String, Integer>();
        setAdapter(mCityNames);
        mCityList.setOnItemClickListener(new CityListOnItemClick());        
		sCityList = (ListView) findViewById(R.id.cityselect_searchList);
		sCityadapter = new SearchCityListAdapter(CitySelectActivity.this);
		sCityList.setAdapter(sCityadapter);
		sCityList.setCacheColorHint(0);
		sCityList.setVerticalScrollBarEnabled(false);
		// Search results are plain name strings, so the tapped name is saved as it is.
		sCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mySharedPreference.saveCityname(sCityadapter.getItem(arg2));
				mySharedPreference.saveAreaname("");
				CitySelectActivity.this.finish();
			}
		});
		searchCancel =(Button) this.findViewById(R.id.city_select_cancel);
		searchCancel.setOnClickListener(new cancelClickListener());
		searchT = (EditText) this.findViewById(R.id.searchTxt);
		searchT.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Results are rebuilt from scratch on every change: a city matches when its name
				// begins with the whole typed text, compared exactly. Clearing the box hides both
				// the results and the cancel button.
				if(s.toString().length()>0){
					searchCancel.setVisibility(View.VISIBLE);
					sCityNames.clear();
					for (int i = 0; i < mCityNames.size(); i++) {
						if (mCityNames.get(i).cityName.startsWith(s.toString())) {
							sCityNames.add(mCityNames.get(i).cityName);
						}
					}
					sCityadapter.setData(sCityNames);
					sCityList.setVisibility(View.VISIBLE);
				}else{
					searchCancel.setVisibility(View.GONE);
					sCityList.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Closes the screen without saving anything.
	 */
	public class backClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			CitySelectActivity.this.finish();
		}
		
	}
	/**
	 * Width and height are design units times scarle, truncated to whole pixels.
	 */
	private void ImageScale(ImageView bt,float withdx,float heightdy){
		ViewGroup.LayoutParams lp = bt.getLayoutParams();
		lp.height = (int) (scarle*heightdy);
		lp.width = (int) (scarle*withdx);
		bt.setLayoutParams(lp);
	}
	private void buttonScale(Button bt,float withdx,float heightdy ){
		if(scarle<0){
			float txtS = 20*scarle;
			bt.setTextSize(txtS);
		}
		// Same sizing rule as ImageScale, applied to a button.
		ViewGroup.LayoutParams lp = bt.getLayoutParams();
		lp.height = (int) (scarle*heightdy);
		lp.width = (int) (scarle*withdx);
		bt.setLayoutParams(lp);
	}
	/**
	 * Wraps a copy of the city list with a null placeholder at index 0, so list index and row
	 * position are the same and alphaIndexer can hold positions ready for setSelection. It expects
	 * cities grouped by sortLetters; a letter that shows up again later overwrites its earlier
	 * position.
	 */
	private class ListAdapter extends BaseAdapter {
		/**
		 * Holder of the row bound last; clearselect works on this field, so getView must assign it
		 * before calling clearselect.
		 */
		ViewHolder holder = null;
		/**
		 * Index of the matched hot-city button, 0 to 7, or -1 until some match; it is never reset
		 * to -1, so once set it stays set for later binds of row 0.
		 */
		private int citystate = -1;
		// 定义Context
		private Context context;
		private LayoutInflater inflater;
		private List<CityData> list;
		public ListAdapter(Context context, List<CityData> list) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			// Row 0 is the hot-city block, so row i shows city i-1 of the list given
			this.list = new ArrayList<CityData>(list);
			this.list.add(0, null);
			// Writes the activity's alphaIndexer and sections, which the letter bar reads.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size() + 1];
			// Cities 安庆(A), 鞍山(A) and 北京(B) become rows 1 to 3, so A maps to row 1, B to row 3 and
			// 热门 to row 0, with sections[2] left null.
			for (int i = 0; i <= list.size(); i++) {
				if(i==0){
					String currentStr = "热门";
					alphaIndexer.put(currentStr, i);
					sections[i] = currentStr;
				}else{
				String currentStr = list.get(i-1).sortLetters;
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previousStr = (i - 1 - 1) >= 0 ? list.get(i - 1 - 1).sortLetters
						: " ";
				// Only the first city of each run of one letter is recorded.
				if (!previousStr.equals(currentStr)) {
					String name = list.get(i-1).sortLetters;
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
				}
			}
		}
		@Override
		public int getCount() {
			// Counts the placeholder row, so this is one more than the number of cities.
			return list.size();
		}
		@Override
		public CityData getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Hot-city button size is 123 by 50 design units, so 276 by 112 pixels at a scarle of
		 * 2.25.
		 */
		private void buttonselectScale(Button bt) {
			ViewGroup.LayoutParams lp = bt.getLayoutParams();
			lp.height = (int) (50 * scarle);
			lp.width = (int) (123 * scarle);
			bt.setLayoutParams(lp);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows get all hot-city views sized once, while recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.hotareaC = (LinearLayout) convertView.findViewById(R.id.hotarea);
				holder.hotcity = (ImageView) convertView.findViewById(R.id.hotcityimg);
				holder.othercityimg = (ImageView) convertView.findViewById(R.id.othercityimg);
				holder.chongqing = (Button) convertView.findViewById(R.id.chongqingbtn);
				holder.shanghai = (Button) convertView.findViewById(R.id.shanghaibtn);
				holder.beijing = (Button) convertView.findViewById(R.id.beijingbtn);
				holder.guangzhou = (Button) convertView.findViewById(R.id.guangzhoubtn);
				holder.shenzhen = (Button) convertView.findViewById(R.id.shenzhenbtn);
				holder.chengdu = (Button) convertView.findViewById(R.id.chengdubtn);
				holder.tianjin = (Button) convertView.findViewById(R.id.tianjinbtn);
				holder.hangzhou = (Button) convertView.findViewById(R.id.hangzhoubtn);
				StaticData.imageViewScale(holder.hotcity, 20, 418);
				StaticData.imageViewScale(holder.othercityimg, 20, 418);
				
				buttonselectScale(holder.chongqing);
				buttonselectScale(holder.shanghai);
				buttonselectScale(holder.beijing);
				buttonselectScale(holder.guangzhou);
				buttonselectScale(holder.shenzhen);
				buttonselectScale(holder.chengdu);
				buttonselectScale(holder.tianjin);
				buttonselectScale(holder.hangzhou);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row 0 shows the hot-city block. Every other row shows one
			// city.
			if(position == 0){
				holder.hotareaC.setVisibility(View.VISIBLE);
				holder.alpha.setVisibility(View.GONE);
				holder.name.setVisibility(View.GONE);
				// Every button is cleared before at most one is marked, so a recycled row 0 keeps
				// no old highlight.
				clearselect();
				// The trimmed button text must equal the saved city name exactly, and the first
				// match in this order wins.
				if(holder.chongqing.getText().toString().trim().equals(mySharedPreference.getCityname())){
					holder.chongqing.setSelected(true);
					citystate = 0;
				}
				else if(holder.shanghai.getText().toString().trim().equals(mySharedPreference.getCityname())){
					citystate = 1;
					holder.shanghai.setSelected(true);
				}
				else if(holder.beijing.getText().toString().trim().equals(mySharedPreference.getCityname())){
					citystate = 2;
					holder.beijing.setSelected(true);
				}
				else if(holder.guangzhou.getText().toString().trim().equals(mySharedPreference.getCityname())){
					citystate = 3;
					holder.guangzhou.setSelected(true);
				}
				else if(holder.shenzhen.getText().toString().trim().equals(mySharedPreference.getCityname())){
					citystate = 4;
					holder.shenzhen.setSelected(true);
				}
				else if(holder.chengdu.getText().toString().trim().equals(mySharedPreference.getCityname())){
					citystate = 5;
					holder.chengdu.setSelected(true);
				}
				else if(holder.tianjin.getText().toString().trim().equals(mySharedPreference.getCityname())){
					citystate = 6;
					holder.tianjin.setSelected(true);
				}
				else if(holder.hangzhou.getText().toString().trim().equals(mySharedPreference.getCityname())){
					citystate = 7;
					holder.hangzhou.setSelected(true);
				}
				// With no saved city and no match ever recorded, 重庆 is highlighted as the default.
				if(mySharedPreference.getCityname().equals("")){
					if(citystate == -1){
						holder.chongqing.setSelected(true);
						citystate = 0;
					}
				}
				// Listeners are attached on each bind of row 0.
				holder.shanghai.setOnClickListener(new shanghaiclick());
				holder.chongqing.setOnClickListener(new chongqingclick());
				holder.beijing.setOnClickListener(new beijingclick());
				holder.guangzhou.setOnClickListener(new guangzhouclick());
				holder.shenzhen.setOnClickListener(new shenzhenclick());
				holder.chengdu.setOnClickListener(new chengduclick());
				holder.tianjin.setOnClickListener(new tianjinclick());
				holder.hangzhou.setOnClickListener(new hangzhouclick());
			}else{
				holder.hotareaC.setVisibility(View.GONE);
				holder.name.setText(this.list.get(position).cityName);
				String currentStr = list.get(position).sortLetters;
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previousStr = (position - 2) >= 0 ? list.get(position - 1).sortLetters : " ";
				if (!previousStr.equals(currentStr)) {
					holder.alpha.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams lp = holder.alpha.getLayoutParams();
					// The header is 418 design units wide, the same width as the location icon.
					lp.width = (int) (418*scarle);
					holder.alpha.setLayoutParams(lp);
					holder.alpha.setText(currentStr);
				} else {
					holder.alpha.setVisibility(View.GONE);
				}
			}
			
			return convertView;
		}
		private void clearselect(){
			holder.chongqing.setSelected(false);
			holder.shanghai.setSelected(false);
			holder.beijing.setSelected(false);
			holder.guangzhou.setSelected(false);
			holder.shenzhen.setSelected(false);
			holder.chengdu.setSelected(false);
			holder.tianjin.setSelected(false);
			holder.hangzhou.setSelected(false);
			}
		private class ViewHolder {
			TextView alpha;// 首字母标题
			TextView name;// 城市名字
			LinearLayout hotareaC;
			ImageView hotcity;
			ImageView othercityimg;
			Button chongqing;
			Button shanghai;
			Button beijing;
			Button guangzhou;
			Button shenzhen;
			Button chengdu;
			Button tianjin;
			Button hangzhou;
		}
		/**
		 * Each hot-city listener records its index in citystate, saves its fixed city name, clears
		 * the saved area and closes the screen.
		 */
		public class shanghaiclick implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				citystate = 1;
				mySharedPreference.saveCityname("上海市");
				mySharedPreference.saveAreaname("");
				CitySelectActivity.this.finish();
			}
		}
		public class beijingclick implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				citystate = 2;
				mySharedPreference.saveCityname("北京市");
				mySharedPreference.saveAreaname("");
				CitySelectActivity.this.finish();
			}
			
		}
		public class guangzhouclick implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				citystate = 3;
				mySharedPreference.saveCityname("广州市");
				mySharedPreference.saveAreaname("");
				CitySelectActivity.this.finish();
			}
		}
		public class shenzhenclick implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				citystate = 4;
				mySharedPreference.saveCityname("深圳市");
				mySharedPreference.saveAreaname("");
				CitySelectActivity.this.finish();
			}
		}
		public class chongqingclick implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				citystate = 0;
				mySharedPreference.saveCityname("重庆市");
				mySharedPreference.saveAreaname("");
				CitySelectActivity.this.finish();
			}
		}
		public class chengduclick implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				citystate = 5;
				mySharedPreference.saveCityname("成都市");
				mySharedPreference.saveAreaname("");
				CitySelectActivity.this.finish();
			}
		}
		public class tianjinclick implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				citystate = 6;
				mySharedPreference.saveCityname("天津市");
				mySharedPreference.saveAreaname("");
				CitySelectActivity.this.finish();
			}
		}
		public class hangzhouclick implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				citystate = 7;
				mySharedPreference.saveCityname("杭州市");
				mySharedPreference.saveAreaname("");
				CitySelectActivity.this.finish();
			}
		}

	}
	/**
	 * A null list leaves the main list with no adapter and leaves alphaIndexer as the empty map
	 * from initUI.
	 */
	private void setAdapter(List<CityData> list) {
        if (list != null) {
        	adapter = new ListAdapter(this, list);
            mCityList.setAdapter(adapter);
        }
    }
    private ArrayList<CityData> getCityNames() {
    	ArrayList<CityData> list = db.queryAllCitys();
    	
    	  // The toast is only a notice. A null or empty result is still returned.
    	  if (list == null || list.size() == 0) {
              Toast.makeText(this,
                      "无城市信息！~", Toast.LENGTH_SHORT)
                      .show();
          }
    	return list;
    }
    /**
     * Scrolls the main list so the first row of the touched letter sits at the top; letters with
     * no cities have no entry and are ignored, and 热门 maps to row 0, the hot-city block.
     */
    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mCityList.setSelection(position);
            }
        }
    }

    class CityListOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                long arg3) {
        	// For rows 1 and up, pos is the index of the tapped city in the adapter, since
        	// ListAdapter keeps its placeholder at 0.
        	CityData data = (CityData) adapter.getItem(pos);
        	mySharedPreference.saveCityname(data.cityName);
        	mySharedPreference.saveAreaname("");
			CitySelectActivity.this.finish();
        }
    }
    /**
     * Clearing the text fires onTextChanged with empty text, which also hides the cancel button.
     */
    class cancelClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			sCityList.setVisibility(View.GONE);
			searchT.setText("");
		}
    	
    }
}
