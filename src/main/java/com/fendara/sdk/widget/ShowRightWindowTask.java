package com.fendara.sdk.widget;

final class ShowRightWindowTask implements Runnable {

	final FloatTouchListener touchListener;


	ShowRightWindowTask(final FloatTouchListener listener) {
		this.touchListener = listener;
	}


	@Override
	public final void run() {
		// appContext must already be set by createFloatView. The panel is added before
		// FloatViewR.view is animated.
		FendaRaFloatManager.createWindowR(FendaRaFloatManager.appContext);
		FloatViewR.view.startAnimation(FendaRaFloatManager.rightAnimation);
	}
}
