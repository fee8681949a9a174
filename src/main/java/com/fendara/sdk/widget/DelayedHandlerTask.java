/*
 * Runnable that blocks its thread for 800 ms, then sends an empty message with what 0 to the
 * handler of the listener's recordView. If the sleep is interrupted, the trace is printed and the
 * message is still sent.
 */
package com.fendara.sdk.widget;

final class DelayedHandlerTask implements Runnable {
	
	final RecordView.LoadMoreListener loadListener;
	
	
	DelayedHandlerTask(final RecordView.LoadMoreListener listener) {
		this.loadListener = listener;
	}
	
	
	@Override
	public final void run() {
	    try {
	        Thread.sleep(800L);
	    } catch (InterruptedException e) {
	        e.printStackTrace();
	    }
	    this.loadListener.recordView.handler.sendEmptyMessage(0);
	}
}
