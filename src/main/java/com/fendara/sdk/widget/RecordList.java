/*
 * Loads the logged-in user's orders one page at a time into a SimpleAdapter over rows. loadPage
 * asks FendaRaDataService's executor for the next page, then posts the JSON back to the main
 * thread. There showPage appends the rows, advances page, updates more and sets the list footer
 * state. page and more change only on the main thread; a failed answer leaves both as they were,
 * so the next loadPage asks for the same page again.
 */
package com.fendara.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.SimpleAdapter;

import com.fendara.sdk.R;
import com.fendara.sdk.util.AppConstant;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.SimpleCrypto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The top-up records list of RecordView and RecordActivity: the logged-in user's orders, a page at
 * a time.
 */
public class RecordList {

	/** Order fields shown in a row, in the order of ROW_VIEWS. */
	static final String[] ROW_KEYS = {"goodsName", "goodsAmount", "time", "orderId", "status"};

	/**
	 * Must match ROW_KEYS index by index, because SimpleAdapter binds key i to view i.
	 */
	static final int[] ROW_VIEWS = {R.id.recordgoods, R.id.recordamount, R.id.recordtime, R.id.recordorderid, R.id.recordstatus};

	private final Activity activity;

	final FendaRaListView listView;

	/**
	 * Backing list of the adapter; rows are only ever appended, so pages pile up in load order.
	 */
	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

	private final SimpleAdapter adapter;

	private final Handler main = new Handler(Looper.getMainLooper());

	/** Last page loaded (0 before the first). */
	private int page;

	/**
	 * Once false, loadPage makes no request and only shows the no-data footer.
	 */
	private boolean more = true;

	public RecordList(Activity activity, FendaRaListView listView) {
		this.activity = activity;
		this.listView = listView;
		adapter = new SimpleAdapter(activity, rows, R.layout.fendara_record_item, ROW_KEYS, ROW_VIEWS);
		listView.setAdapter(adapter);
	}

	public void loadPage() {
		if (!more) {
			listView.setResultState(FendaRaListView.NoData);
			listView.onLoadComplete();
			return;
		}
		// Read on the calling thread before the background task starts.
		final String uid = FendaRaGeneraryUsing.getLastLoginUid(activity);
		final String token = FendaRaGeneraryUsing.getLastLoginToken(activity);
		// Captured now; page itself advances only on success, so with page 2 loaded the request is
		// for page 3.
		final int next = page + 1;
		listView.setResultState(FendaRaListView.LoadingFull);
		FendaRaDataService.thread.execute(new Runnable() {
			@Override
			public void run() {
				final JSONObject json = FendaRaDataService.getOrders(uid, token, next);
				main.post(new Runnable() {
					@Override
					public void run() {
						showPage(next, json);
					}
				});
			}
		});
	}

	private void showPage(int next, JSONObject json) {
		// The answer can arrive after the screen has closed; the views are then left alone.
		if (activity.isFinishing()) {
			return;
		}
		String state = json.optString("state");
		if (AppConstant.SUCCESSFUL.equals(state)) {
			page = next;
			JSONArray orders = json.optJSONArray("orders");
			// A missing orders array adds no rows but still counts the page as loaded.
			for (int i = 0; orders != null && i < orders.length(); i++) {
				Map<String, String> row = new HashMap<String, String>();
				for (String key : ROW_KEYS) {
					row.put(key, orders.optJSONObject(i).optString(key));
				}
				String time = row.get("time");
				// Formats the time by device language: English uses getStringTimeEn, any other
				// language uses getStringTime.
				row.put("time", Locale.getDefault().getLanguage().equals("en") ? SimpleCrypto.getStringTimeEn(time)
						: SimpleCrypto.getStringTime(time));
				rows.add(row);
			}
			more = json.optBoolean("more");
			adapter.notifyDataSetChanged();
			// An empty first page ends here too, with the no-data footer.
			listView.setResultState(more ? FendaRaListView.MoreData : FendaRaListView.NoData);
		} else {
			FendaRaGeneraryUsing.showToast(activity, FendaRaGeneraryUsing.getErrorInfo(activity, state));
			// Setting the footer back to MoreData lets a later load-more retry the failed page.
			listView.setResultState(FendaRaListView.MoreData);
		}
		// Runs on both the success path and the failure path.
		listView.onLoadComplete();
	}
}
