/*
 * Horizontal scroll view that reports its scroll offset to an optional listener. It reports the
 * offset on every touch event, and after the finger lifts it keeps reporting while a fling carries
 * the content on.
 */
package com.fendara.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

@SuppressLint("ClickableViewAccessibility")
public class FendaRaHorizontalScrollView extends HorizontalScrollView {

	/**
	 * After the finger lifts, this polls getScrollX every 3 ms and stops once two readings match,
	 * that is, when the fling has settled. The listener gets each new offset.
	 */
	Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {  
             if (scrollX != FendaRaHorizontalScrollView.this.getScrollX()) {  
              scrollX = FendaRaHorizontalScrollView.this.getScrollX();  
              if (scrollListener != null) {
                  scrollListener.onScroll(scrollX);
              }
              // Each message schedules the next one only while the offset is still changing, so
              // the chain of messages ends on its own.
              scrollHandler .sendMessageDelayed(scrollHandler.obtainMessage(), 3);  
             }  
         }  
     } ;
	
	int scrollX;
	
	OnScrollListener scrollListener;
	
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener=scrollListener;
	}

	public FendaRaHorizontalScrollView(Context context) {
		this(context, null);
	}

	public FendaRaHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FendaRaHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (scrollListener != null) {
			// Updating scrollX here means the handler's first comparison starts from the offset at
			// the moment the finger lifted.
			scrollX=this.getScrollX();
			// HScrollView当前X坐标
			scrollListener.onScroll(scrollX);
		}

		switch (ev.getAction()) {
		// 手指松开
		case MotionEvent.ACTION_UP:
			// The first check comes 50 ms after release so a fling has time to move. If the offset
			// has not changed by then, no polling follows.
			scrollHandler .sendMessageDelayed(scrollHandler.obtainMessage(), 50);  
			break;
		default:
			break;
		}

		// The event is still passed to the superclass, so the listener calls never stop the view
		// from scrolling.
		return super.onTouchEvent(ev);
	}
	
	
	public interface OnScrollListener {
		public void onScroll(int scrollX);
	}
}
