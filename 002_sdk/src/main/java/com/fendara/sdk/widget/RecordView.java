package com.fendara.sdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.fendara.sdk.R;
import com.fendara.sdk.util.AppConstant;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-up records page of the payment centre: the logged-in user's orders, a page at a time.
 * Load-more goes through RecordView$4 and DelayedHandlerTask, which sends message 0 to handler.
 */
public class RecordView extends Fragment {

	/** Order fields shown in a row, in the order of ROW_VIEWS. */
	static final String[] ROW_KEYS = {"goodsName", "goodsAmount", "time", "orderId", "status"};

	static final int[] ROW_VIEWS = {R.id.recordgoods, R.id.recordamount, R.id.recordtime, R.id.recordorderid, R.id.recordstatus};

	FendaRaListView listView;

	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

	private SimpleAdapter adapter;

	/** Last page loaded (0 before the first). */
	private int page;

	private boolean more;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fendara_recordview, container, false);
		listView = (FendaRaListView) view.findViewById(R.id.recordlistview);
		rows.clear();
		page = 0;
		more = true;
		adapter = createAdapter(getActivity(), rows);
		listView.setAdapter(adapter);
		listView.setOnLoadListener(new RecordView$4(this));
		loadPage();
		return view;
	}

	void loadPage() {
		Context context = getActivity();
		if (context == null) {
			return;
		}
		if (!more) {
			listView.setResultState(FendaRaListView.NoData);
			listView.onLoadComplete();
			return;
		}
		final String uid = FendaRaGeneraryUsing.getLastLoginUid(context);
		final String token = FendaRaGeneraryUsing.getLastLoginToken(context);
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
		if (getActivity() == null) {
			return;
		}
		String state = json.optString("state");
		if (AppConstant.SUCCESSFUL.equals(state)) {
			page = next;
			more = addOrders(json, rows);
			adapter.notifyDataSetChanged();
			// An empty first page ends here too, with the no-data footer.
			listView.setResultState(more ? FendaRaListView.MoreData : FendaRaListView.NoData);
		} else {
			FendaRaGeneraryUsing.showToast(getActivity(), FendaRaGeneraryUsing.getErrorInfo(getActivity(), state));
			listView.setResultState(FendaRaListView.MoreData);
		}
		listView.onLoadComplete();
	}

	/** Row adapter of a record list (also used by RecordActivity). */
	public static SimpleAdapter createAdapter(Context context, List<Map<String, String>> rows) {
		return new SimpleAdapter(context, rows, R.layout.fendara_record_item, ROW_KEYS, ROW_VIEWS);
	}

	/**
	 * Adds the orders of one server page ({state, orders, more}) to rows and returns "more".
	 */
	public static boolean addOrders(JSONObject json, List<Map<String, String>> rows) {
		JSONArray orders = json.optJSONArray("orders");
		for (int i = 0; orders != null && i < orders.length(); i++) {
			JSONObject order = orders.optJSONObject(i);
			Map<String, String> row = new HashMap<String, String>();
			for (String key : ROW_KEYS) {
				row.put(key, order.optString(key));
			}
			rows.add(row);
		}
		return json.optBoolean("more");
	}
}
