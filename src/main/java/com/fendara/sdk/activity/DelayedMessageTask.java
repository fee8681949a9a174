/*
 * Waits 800 ms on the thread that runs it, then sends an empty message with what 0 to the given
 * RecordActivity's handler.
 */
package com.fendara.sdk.activity;

final class DelayedMessageTask implements Runnable {
    final RecordActivity activity;

	DelayedMessageTask(RecordActivity activity) {
		this.activity = activity;
    }
    @Override
    public final void run() {
     try {
		// The sleep blocks whichever thread runs this task; if it is interrupted, the stack trace
		// is printed and the message is still sent straight away.
		Thread.sleep(800L);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
	activity.handler.sendEmptyMessage(0);
    }
 }
