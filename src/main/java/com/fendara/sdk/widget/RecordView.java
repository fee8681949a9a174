package com.fendara.sdk.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendara.sdk.R;

/**
 * Top-up records page of the payment centre: the logged-in user's orders, a page at a time.
 * Load-more goes through LoadMoreListener and DelayedHandlerTask, which sends message 0 to handler.
 */
public class RecordView extends Fragment {

	FendaRaListView listView;

	private RecordList records;

	/** Message 0 loads the next page. */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && getActivity() != null) {
				records.loadPage();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fendara_recordview, container, false);
		listView = (FendaRaListView) view.findViewById(R.id.recordlistview);
		records = new RecordList(getActivity(), listView);
		listView.setOnLoadListener(new LoadMoreListener(this));
		records.loadPage();
		return view;
	}

	/**
	 * Load-more listener of RecordView: after a short delay (DelayedHandlerTask) the view's
	 * handler gets message 0 and loads the next page.
	 */
	static final class LoadMoreListener implements FendaRaListView.OnLoadListener {

		final RecordView recordView;

		LoadMoreListener(RecordView recordView) {
			this.recordView = recordView;
		}

		@Override
		public void onLoad() {
			recordView.listView.setResultState(FendaRaListView.LoadingFull);
			new Thread(new DelayedHandlerTask(this)).start();
		}
	}
}
