package com.fendara.sdk.widget;

final class DelayedHandlerTask implements Runnable {
	
	final RecordView.LoadMoreListener recordTask;
	
	
	DelayedHandlerTask(final RecordView.LoadMoreListener task) {
		this.recordTask = task;
	}
	
	
	@Override
	public final void run() {
	    try {
	        // This blocks its thread for 800 ms. If interrupted, the message is still sent, just
	        // early.
	        Thread.sleep(800L);
	    } catch (InterruptedException e) {
	        e.printStackTrace();
	    }
	    this.recordTask.recordView.handler.sendEmptyMessage(0);
	}
}
