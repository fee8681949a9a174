package com.fendara.sdk.widget;

final class DelayedHandlerTask implements Runnable {
	
	final RecordView$4 recordTask;
	
	
	DelayedHandlerTask(final RecordView$4 task) {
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
	    this.recordTask.this$0.handler.sendEmptyMessage(0);
	}
}
