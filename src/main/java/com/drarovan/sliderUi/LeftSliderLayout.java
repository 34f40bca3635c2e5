/*
 * Places two children, a menu at the left at its own width and full height and a main view
 * stretched over the whole layout on top of it, and slides the main view sideways to uncover the
 * menu. open and close only animate the main view's translationX and flip isOpen.
 * onInterceptTouchEvent and onTouchEvent read that flag to decide who gets each touch.
 * onFinishInflate must have run before the first measure, since it captures both children by
 * index.
 */
package com.drarovan.sliderUi;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑布局，布局里恰好两个子View：第0个是左侧菜单（按自身宽度、满高放在左边），
 * 第1个是主界面（铺满，盖在菜单上）。open()把主界面向右滑开菜单的宽度；
 * 打开时在主界面上点击或拖动会把它滑回，关闭时触摸照常交给子View。
 */
public class LeftSliderLayout extends ViewGroup {

	private static final int DURATION = 250;
	private View mMenu;
	private View mMain;
	/**
	 * Set when an animation starts, not when it ends, so touch routing switches at once.
	 */
	private boolean isOpen = false;
	private Handler mHandler;
	private ViewPager mPager;

	public LeftSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMenu = getChildAt(0);
		mMain = getChildAt(1);
		// 主界面接住落在它上面的触摸，不漏给下面的菜单
		mMain.setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int fullHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// The menu's width comes from its own layout width through getChildMeasureSpec with no
		// padding, so a fixed size or wrap_content both work; the main view is always forced to
		// the full width.
		mMenu.measure(getChildMeasureSpec(widthMeasureSpec, 0, mMenu.getLayoutParams().width), fullHeight);
		mMain.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), fullHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mMenu.layout(0, 0, mMenu.getMeasuredWidth(), mMenu.getMeasuredHeight());
		mMain.layout(0, 0, mMain.getMeasuredWidth(), mMain.getMeasuredHeight());
	}

	public void open() {
		isOpen = true;
		// Translation leaves the layout bounds where they are, and mMenu.getWidth() is 0 before
		// the first layout pass, so an early open() slides by nothing.
		mMain.animate().translationX(mMenu.getWidth()).setDuration(DURATION);
	}

	private void close() {
		isOpen = false;
		mMain.animate().translationX(0).setDuration(DURATION);
	}

	/**
	 * With a 240 px menu open, the main view sits at translationX 240: a down at x 300 is taken
	 * here, while a down at x 100 goes to the menu.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 打开时，从主界面开始的触摸由这里接管；落在菜单或mPager上的留给它们
		return isOpen && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= mMain.getTranslationX() && !onPager(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isOpen) {
			return false;
		}
		// Returning true for the down keeps the whole gesture here, and only its end closes, so a
		// tap and a drag both slide the main view back.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			close();
		}
		return true;
	}

	private boolean onPager(MotionEvent ev) {
		if (mPager == null || !mPager.isShown()) {
			return false;
		}
		int[] pager = new int[2];
		int[] self = new int[2];
		mPager.getLocationInWindow(pager);
		getLocationInWindow(self);
		// Converts from this layout's coordinates to the pager's: with this layout at window y 100
		// and the pager at 300, a touch at y 250 lands at pager y 50.
		float x = ev.getX() + self[0] - pager[0];
		float y = ev.getY() + self[1] - pager[1];
		return x >= 0 && x < mPager.getWidth() && y >= 0 && y < mPager.getHeight();
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setmPager(ViewPager pager) {
		mPager = pager;
	}
}
