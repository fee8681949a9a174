/*
 * List with a footer that triggers loading more data when the user drags upward at the end.
 * onTouchEvent records the finger's Y position on down, move and up. A move of more than 50 px
 * upward shows the "more" prompt. When scrolling goes idle, the last gesture was such an upward
 * drag, no load is running and the footer is the last visible row, a handler message sets loading
 * and calls onLoad. The caller must call onLoadComplete afterwards to clear the flag and the
 * positions so another load can start.
 */
package com.fendara.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendara.sdk.R;

/**
 * 上拉加载更多数据的列表
 * 
 */
public class FendaRaListView extends ListView implements AbsListView.OnScrollListener {
			/**
			 * The footer is added as the last row, and its position is compared with the last
			 * visible position to tell when the end has been reached.
			 */
			private View footerView;

			private ProgressBar loadingView;
			
			private TextView loadFullView;
			
			private TextView noDataView;
			
			private TextView moreView;

			private LayoutInflater inflater;

			/** 上拉标记 */
			private boolean loading = false;

			/**
			 * startY, moveY and endY hold ev.getY values, which are relative to this view.
			 */
			private int startY = 0;

			private int moveY = 0;

			private int endY = 0;

			OnLoadListener loadListener;

			public interface OnLoadListener {
				void onLoad();
			}

			public void setOnLoadListener(OnLoadListener loadListener) {
				this.loadListener = loadListener;
			}

			public FendaRaListView(Context context, AttributeSet attrs, int defStyle) {
				super(context, attrs, defStyle);
				initFooter(context);
			}

			public FendaRaListView(Context context, AttributeSet attrs) {
				super(context, attrs);
				initFooter(context);

			}

			public FendaRaListView(Context context) {
				super(context);
				initFooter(context);

			}

			private void initFooter(Context context) {
				inflater = LayoutInflater.from(context);// 从现有的布局文件中加载一个View
				footerView = inflater.inflate(R.layout.fendara_listview_footer, null); // 加载更多布局
				loadFullView=(TextView)footerView.findViewById(R.id.loadFull);
				noDataView=(TextView)footerView.findViewById(R.id.noData);
				moreView=(TextView)footerView.findViewById(R.id.more);
				loadingView = (ProgressBar) footerView.findViewById(R.id.loading); // 加载进度条
				addFooterView(footerView); // 添加footer到列表中，成为列表的最后一项
				setOnScrollListener(this); // 滚动监听
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滚动过程中触发
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动状态改变触发
				try {
				// A negative difference means the finger went up. For example, down at 600 and up
				// at 520 gives -80, which passes the test. Any exception thrown in this check is
				// swallowed.
				if ((endY - startY < -50) && (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
						&& (loading == false)
						&& (view.getLastVisiblePosition() == view.getPositionForView(footerView))) {
					// onLoad is not called directly. It runs later, when the handler processes
					// this message.
					handler.sendEmptyMessage(0); // 加载
				}
				} catch (Exception e) {
				}
			}
			
			/**
			 * 触摸事件
			 */
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				switch (ev.getAction()) {
				// 手指按下
				case MotionEvent.ACTION_DOWN:
					startY = (int) ev.getY();// 获取手指按下的的坐标
					break;
				// 手指松开
				case MotionEvent.ACTION_UP:
					endY = (int) ev.getY();
					break;
				// 手指移动
				case MotionEvent.ACTION_MOVE:
					moveY = (int) ev.getY();
					// This uses the same 50 px upward threshold as the load check, so the prompt
					// appears as soon as the drag is long enough to trigger a load.
					if (moveY - startY < -50) {
						setResultState(MoreData);
					}
					break;
				default:
					break;
				}
				return super.onTouchEvent(ev);
			}
			
			
			
			
			
			private Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if (msg.what == 0) { // 正在装载更多
						// loading is set before onLoad runs, so further idle states do not trigger
						// another load until onLoadComplete. onLoad is called without a null
						// check, so a listener must be set before any load can trigger.
						loading = true;
						loadListener.onLoad();
					}
				};
			};

			// 加载完毕复位
			public void onLoadComplete() {
				loading = false;
				// With startY and endY both 0, their difference is 0, so the next idle state will
				// not load until a new upward drag takes place.
				startY = 0;
				moveY = 0;
				endY = 0;
			}
			
			public static final int LOAD = 1;
			
			public static final int MoreData=2;//显示上拉加载更多
			 
			public static final int LoadingFull=3; //正在加载，请稍候
			
			public static final int NoData=4; //无更多数据
			
			public static final int DismissFooter=5; //消隐footer
			
			/** 改变状态 */
			public void setResultState(int state) {
				// MoreData, NoData and DismissFooter each show at most one footer element.
				// LoadingFull shows both the text and the progress bar. Any other value, LOAD
				// included, leaves the footer as it is.
				if(state==MoreData){
					loadFullView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					moreView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}else if(state==LoadingFull){
					loadFullView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.VISIBLE);
					moreView.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
				}
				else if(state==NoData){//无更多数据
					loadFullView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					moreView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				}else if(state==DismissFooter){//消隐footer
					loadFullView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					moreView.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
				}
				
			}
}
