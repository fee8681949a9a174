package com.fendara.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Store query against the in-app billing service. The query runs on its own thread
 * (IabHelper$2); its listener is called on the main thread (InventoryFinishedNotifier).
 */
public class IabHelper {

	public static final int BILLING_API_VERSION = 3;

	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	/** The service answered something that does not parse. */
	public static final int IABHELPER_BAD_RESPONSE = -1002;

	public static final String ITEM_TYPE_INAPP = "inapp";

	public static final String ITEM_TYPE_SUBS = "subs";

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	Context context;

	Handler handler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Owned purchases and, when querySkuDetails, the details of moreSkus.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		new Thread(new IabHelper$2(this, querySkuDetails, moreSkus, listener)).start();
	}
}
