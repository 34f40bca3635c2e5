/*
 * Lets the user pick one sub-area of the city saved in shared preferences. onResume reloads the
 * saved selection, parses the city's sub-area list from its database record when the city changed
 * or nothing is loaded, then rebuilds rows of three buttons. A tap toggles the selection, saves
 * its index and name, and redraws. The edit button clears the selection and opens
 * CitySelectActivity, and the new city is picked up on the next onResume. Back leaves only when an
 * area is selected or the user is a lawyer.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.data.CityData;
import com.example.faxunp.database.FXPDatabase;
import com.example.faxunp.tools.MySharedPreference;
import com.drarovan.sliderUi.StaticData;

import java.util.ArrayList;

public class AreaSelectActivity extends Activity {
	private MySharedPreference mySharedPreference; // 共享参数类

	private LayoutInflater inflater;

	private Button backbtn;

	private RelativeLayout titlebgcontent;
	private TextView titleT;

	private RelativeLayout content;
	private LinearLayout areacontent;
	private TextView nowareaTxt;
	private ImageView nowareaimg;
	private Button areaeditbtn;
	private ImageView areaselectimg;
	private Button areabtn1;
	private Button areabtn2;
	private Button areabtn3;
	private LinearLayout arealist;

	private FXPDatabase db;

	private ArrayList<CityData> areaArr = new ArrayList<CityData>();
	/**
	 * Index into areaArr of the selected area, or -1 for none; this index, not a city id, is what
	 * gets saved as the area id.
	 */
	private int selectFlag = -1;

	/**
	 * True for lawyers, letting them leave the screen without choosing an area.
	 */
	private boolean isclickQu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_area_select);
		mySharedPreference = new MySharedPreference(AreaSelectActivity.this);

		db = FXPDatabase.getInstance(AreaSelectActivity.this);

		initUI();

	}

	protected void onResume() {
		super.onResume();

		// An empty saved id means nothing was chosen yet; a saved "-1" from a cleared selection
		// also parses to -1.
		if (mySharedPreference.getAreaid().equals("")) {
			selectFlag = -1;
		} else {
			selectFlag = Integer.parseInt(mySharedPreference.getAreaid());
		}
		// Runs before nowareaTxt is updated, so getDataFromDB can compare the displayed name with
		// the saved one and notice a city changed in CitySelectActivity.
		getDataFromDB();
		initArea();
		nowareaTxt.setText(mySharedPreference.getCityname());
	}

	private void initUI() {
		inflater = LayoutInflater.from(AreaSelectActivity.this);
		titlebgcontent = (RelativeLayout) inflater.inflate(
				R.layout.base_sytle_title, null);
		content = (RelativeLayout) findViewById(R.id.areabarcontent);
		titleT = (TextView) titlebgcontent.findViewById(R.id.titleTxt);
		backbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		titleT.setText("地区选择");
		content.addView(titlebgcontent);

		ViewGroup.LayoutParams lpbg = content.getLayoutParams();
		lpbg.height = (int) (66.f * StaticData.nowscale);
		content.setLayoutParams(lpbg);

		StaticData.buttonScale(backbtn, 60.f, 45.f);

		backbtn.setOnClickListener(new backclick());

		nowareaimg = (ImageView) findViewById(R.id.nowareaimg);
		areaeditbtn = (Button) findViewById(R.id.areaeditbtn);
		areaselectimg = (ImageView) findViewById(R.id.areaselectimg);
		areacontent = (LinearLayout) findViewById(R.id.areacontent);
		nowareaTxt = (TextView) findViewById(R.id.nowareaTxt);

		StaticData.imageViewScale(nowareaimg, 20.f, 448.f);
		StaticData.imageViewScale(areaselectimg, 20.f, 448.f);
		StaticData.buttonScale(areaeditbtn, 54.f, 129.f);

		areaeditbtn.setOnClickListener(new editclick());

		if (StaticData.islawyer) {
			isclickQu = true;
		} else {
			isclickQu = false;
		}
	}

	private void initArea() {
		// Rows are rebuilt from scratch on each call, which also drops the old selected states.
		areacontent.removeAllViews();
		for (int i = 0; i < areaArr.size(); i++) {
			// Only indices 0, 3, 6 and so on start a row, which fills up to three buttons; 7 areas
			// give rows at 0, 3 and 6, the last showing only areabtn1. The arealist and areabtn
			// fields end up holding just the final row.
			if (i % 3 == 0) {

				arealist = (LinearLayout) inflater.inflate(
						R.layout.select_btn_area, null);

				areabtn1 = (Button) arealist.findViewById(R.id.areabtn1);
				areabtn2 = (Button) arealist.findViewById(R.id.areabtn2);
				areabtn3 = (Button) arealist.findViewById(R.id.areabtn3);

				StaticData.buttonScale(areabtn1, 49.f, 123.f);
				StaticData.buttonScale(areabtn2, 49.f, 123.f);
				StaticData.buttonScale(areabtn3, 49.f, 123.f);

				if (i < areaArr.size()) {
					areabtn1.setVisibility(View.VISIBLE);
					areabtn1.setText(areaArr.get(i).cityName);
					areabtn1.setTag(i);
					areabtn1.setOnClickListener(new onAreaClickListener());

					if (i == selectFlag) {
						areabtn1.setSelected(true);
					}
				}

				if (i + 1 < areaArr.size()) {
					areabtn2.setVisibility(View.VISIBLE);
					areabtn2.setText(areaArr.get(i + 1).cityName);
					areabtn2.setTag(i + 1);
					areabtn2.setOnClickListener(new onAreaClickListener());

					if (i + 1 == selectFlag) {
						areabtn2.setSelected(true);
					}
				}

				if (i + 2 < areaArr.size()) {
					areabtn3.setVisibility(View.VISIBLE);
					areabtn3.setText(areaArr.get(i + 2).cityName);
					areabtn3.setTag(i + 2);
					areabtn3.setOnClickListener(new onAreaClickListener());

					if (i + 2 == selectFlag) {
						areabtn3.setSelected(true);
					}
				}

				areacontent.addView(arealist);

				StaticData.linearLayoutScale(arealist, 0.f, 448.f);
			}
		}
	}

	private void getDataFromDB() {
		CityData citydata = db.queryCitybycityname(mySharedPreference
				.getCityname());
		// The list is reloaded only when the city changed or is still empty, so returning with the
		// same city keeps the current areaArr.
		if (!nowareaTxt.getText().toString().trim()
				.equals(mySharedPreference.getCityname()) || areaArr.size() == 0) {
			// citydata.node holds the city's sub-areas as a string; a missing record, an empty
			// node or a null parse result leaves areaArr as it was.
			if (citydata != null && !citydata.node.equals("")) {
				ArrayList<CityData> parserDatas = CityData
						.parserCityDataFromString(citydata.node);
				if (parserDatas != null) {
					areaArr.clear();
					for (CityData cityData : parserDatas) {
						areaArr.add(cityData);
					}
				}
			}
		}
	}

	public class backclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (selectFlag != -1) {
				AreaSelectActivity.this.finish();
			} else {
				if (isclickQu) {
					AreaSelectActivity.this.finish();
				} else {
					// Non-lawyers without a selection stay here; the dialog offers only a confirm
					// button.
					new AlertDialog.Builder(AreaSelectActivity.this).setTitle("提示")
							.setMessage("请选择地区").setPositiveButton("确定", null)
							.show();
				}
			}
		}
	}

	public class editclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clearing both the flag and the saved id means the next onResume reads "-1" and shows
			// no area selected, even if the user backs out of city selection.
			selectFlag = -1;
			mySharedPreference.saveAreaid(String.valueOf(selectFlag));
			Intent i = new Intent(AreaSelectActivity.this,
					CitySelectActivity.class);
			startActivity(i);
		}
	}

	public class onAreaClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Tapping the selected button again deselects it and blanks the saved name; tapping
			// another moves the selection there.
			if (selectFlag == Integer.parseInt(String.valueOf(v.getTag()))) {
				selectFlag = -1;
				mySharedPreference.saveAreaid(String.valueOf(selectFlag));
				mySharedPreference.saveAreaname("");
			} else {
				selectFlag = Integer.parseInt(String.valueOf(v.getTag()));
				mySharedPreference.saveAreaid(String.valueOf(selectFlag));
				mySharedPreference.saveAreaname(areaArr.get(selectFlag).cityName);
			}

			// Redrawing is needed because a button's selected state is only set when its row is
			// built.
			initArea();
		}
	}

}
