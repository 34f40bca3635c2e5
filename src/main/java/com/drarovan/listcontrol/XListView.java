/*
 * Adapts LXListView to the IXListViewListener interface used by the list screens. Its refresh and
 * load-more callbacks go straight to the listener, and the enable calls toggle the header and
 * footer.
 */
package com.drarovan.listcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.view.LXListView;

/**
 * 各列表页用的列表，建在LXListView上。头部一直在第0行；尾部用点击加载模式，
 * 点击尾部或在列表底部向上拉都会先进入加载状态，再调用onLoadMore。
 */
public class XListView extends LXListView {

	private IXListViewListener mListener;
	private float iDownY = 0.0f;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.listViewStyle);
		setFooterMode(1);
		setRefreshListener(new RefreshListener() {
			@Override
			public void dealRefreshing() {
				// mListener is not checked, so it must be set before any refresh or load can
				// start.
				mListener.onRefresh();
			}
		});
		setLoadMoreListener(new LoadMoreListener() {
			@Override
			public void dealLoading() {
				mListener.onLoadMore();
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		// The flag is passed inverted to LXListView.
		setHeaderViewState(!enable);
	}

	//尾部只加一次，之后多次setAdapter也保留
	public void setPullLoadEnable(boolean enable) {
		if (enable) {
			addFooterViewBack();
		} else {
			removeFooterViewBack();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void stopLoadMore() {
		stopLoad();
	}

	public void setRefreshTime(String time) {
		((TextView) findViewById(R.id.refresh_last_time)).setText(time);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 点击模式的尾部不随手势拉伸，所以在尾部露出时向上拉再松手，按点击尾部处理
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			iDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP
				&& iDownY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& getFooterViewsCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			// For example, a press at y 800 released at y 700 moves up 100 pixels. Past the touch
			// slop, with the footer present and the last row in view, that counts as a footer tap.
			findViewById(R.id.footer_content).performClick();
		}
		// The event always goes on to the list, so scrolling works as usual.
		return super.dispatchTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
