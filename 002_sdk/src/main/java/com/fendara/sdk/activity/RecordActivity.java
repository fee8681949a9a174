package com.fendara.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SimpleAdapter;

import com.fendara.sdk.R;
import com.fendara.sdk.util.AppConstant;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.widget.FendaRaListView;
import com.fendara.sdk.widget.RecordView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Top-up records opened from the float menu: the logged-in user's orders, a page at a time.
 * Load-more waits in DelayedMessageTask, which sends message 0 to handler.
 */
public class RecordActivity extends Activity {

	private FendaRaListView listView;

	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

	private SimpleAdapter adapter;

	/** Last page loaded (0 before the first). */
	private int page;

	private boolean more = true;

	/** Message 0 loads the next page. */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				loadPage();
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
		adapter = RecordView.createAdapter(this, rows);
		listView.setAdapter(adapter);
		listView.setOnLoadListener(new FendaRaListView.OnLoadListener() {
			@Override
			public void onLoad() {
				listView.setResultState(FendaRaListView.LoadingFull);
				new Thread(new DelayedMessageTask(RecordActivity.this)).start();
			}
		});
		loadPage();
	}

	void loadPage() {
		if (!more) {
			listView.setResultState(FendaRaListView.NoData);
			listView.onLoadComplete();
			return;
		}
		final String uid = FendaRaGeneraryUsing.getLastLoginUid(this);
		final String token = FendaRaGeneraryUsing.getLastLoginToken(this);
		final int next = page + 1;
		listView.setResultState(FendaRaListView.LoadingFull);
		FendaRaDataService.thread.execute(new Runnable() {
			@Override
			public void run() {
				final JSONObject json = FendaRaDataService.getOrders(uid, token, next);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showPage(next, json);
					}
				});
			}
		});
	}

	private void showPage(int next, JSONObject json) {
		if (isFinishing()) {
			return;
		}
		String state = json.optString("state");
		if (AppConstant.SUCCESSFUL.equals(state)) {
			page = next;
			more = RecordView.addOrders(json, rows);
			adapter.notifyDataSetChanged();
			// An empty first page ends here too, with the no-data footer.
			listView.setResultState(more ? FendaRaListView.MoreData : FendaRaListView.NoData);
		} else {
			FendaRaGeneraryUsing.showToast(this, FendaRaGeneraryUsing.getErrorInfo(this, state));
			listView.setResultState(FendaRaListView.MoreData);
		}
		listView.onLoadComplete();
	}
}
