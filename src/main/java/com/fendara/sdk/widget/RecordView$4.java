package com.fendara.sdk.widget;

/**
 * Load-more listener of RecordView: after a short delay (DelayedHandlerTask) the view's
 * handler gets message 0 and loads the next page.
 */
final class RecordView$4 implements FendaRaListView.OnLoadListener {

	final RecordView this$0;

	RecordView$4(RecordView view) {
		this.this$0 = view;
	}

	@Override
	public void onLoad() {
		this$0.listView.setResultState(FendaRaListView.LoadingFull);
		new Thread(new DelayedHandlerTask(this)).start();
	}
}
