package com.fendara.sdk.widget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of the float button: a drag moves it, a tap (no drag) swaps it for the panel of
 * the side the button is on.
 */
public class FloatTouchListener implements View.OnTouchListener {

	// finger and button position when the touch started
	private float downX, downY;
	private int startX, startY;
	private boolean dragging;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = FendaRaFloatManager.params.x;
			startY = FendaRaFloatManager.params.y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			// a few px of jitter still count as a tap
			float slop = Math.max(FendaRaFloatManager.dragOffset, 5);
			if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
				dragging = true;
			}
			if (dragging) {
				FendaRaFloatManager.params.x = startX + (int) dx;
				FendaRaFloatManager.params.y = startY + (int) dy;
				FendaRaFloatManager.bidx = FendaRaFloatManager.params.x;
				FendaRaFloatManager.bidy = FendaRaFloatManager.params.y;
				FendaRaFloatManager.wm.updateViewLayout(FendaRaFloatManager.btn_floatView, FendaRaFloatManager.params);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				open();
			}
			break;
		}
		return true;
	}

	/** Removes the button and opens the left or right panel by the side the button is on. */
	private void open() {
		FendaRaFloatManager.bidx = FendaRaFloatManager.params.x;
		FendaRaFloatManager.bidy = FendaRaFloatManager.params.y;
		int screenWidth = FendaRaFloatManager.appContext.getResources().getDisplayMetrics().widthPixels;
		int center = FendaRaFloatManager.bidx + FendaRaFloatManager.btn_floatView.getWidth() / 2;
		FendaRaFloatManager.wm.removeView(FendaRaFloatManager.btn_floatView);
		if (center < screenWidth / 2) {
			FendaRaFloatManager.createWindowL(FendaRaFloatManager.appContext);
			FloatViewL.view.startAnimation(FendaRaFloatManager.leftAnimation);
		} else {
			new Handler().post(new ShowRightWindowTask(this));
		}
	}
}
