/*
 * Adds pull-to-refresh and pull-to-load-more to a ListView by putting a resizable header view
 * above the rows and a footer view below them. onTouchEvent grows the header or footer by damped
 * finger movement, then on release either starts the listener callback and parks the view at its
 * content height, or slides it back to zero. A shared Scroller drives that slide, and
 * computeScroll applies each step to whichever view iScrollWhich names. Header and footer use
 * states 0, 1 and 2: 1 while dragged past the content height, 2 from release until stopRefresh or
 * stopLoad.
 */
package com.example.faxunp.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.faxunp.R;
import com.example.faxunp.tools.MySharedPreference;

public class LXListView extends ListView implements AbsListView.OnScrollListener {
	
	/**
	 * Tag for the logged content heights.
	 */
	private final static String TAG = "manku-LXListView";
	/**
	 * Finger movement is scaled by this factor, so a 20px drag changes the header or footer height
	 * by 14px.
	 */
	private final static float OFFSET_Y = 0.7f;						//阻尼系数
	private HeaderView mHeaderView = null;                          //头部
	private RelativeLayout mHeaderContent = null;    
	/**
	 * Filled once after layout; pulling past it arms a refresh, and it is also the height the
	 * header settles at while refreshing.
	 */
	private int iHeaderHeight = 0;                                      //头部内容高度
	private boolean hideHeaderView = false;															//是否禁用头部下拉
	private TextView syncTime;
	private FooterView mFooterView = null;                          //尾部
	private RelativeLayout mFooterContent = null;
	private int iFooterHeight = 0;                                      //尾部内容高度
	private boolean hideFooterView = false;															//是否禁用尾部上拉
	private int iScrollWhich = 0;                                           //标识哪个view开始滚动
	private final static int SCROLL_HEADER = 0;                         //头部开始滚动
	private final static int SCROLL_FOOTER = 1;                         //尾部开始滚动 
	private Scroller mScroller = null;                              //滚动计算器
	private float iLastY = 0.0f;                                         //上次滑动的y       
	/**
	 * Copied from onScroll; it counts header and footer rows too, so the last position is the
	 * footer when one is attached.
	 */
	private int mTotalNumber = 0;
	private RefreshListener refreshListener;//下拉刷新
	private LoadMoreListener loadMoreListener;//上拉加载
	private MySharedPreference mySharedPreference;
	
	public LXListView(Context context) {
		this(context, null);
	}
	public LXListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public LXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	//初始化滚动条变量、添加头部和尾部
	private void initView(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// The list registers itself through super, so onScroll keeps mTotalNumber current.
		super.setOnScrollListener(this);
		initHeaderView(context);
		initFooterView(context);
		mySharedPreference = new MySharedPreference(context);
	}
	//完成adapter设置
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	
	public void addFooterViewBack(){
		// Checked first so the footer is never added twice.
		if(this.getFooterViewsCount() == 0){
			this.addFooterView(mFooterView);
		}
	};
	
	//移除底部
	public void removeFooterViewBack(){
		this.removeFooterView(mFooterView);
	};
	
	//处理下拉刷新和上拉加载的触摸事件
	public boolean onTouchEvent(MotionEvent ev){
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			iLastY = ev.getY();
			// The parsed value is read as epoch milliseconds and shown with a 24-hour hour field
			// on every touch-down.
			long coordinates_dtm_long = Long.parseLong("123544568");
			String coordinates_dtm_str= DateFormat.format("yyyy-MM-dd kk:mm", coordinates_dtm_long).toString();
			syncTime.setText(coordinates_dtm_str);
			break;
		case MotionEvent.ACTION_UP:
			// As on a move, the header is taken only when it is open: with every row on screen the
			// first row shows while the footer is pulled too.
			if( getFirstVisiblePosition() == 0 && mHeaderView.getHeaderHeight() > 0 ){
				if( mHeaderView.getHeaderHeight() > iHeaderHeight ){
					if( mHeaderView.getCurrentState() != 2 ){
						// Only a header not already in state 2 fires the callback, so a second
						// release while refreshing won't refresh again; setRefreshListener must
						// come first.
						refreshListener.dealRefreshing();
					}
					mHeaderView.setHeaderState(2);
					// In footer mode 1 the footer is hidden while the refresh runs, and
					// stopRefresh shows it again.
					if(mFooterView.getFooterViewOptions() == 1){
						mFooterView.hide();
					}
				}
				resetHeader();
			} else if( getLastVisiblePosition() == mTotalNumber - 1 ){
				if( mFooterView.getFooterHeight() > iFooterHeight ){
					if( mFooterView.getCurrentState() != 2 ){
						// Needs setLoadMoreListener first; like the header, a footer already in
						// state 2 does not fire again.
						loadMoreListener.dealLoading();
					}
					mFooterView.setFooterState(2);
					
				}
				resetFooter();
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - iLastY;
			iLastY = ev.getY();
			// The header may grow only while the footer is idle and the first row is visible; once
			// opened it also shrinks on upward moves.
			if(!hideHeaderView && canHeaderPull() && getFirstVisiblePosition() == 0 && (deltaY > 0 || mHeaderView.getHeaderHeight() > 0)){
				updateHeaderState(deltaY * OFFSET_Y);
			}else if(!hideFooterView && canFooterPull() && getLastVisiblePosition() == mTotalNumber - 1 && (deltaY < 0 || mFooterView.getFooterHeight() > 0)){
				updateFooterState(-deltaY * OFFSET_Y);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	};
	
	public void computeScroll(){
		// Only while the Scroller is still running does it move a view; the current Y is used
		// directly as the new height.
		if( mScroller.computeScrollOffset()){
			if( iScrollWhich == SCROLL_HEADER ){
				mHeaderView.setHeaderHeight(mScroller.getCurrY());
			} else if( iScrollWhich == SCROLL_FOOTER ){
				mFooterView.setFooterHeight(mScroller.getCurrY());
			}
		}
		
		super.computeScroll();
	};
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		 mTotalNumber = totalItemCount;
	};
	
	public void onScrollStateChanged(AbsListView view, int scrollState){
		
	};
	
	private boolean canHeaderPull(){
		// A header pull is allowed only while the footer is in state 0, and canFooterPull checks
		// the reverse, so only one view moves at a time.
		if( mFooterView.getCurrentState() == 0 )
			return true;
		else
			return false;
	};
	
	private boolean canFooterPull(){
		if( mHeaderView.getCurrentState() == 0 )
			return true;
		else
			return false;
	};
	
	public void stopRefresh(){
		// Runs only while refreshing; it returns the header to state 0 and slides it closed.
		if( mHeaderView.getCurrentState() == 2 ){
			mHeaderView.setHeaderState(0);
			resetHeader();
			if(mFooterView.getFooterViewOptions() == 1){
				mFooterView.show();
			}
		}
	};
	
	private void initHeaderView(Context context){
		mHeaderView = new HeaderView(context);
		mHeaderContent = (RelativeLayout) mHeaderView.findViewById(R.id.header_content);
		syncTime = (TextView) mHeaderContent.findViewById(R.id.refresh_last_time);
		this.addHeaderView(mHeaderView);
		// Once layout is done, the content height becomes the pull threshold, and the listener
		// then removes itself so it runs only once.
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				iHeaderHeight = mHeaderContent.getHeight();
				Log.d(TAG, "iHeaderHeight = " + iHeaderHeight);				
				LXListView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}});
	};
	private void updateHeaderState(float deltaY){
		// The sum is cast to int, so growth below one pixel per move is dropped.
		mHeaderView.setHeaderHeight((int) ((mHeaderView.getHeaderHeight()) + deltaY));
		// While refreshing the state is kept, so dragging an open header never cancels the
		// refresh.
		if(mHeaderView.getCurrentState() != 2){
			if( mHeaderView.getHeaderHeight() > iHeaderHeight ){
				mHeaderView.setHeaderState(1);
			} else {
				mHeaderView.setHeaderState(0);
			}
		}
		// Keeps the list pinned at the top while the header height changes.
		this.setSelection(0);
	};
	
	public void resetHeader(){
		 int top = mHeaderView.getHeaderHeight();
		 if(top != 0){
			 int dst = 0;
			 // Past the threshold in state 0 it closes; in state 1 or 2 it settles at
			 // iHeaderHeight, e.g. top 150 with height 100 animates by -50 to 100.
			 if(top > iHeaderHeight){
				 if (mHeaderView.getCurrentState() == 0) {
					 dst = 0;
				 }else{
					 dst = iHeaderHeight;
				 }
			 }else{
				 // A refreshing header already at or below its content height is left where it is.
				 if(mHeaderView.getCurrentState() == 2){
					 return;
				 }else{
					 dst = 0;
				 }
			 }
			 iScrollWhich = SCROLL_HEADER;
			 // Animation over 250ms from the current height to dst; invalidate starts the redraw
			 // that leads into computeScroll.
			 mScroller.startScroll(0,top,0,dst - top,250);
			 invalidate();
		 }
	};
	public void setFooterMode(int mode){//设置底部模式
		mFooterView.setFooterViewOptions(mode);
	};
	
	public void stopLoad(){
		if( mFooterView.getCurrentState() == 2 ){
			mFooterView.setFooterState(0);
			resetFooter();
		}
	};
	
	private void initFooterView(Context context){
		mFooterView = new FooterView(context);
		mFooterContent = (RelativeLayout) mFooterView.findViewById(R.id.footer_content);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mFooterView.getFooterViewOptions() == 1){
					// In mode 1 a tap on an idle footer starts loading directly, without any drag.
					if(mFooterView.getCurrentState() == 0){
						mFooterView.setFooterState(2);
						loadMoreListener.dealLoading();
					}
				}
		}});
		mFooterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				iFooterHeight = mFooterContent.getHeight();
				Log.d(TAG, "iFooterHeight = " + iFooterHeight);
				LXListView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}});
	};
	
	private void updateFooterState(float deltaY){
			// In mode 1 dragging never changes the footer height; only a tap loads more.
			if(mFooterView.getFooterViewOptions() != 1){
				mFooterView.setFooterHeight((int) ((mFooterView.getFooterHeight()) + deltaY));		
				if(mFooterView.getCurrentState() != 2){		
					if( mFooterView.getFooterHeight() > iFooterHeight ){
						mFooterView.setFooterState(1);
					} else {
						mFooterView.setFooterState(0);
					}
				}
		}
	};
	
	//底部滑动回原处
	public void resetFooter(){
		 int top = mFooterView.getFooterHeight();
		 if(top != 0 && mFooterView.getFooterViewOptions() != 1){
			 int dst = 0;
			 // Unlike the header, any footer pulled past its content height settles there,
			 // whatever its state.
			 if(top > iFooterHeight){
				 dst = iFooterHeight;
			 }else if(mFooterView.getCurrentState() == 2){
				 return;
			 }
			 iScrollWhich = SCROLL_FOOTER;
			 mScroller.startScroll(0,top,0,dst - top,250);
			 invalidate();
		 }
	};
	
	public interface LoadMoreListener{//上拉加载的方法
		public void dealLoading();
	};
 
	public void setLoadMoreListener(LoadMoreListener loadMoreListener){
		this.loadMoreListener = loadMoreListener;
	};
	
	public interface RefreshListener{					//下拉刷新的方法
		public void dealRefreshing();
	};
	
	public void setRefreshListener(RefreshListener refreshListener){
		this.refreshListener = refreshListener;
	};
	
	public void setFooterViewState(boolean hide){
		hideFooterView = hide;
	};
	
	public void setHeaderViewState(boolean hide){
		hideHeaderView = hide;
	};
  
}
