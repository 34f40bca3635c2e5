/*
 * The footer of LXListView: an inflated container that LXListView sizes and labels. In mode 0 the
 * list sets its height by hand as the user pulls up, starting from 0; in mode 1 it wraps its
 * content. setFooterState updates the tip text and the spinner, and the idle text depends on the
 * mode.
 */
package com.example.faxunp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.faxunp.R;

/**
 * LXListView的尾部。模式0上拉加载：容器高度随上拉变化，平时收起；模式1点击加载：一直完整显示。
 * 状态：0 等待加载，1 松开加载，2 正在加载。
 */
public class FooterView extends LinearLayout {

	private LinearLayout mContainer;                                 //高度随上拉变化的容器
	private TextView mTips;
	private ProgressBar mWaiting;
	private int iState = 0;
	private int iOptions = 0;

	public FooterView(Context context) {
		super(context);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lx_loader_footer, null);
		// Starts at height 0, so the footer takes no space until it is pulled or switched to mode
		// 1.
		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mTips = (TextView) findViewById(R.id.loader_tips);
		mWaiting = (ProgressBar) findViewById(R.id.pbLoaderWaiting);
		setFooterState(0);
	}

	public int getFooterHeight() {
		// In mode 1 this returns WRAP_CONTENT, which is -2, not a pixel height.
		return mContainer.getLayoutParams().height;
	}

	public void setFooterHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		// Negative heights clamp to 0, so an overshooting pull can never go below collapsed.
		lp.height = height < 0 ? 0 : height;
		mContainer.setLayoutParams(lp);
	}

	public int getCurrentState() {
		return iState;
	}

	public void setFooterState(int state) {
		iState = state;
		// The spinner appears only in state 2.
		mWaiting.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		if (state == 2) {
			mTips.setText("正在加载");
		} else if (state == 1) {
			mTips.setText("松开加载更多");
		} else {
			// State 0's text depends on iOptions, which is why setFooterViewOptions re-applies the
			// current state.
			mTips.setText(iOptions == 1 ? "点击加载更多" : "上拉加载更多");
		}
	}

	public int getFooterViewOptions() {
		return iOptions;
	}

	public void setFooterViewOptions(int options) {
		iOptions = options;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		// Switching back to mode 0 collapses the container to 0 at once.
		lp.height = options == 1 ? LayoutParams.WRAP_CONTENT : 0;
		mContainer.setLayoutParams(lp);
		setFooterState(iState);
	}

	public void hide() {
		// GONE removes the container from layout but leaves its height setting as it was.
		mContainer.setVisibility(View.GONE);
	}

	public void show() {
		mContainer.setVisibility(View.VISIBLE);
	}
}
