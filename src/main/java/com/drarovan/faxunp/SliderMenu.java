/*
 * The constructor fills the screen's bar container with the shared title layout and scales it by
 * StaticData.nowscale. It then wires the left button, and every menu entry except the screen's
 * own, to this one listener. onClick opens the slider for the title button. For a menu entry, it
 * starts the chosen screen and finishes the current one, picking login or the right profile for
 * the person entry from the preferences.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;
import com.drarovan.sliderUi.LeftSliderLayout;
import com.drarovan.sliderUi.StaticData;

/**
 * Title bar and left slider menu of FindLawyer, PublicPerson and LawyerPerson, set up as the other
 * top-level screens (CaseEntrustActivity, HotFocusActivity, ...) set up theirs: the screen's own
 * menu entry is selected, every other entry opens its screen in place of this one.
 */
class SliderMenu implements View.OnClickListener {
	/**
	 * Entries are scaled and wired in this order; selectedId must be one of them, or no entry
	 * shows as selected.
	 */
	private static final int[] MENU = new int[] { R.id.lefthomebt, R.id.leftlegalbt,
			R.id.leftlawyerbt, R.id.leftcasebt, R.id.leftfocusbt, R.id.leftsearchbt,
			R.id.leftpersonbt };
	private Activity activity;
	private LeftSliderLayout leftSliderLayout;

	SliderMenu(Activity activity, int barcontentId, String title, int selectedId) {
		this.activity = activity;
		leftSliderLayout = (LeftSliderLayout) activity.findViewById(R.id.main_slider_layout);
		RelativeLayout leftSlidermain = (RelativeLayout) activity.findViewById(R.id.main_slider_main);
		RelativeLayout leftbarcontent = (RelativeLayout) leftSlidermain.findViewById(barcontentId);
		RelativeLayout titlebgcontent = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.base_sytle_title, null);
		((TextView) titlebgcontent.findViewById(R.id.titleTxt)).setText(title);
		Button leftbtn = (Button) titlebgcontent.findViewById(R.id.backbtn);
		leftbtn.setBackgroundResource(R.drawable.left_slider_button);
		leftbarcontent.addView(titlebgcontent);
		ViewGroup.LayoutParams lpbg = leftbarcontent.getLayoutParams();
		// For example, a nowscale of 1.5 makes the bar 99 pixels high.
		lpbg.height = (int) (66f * StaticData.nowscale);
		leftbarcontent.setLayoutParams(lpbg);
		StaticData.buttonScale(leftbtn, 60f, 45f);
		leftbtn.setOnClickListener(this);

		for (int id : MENU) {
			Button menubtn = (Button) activity.findViewById(id);
			StaticData.buttonScale(menubtn, 47f, 184f);
			// The selected entry gets no listener, so tapping it does nothing instead of reopening
			// the same screen.
			if (id == selectedId) {
				menubtn.setSelected(true);
			} else {
				menubtn.setOnClickListener(this);
			}
		}
	}

	public void onClick(View v) {
		Class<?> target;
		switch (v.getId()) {
		// The title's left button only opens the slider; nothing is started or finished.
		case R.id.backbtn:
			leftSliderLayout.open();
			return;
		case R.id.lefthomebt:
			target = MainActivity.class;
			break;
		case R.id.leftlegalbt:
			target = LegalAdviceActivity.class;
			break;
		case R.id.leftlawyerbt:
			target = FindLawyerActivity.class;
			break;
		case R.id.leftcasebt:
			target = CaseEntrustActivity.class;
			break;
		case R.id.leftfocusbt:
			target = HotFocusActivity.class;
			break;
		case R.id.leftsearchbt:
			target = YunSearchActivity.class;
			break;
		// leftpersonbt and any id not listed above land here.
		default:
			// An empty member id means not logged in; category "1" opens the public profile,
			// anything else the lawyer profile.
			MySharedPreference mySharedPreference = new MySharedPreference(activity);
			if (mySharedPreference.getMemberId().equals("")) {
				target = LoginActivity.class;
			} else if (mySharedPreference.getCategory().equals("1")) {
				target = PublicPersonActivity.class;
			} else {
				target = LawyerPersonActivity.class;
			}
		}
		activity.startActivity(new Intent(activity, target));
		// Finishing here lets top-level screens replace one another rather than stack up.
		activity.finish();
	}
}
