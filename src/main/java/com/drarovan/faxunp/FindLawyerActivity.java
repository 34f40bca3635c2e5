/*
 * Runs the 找律师 screen. onCreate builds the tab bar, both lawyer lists and the search form, then
 * asks for the first recommended page of the stored city. Every network reply, recommended or
 * nearby, success or failure, comes back to the one handler. The handler closes the progress
 * dialog and routes the parsed lawyers by message code to recommendAdapter or nearAdapter.
 * currentPage carries the paging state between the handler and onLoadMore, and nearLoaded keeps
 * the nearby request to one per success. The search tab keeps its choices as label texts, which
 * search turns into server ids through position.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.CityData;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.RecommendLawyerData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.tools.MySharedPreference;
import com.example.faxunp.tools.Utils;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.adapt.LawyerListAdapter;
import com.drarovan.listcontrol.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 找律师: three tabs. 推荐 pages through the lawyers recommended for the city chosen on the home
 * screen, 附近 lists the lawyers around the device's last known location, and 搜索 gathers the
 * filters of SearchLawyerActivity with the same rows as CompleteInfoActivity.
 */
public class FindLawyerActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * These are wheel choices, and their position with base 0 is the id sent: 5-10年 goes as 1 and,
	 * in CHARGES, 较高 goes as 2.
	 */
	private static final String[] YEARS = new String[] { "5年以下", "5-10年", "10-15年", "15年以上" };
	private static final String[] CHARGES = new String[] { "较低", "中等", "较高" };
	// Positions + 1 are the ids sent to the server, as in CompleteInfoActivity
	private static final String[] LANGUAGES = new String[] { "英语", "德语", "日语", "韩语", "西班牙语", "葡萄牙语", "俄语" };
	/**
	 * Sent with the same +1 base as LANGUAGES. position matches names by exact text, so each entry
	 * must equal the text of its button in fangyan_pop, or that choice is dropped from the search.
	 */
	private static final String[] DIALECTS = new String[] { "广东话", "上海话", "闽南话", "客家话", "温州话", "维吾尔话", "朝鲜话" };
	/**
	 * Only the texts of these buttons count: showChoices builds the label from them in this order,
	 * while the ids come from the name arrays.
	 */
	private static final int[] LANGUAGE_BTNS = new int[] { R.id.languagebtn1, R.id.languagebtn2, R.id.languagebtn3,
			R.id.languagebtn4, R.id.languagebtn5, R.id.languagebtn6, R.id.languagebtn7 };
	private static final int[] DIALECT_BTNS = new int[] { R.id.fangyanbtn1, R.id.fangyanbtn2, R.id.fangyanbtn3,
			R.id.fangyanbtn4, R.id.fangyanbtn5, R.id.fangyanbtn6, R.id.fangyanbtn7 };
	/** Kilometres around the device searched on the 附近 tab. */
	private static final String RANGE = "10";

	/**
	 * tabs[i] shows panes[i], and showTab walks both with one index, so they must stay the same
	 * length.
	 */
	private TextView[] tabs;
	private View[] panes;
	private ImageView findbar;
	/**
	 * currentView is the tab the cursor now sits under, and viewOffset is the cursor's step per
	 * tab, a third of the screen width.
	 */
	private int currentView = 0, viewOffset;
	private TextView diquTxt, ziliTxt, lingyuTxt, yuyanTxt, fangyanTxt, shoufeiTxt;
	private XListView findListView;
	private LawyerListAdapter recommendAdapter, nearAdapter;
	/**
	 * Next recommended page to ask for, starting at 1. It becomes -1 once a short page has come,
	 * which stops onLoadMore from asking again.
	 */
	private int currentPage = 1;
	/**
	 * True from the moment a nearby request is sent until it fails, so switching tabs back and
	 * forth sends it only once.
	 */
	private boolean nearLoaded = false;
	private boolean isFirstInit = true;
	/**
	 * Stays "" when the stored city name is not in the database, and is sent that way.
	 */
	private String cityId = "";
	private MySharedPreference mySharedPreference;
	private FXPDatabase db;
	private NetworkAgent networkAgent;
	private MyProgressDialog myProgressDialog;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_lawyer);
		mySharedPreference = new MySharedPreference(this);
		db = FXPDatabase.getInstance(this);
		networkAgent = NetworkAgent.getInstance(this);
		myProgressDialog = new MyProgressDialog(this);
		new SliderMenu(this, R.id.findbarcontent, "找律师", R.id.leftlawyerbt);
		SearchLawyerActivity.initImageLoader(this);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.laywernopic)
				.cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		initTabs();
		initLists();
		initSearch();

		CityData city = db.queryCitybycityname(mySharedPreference.getCityname());
		if (city != null) {
			cityId = String.valueOf(city.cityId);
		}
		// The reply goes to handler, which fills the first page and advances currentPage.
		networkAgent.getRecommendLawyer(cityId, String.valueOf(currentPage), handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}

	/**
	 * As in CompleteInfoActivity, the first resume clears the area and specialties left in the
	 * preferences; later ones read back what AreaSelectActivity and FenLeiActivity stored.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstInit) {
			mySharedPreference.saveAreaname("");
			mySharedPreference.saveSpecialtyList("");
			mySharedPreference.saveAreaid(String.valueOf(-1));
			isFirstInit = false;
		} else {
			// An empty area name leaves the label as it was; otherwise the label reads the city
			// name, a dash, then the area name.
			if (!mySharedPreference.getAreaname().equals("")) {
				diquTxt.setText(mySharedPreference.getCityname() + "-" + mySharedPreference.getAreaname());
			}
			// The specialty list is copied even when empty, so a cleared choice clears the label.
			lingyuTxt.setText(mySharedPreference.getSpecialtyList());
		}
	}

	private void initTabs() {
		View topbar = findViewById(R.id.findtopbar);
		tabs = new TextView[] { (TextView) topbar.findViewById(R.id.findtuijianTxt),
				(TextView) topbar.findViewById(R.id.findfujinTxt),
				(TextView) topbar.findViewById(R.id.findshousuoTxt) };
		panes = new View[] { findViewById(R.id.findListView), findViewById(R.id.mapView_ll),
				findViewById(R.id.searchlawyer) };
		findbar = (ImageView) topbar.findViewById(R.id.findbar);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a screen 1080 pixels wide gives 360, so the cursor sits at 0, 360 or 720
		// for tabs 0, 1 and 2.
		viewOffset = dm.widthPixels / 3;
		findbar.setImageMatrix(new Matrix());
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		// currentView is still 0 here, so this first call only sets colours and panes; its
		// animation goes from 0 to 0.
		showTab(0);
	}

	/** Colours the chosen tab, slides the cursor under it and shows its pane. */
	private void showTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.blue : R.color.grey));
			panes[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		// Moves from the old tab's x to the new one's: going from tab 0 to tab 2 at 360 per tab
		// runs from 0 to 720. Fill-after keeps the cursor drawn there, since the animation does
		// not move the view itself.
		TranslateAnimation anim = new TranslateAnimation(currentView * viewOffset, index * viewOffset, 0, 0);
		anim.setFillAfter(true);
		anim.setDuration(300);
		findbar.startAnimation(anim);
		currentView = index;
		// The nearby list is fetched only when its tab is first shown, and again after a failed
		// attempt or one that found no location.
		if (index == 1 && !nearLoaded) {
			loadNear();
		}
	}

	private void initLists() {
		findListView = (XListView) findViewById(R.id.findListView);
		// Pull to refresh stays off; onRefresh only stops the list states should one still come.
		findListView.setPullRefreshEnable(false);
		findListView.setPullLoadEnable(true);
		findListView.setXListViewListener(this);
		recommendAdapter = new LawyerListAdapter(this);
		findListView.setAdapter(recommendAdapter);
		// The list counts its header as position 0
		findListView.setOnItemClickListener(new lawyerclick(recommendAdapter, 1));

		ListView nearList = (ListView) findViewById(R.id.searchmap_list);
		nearAdapter = new LawyerListAdapter(this);
		nearList.setAdapter(nearAdapter);
		// This list has no header, so positions map straight onto the adapter.
		nearList.setOnItemClickListener(new lawyerclick(nearAdapter, 0));
	}

	/** Lawyers within RANGE of the last known location, from any provider that has one. */
	private void loadNear() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// Walks the enabled providers and keeps the first last known location found; providers
		// after it are not asked.
		for (String provider : manager.getProviders(true)) {
			if (location == null) {
				location = manager.getLastKnownLocation(provider);
			}
		}
		// nearLoaded stays false, so showing the tab again tries once more.
		if (location == null) {
			Toast.makeText(this, "无法获取您的位置，请稍候重试！~", Toast.LENGTH_SHORT).show();
			return;
		}
		// Set before the reply comes, so tab switches while waiting send no second request.
		nearLoaded = true;
		// Longitude goes before latitude, and the last argument is sent as "".
		networkAgent.searchNearlyLawyerAPI(String.valueOf(location.getLongitude()),
				String.valueOf(location.getLatitude()), RANGE, "", handler);
		myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			// Both list states are ended on every reply, including nearby ones, so the footer
			// never stays in its loading state after any answer.
			findListView.stopRefresh();
			findListView.stopLoadMore();
			String response = msg.getData().getString("response");
			if (msg.what == MessageData.GET_RECOMMENDLAWYERLIST_SUCCESS) {
				ArrayList<RecommendLawyerData> datas = RecommendLawyerData.parserRecommendDataFromResponse(response);
				// When handed over, currentPage is still the page just received; it advances only
				// afterwards.
				recommendAdapter.setData(datas, ImageLoader.getInstance(), options, currentPage);
				currentPage++;
				// a short page means there is nothing more to load
				if (datas.size() != 10) {
					// For example, page 3 with 7 lawyers sets -1. A last page of exactly 10 leaves
					// paging on, and the next request then brings a short page.
					currentPage = -1;
				}
			} else if (msg.what == MessageData.GET_SEARCHNEARLYLAWYER_SUCCESS) {
				ArrayList<RecommendLawyerData> datas = RecommendLawyerData.parserRecommendDataFromResponse(response);
				// The nearby list is one page, always given as page 1.
				nearAdapter.setData(datas, ImageLoader.getInstance(), options, 1);
				if (datas.size() == 0) {
					Toast.makeText(FindLawyerActivity.this, "附近暂无律师", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == MessageData.GET_RECOMMENDLAWYERLIST_FAIL || msg.what == MessageData.GET_SEARCHNEARLYLAWYER_FAIL) {
				if (msg.what == MessageData.GET_SEARCHNEARLYLAWYER_FAIL) {
					// Only the nearby failure reopens its request. A failed recommended page
					// leaves currentPage as it was, so the next load-more asks for the same page.
					nearLoaded = false;
				}
				Toast.makeText(FindLawyerActivity.this, "加载失败，请稍候重试！~", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onRefresh() {
		findListView.stopRefresh();
		findListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// -1 means the last page has come, so the footer is just stopped and leaves its loading
		// state.
		if (currentPage != -1) {
			networkAgent.getRecommendLawyer(cityId, String.valueOf(currentPage), handler);
			myProgressDialog.showWithMessage("正在加载数据，请稍候！~");
		} else {
			findListView.stopRefresh();
			findListView.stopLoadMore();
		}
	}

	/** Opens the lawyer of the row, skipping the rows the list puts before the adapter's. */
	class lawyerclick implements AdapterView.OnItemClickListener {
		private LawyerListAdapter adapter;
		private int skip;

		lawyerclick(LawyerListAdapter adapter, int skip) {
			this.adapter = adapter;
			this.skip = skip;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent(FindLawyerActivity.this, LawyerInfoActivity.class);
			// For example, a tap on the first lawyer of the recommended list arrives as position 1
			// and, with skip 1, reads item 0.
			i.putExtra("memberId", String.valueOf(adapter.getItem(position - skip).memberId));
			i.putExtra("lawyerid", String.valueOf(adapter.getItem(position - skip).lawyerId));
			startActivity(i);
		}
	}

	private void initSearch() {
		diquTxt = (TextView) findViewById(R.id.finddiquTxt);
		ziliTxt = (TextView) findViewById(R.id.findzhiyeziliTxt);
		lingyuTxt = (TextView) findViewById(R.id.findshanchanglingyuTxt);
		yuyanTxt = (TextView) findViewById(R.id.findyuyanjinengTxt);
		fangyanTxt = (TextView) findViewById(R.id.findshanchangfangyanTxt);
		shoufeiTxt = (TextView) findViewById(R.id.findshoufeibiaozhunTxt);

		findViewById(R.id.finddiqu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(FindLawyerActivity.this, AreaSelectActivity.class));
			}
		});
		findViewById(R.id.findshanchanglingyu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(FindLawyerActivity.this, FenLeiActivity.class);
				i.putExtra("categorys", lingyuTxt.getText().toString().trim());
				i.putExtra("activityname", "find");
				startActivity(i);
			}
		});
		findViewById(R.id.findzhiyezili).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showWheel(YEARS, ziliTxt, v);
			}
		});
		findViewById(R.id.findshoufeibiaozhun).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showWheel(CHARGES, shoufeiTxt, v);
			}
		});
		findViewById(R.id.findyuyanjineng).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showChoices(R.layout.language_pop, R.id.lfinishbtn, LANGUAGE_BTNS, yuyanTxt, v);
			}
		});
		findViewById(R.id.findshanchangfangyan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showChoices(R.layout.fangyan_pop, R.id.ffinishbtn, DIALECT_BTNS, fangyanTxt, v);
			}
		});
		findViewById(R.id.findsearchbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		findViewById(R.id.findresetbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears the same three preferences as the first onResume, so a later resume does
				// not bring the old area or specialties back.
				mySharedPreference.saveAreaname("");
				mySharedPreference.saveSpecialtyList("");
				mySharedPreference.saveAreaid(String.valueOf(-1));
				for (TextView t : new TextView[] { diquTxt, ziliTxt, lingyuTxt, yuyanTxt, fangyanTxt, shoufeiTxt }) {
					t.setText("");
				}
			}
		});
	}

	/** Opens SearchLawyerActivity with each chosen filter as its server id, "" when unset. */
	private void search() {
		Intent i = new Intent(this, SearchLawyerActivity.class);
		String area = "";
		// The label only decides whether an area is set; the id comes from the stored city and
		// area names.
		if (!diquTxt.getText().toString().trim().equals("")) {
			area = String.valueOf(Utils.getCityIdByName(db, this, mySharedPreference.getCityname(),
					mySharedPreference.getAreaname()));
		}
		String speciality = lingyuTxt.getText().toString().trim();
		i.putExtra("cityId", area);
		// Spaces are removed from the specialty label before it is looked up as one name.
		i.putExtra("speId", speciality.equals("") ? "" : String.valueOf(db.querySpecialtyIDBySpecialtyName(speciality.replace(" ", ""))));
		// For example, 10-15年 goes as "2", and an unset label gives "".
		i.putExtra("pTime", position(YEARS, ziliTxt, 0));
		i.putExtra("la", position(LANGUAGES, yuyanTxt, 1));
		i.putExtra("dia", position(DIALECTS, fangyanTxt, 1));
		i.putExtra("charge", position(CHARGES, shoufeiTxt, 0));
		startActivity(i);
	}

	/** The positions (plus base) of the space-separated names shown, joined by commas. */
	private static String position(String[] names, TextView shown, int base) {
		String ids = "";
		// An empty label splits into one empty name, which matches nothing, so the result is "".
		// For example, "英语 日语 " with base 1 gives "1,3".
		for (String name : shown.getText().toString().trim().split(" ")) {
			int pos = Arrays.asList(names).indexOf(name);
			if (pos >= 0) {
				// Names not in the array are skipped, and commas go only between ids.
				ids += (ids.equals("") ? "" : ",") + (pos + base);
			}
		}
		return ids;
	}

	/** The wheel pop-up of CompleteInfoActivity: the first entry unless the wheel is turned. */
	private void showWheel(final String[] items, final TextView target, View parent) {
		View view = View.inflate(this, R.layout.wheel_pop, null);
		final PopupWindow pop = showPop(view, parent);
		final WheelView popwheel = (WheelView) view.findViewById(R.id.popwheel);
		popwheel.setVisibleItems(5);
		popwheel.setCyclic(false);
		popwheel.setAdapter(new ArrayWheelAdapter<String>(items));
		popwheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The label follows the wheel as it turns, so choosing and then closing needs no
				// other step.
				target.setText(items[popwheel.getCurrentItem()]);
			}
		});
		view.findViewById(R.id.wheelfinishbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				// Closing an untouched wheel on an empty label picks the first entry; an earlier
				// choice is kept.
				if (target.getText().toString().trim().equals("")) {
					target.setText(items[0]);
				}
			}
		});
	}

	/** The language or dialect pop-up: each button toggles, the label lists the chosen names. */
	private void showChoices(int layout, int finishId, int[] buttonIds, final TextView target, View parent) {
		View view = View.inflate(this, layout, null);
		final PopupWindow pop = showPop(view, parent);
		final ArrayList<Button> buttons = new ArrayList<Button>();
		// Buttons start selected when their text is in the current label, so reopening shows the
		// earlier choice.
		ArrayList<String> chosen = new ArrayList<String>(Arrays.asList(target.getText().toString().trim().split(" ")));
		for (int id : buttonIds) {
			Button button = (Button) view.findViewById(id);
			button.setSelected(chosen.contains(button.getText().toString().trim()));
			buttons.add(button);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.setSelected(!v.isSelected());
					String names = "";
					// After each toggle the label is rebuilt from all buttons, in buttonIds order,
					// with a trailing space that position trims away.
					for (Button b : buttons) {
						if (b.isSelected()) {
							names += b.getText().toString().trim() + " ";
						}
					}
					target.setText(names);
				}
			});
		}
		view.findViewById(finishId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	private PopupWindow showPop(View view, View parent) {
		PopupWindow pop = new PopupWindow(this);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is set so that, with outside touch on, a tap outside dismisses the pop-up.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		// The pop-up is shown full width at the bottom of parent's window; the caller wires its
		// content after it is shown.
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		return pop;
	}
}
