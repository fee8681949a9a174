/*
 * Shows a full-screen list with a close button. RecordList draws into listView, and onCreate loads
 * the first page itself. The list's onLoad callback asks for each further page on a new thread.
 */
package com.fendara.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fendara.sdk.R;
import com.fendara.sdk.widget.FendaRaListView;
import com.fendara.sdk.widget.RecordList;

/**
 * Top-up records opened from the float menu: the logged-in user's orders, a page at a time.
 * Load-more waits in DelayedMessageTask, which sends message 0 to handler.
 */
public class RecordActivity extends Activity {

	private FendaRaListView listView;

	private RecordList records;

	/** Message 0 loads the next page. */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				records.loadPage();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fendara_recordactivity);
		findViewById(R.id.recordclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (FendaRaListView) findViewById(R.id.recordactivitylist);
		records = new RecordList(this, listView);
		listView.setOnLoadListener(new FendaRaListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// The list's state is set before the delay starts, while the next page is awaited.
				listView.setResultState(FendaRaListView.LoadingFull);
				new Thread(new DelayedMessageTask(RecordActivity.this)).start();
			}
		});
		// The first page loads at once, without the delay.
		records.loadPage();
	}
}
