/*
 * The header of LXListView: an inflated container whose height the list sets as the user pulls
 * down, starting at 0. setHeaderState switches the text, the arrow and the spinner to match the
 * refresh state.
 */
package com.example.faxunp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.faxunp.R;

/**
 * LXListView的头部。容器的高度随下拉变化，header_content保持自身高度，LXListView拿它作刷新的界限。
 * 状态：0 下拉刷新，1 松开刷新，2 正在刷新。
 */
public class HeaderView extends LinearLayout {

	private LinearLayout mContainer;                                 //高度随下拉变化的容器
	private TextView mTips;
	private ImageView mArrow;
	private ProgressBar mWaiting;
	private int iState = 0;

	public HeaderView(Context context) {
		super(context);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lx_refresh_header, null);
		// Starts at height 0, so nothing shows until the list grows it.
		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mTips = (TextView) findViewById(R.id.refresh_tips);
		mArrow = (ImageView) findViewById(R.id.ivArrow);
		mWaiting = (ProgressBar) findViewById(R.id.pbWaiting);
		setHeaderState(0);
	}

	public int getHeaderHeight() {
		// The pixel height last set through setHeaderHeight.
		return mContainer.getLayoutParams().height;
	}

	public void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		// Negative heights clamp to 0.
		lp.height = height < 0 ? 0 : height;
		mContainer.setLayoutParams(lp);
	}

	public int getCurrentState() {
		return iState;
	}

	/**
	 * Any state other than 1 or 2 shows as state 0.
	 */
	public void setHeaderState(int state) {
		iState = state;
		if (state == 2) {
			mTips.setText("正在刷新");
			// While refreshing, the spinner takes the arrow's place.
			mArrow.setVisibility(View.GONE);
			mWaiting.setVisibility(View.VISIBLE);
		} else {
			mTips.setText(state == 1 ? "松开刷新" : "下拉刷新");
			// 松开即可刷新时箭头朝上
			mArrow.setRotation(state == 1 ? 180 : 0);
			mArrow.setVisibility(View.VISIBLE);
			mWaiting.setVisibility(View.GONE);
		}
	}
}
