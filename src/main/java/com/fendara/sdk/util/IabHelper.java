/*
 * Runs a store inventory query off the main thread and hands the result back on it.
 * queryInventoryAsync starts a new thread running a QueryInventoryTask. The task fills an
 * Inventory by asking the billing service, for each item type, for the owned purchases and,
 * optionally, the SKU details. It turns the response code or a JSON parse failure into an
 * IabResult and posts both to the helper's main-looper handler through InventoryFinishedNotifier.
 * The task reads the helper's application context and handler.
 */
package com.fendara.sdk.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Store query against the in-app billing service. The query runs on its own thread
 * (QueryInventoryTask); its listener is called on the main thread (InventoryFinishedNotifier).
 */
public class IabHelper {

	/**
	 * API version passed to both getPurchases and getSkuDetails in query.
	 */
	public static final int BILLING_API_VERSION = 3;

	/**
	 * Success code; query stops at the first response that differs from it, and
	 * IabResult.isSuccess compares against it.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	/** The service answered something that does not parse. */
	public static final int IABHELPER_BAD_RESPONSE = -1002;

	public static final String ITEM_TYPE_INAPP = "inapp";

	public static final String ITEM_TYPE_SUBS = "subs";

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	/**
	 * Set in the constructor to the application context; the task reads only its package name.
	 */
	Context context;

	/**
	 * Bound to the main looper, so results posted from the query thread reach the listener on the
	 * UI thread, whichever thread built the helper.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Owned purchases and, when querySkuDetails, the details of moreSkus.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		// Each call starts its own thread, so overlapping calls run in parallel and each reports
		// to its own listener.
		new Thread(new QueryInventoryTask(this, querySkuDetails, moreSkus, listener)).start();
	}

	/**
	 * Body of IabHelper.queryInventoryAsync: asks the billing service for the owned purchases and
	 * the SKU details, then posts the result to the main thread.
	 */
	static final class QueryInventoryTask implements Runnable {

		final IabHelper helper;

		private final boolean querySkuDetails;

		private final List<String> moreSkus;

		private final IabHelper.QueryInventoryFinishedListener listener;

		QueryInventoryTask(IabHelper helper, boolean querySkuDetails, List<String> moreSkus, IabHelper.QueryInventoryFinishedListener listener) {
			this.helper = helper;
			this.querySkuDetails = querySkuDetails;
			this.moreSkus = moreSkus;
			this.listener = listener;
		}

		@Override
		public void run() {
			// Created before the query, so a partly filled inventory still reaches the listener
			// when query returns early or throws.
			Inventory inventory = new Inventory();
			IabResult result;
			try {
				int response = query(inventory);
				// A non-OK code from query becomes the result code unchanged, for example a
				// failing getSkuDetails answer for subscriptions.
				result = new IabResult(response, response == IabHelper.BILLING_RESPONSE_RESULT_OK
						? "Inventory refresh successful." : "Error refreshing inventory.");
			} catch (JSONException e) {
				result = new IabResult(IabHelper.IABHELPER_BAD_RESPONSE, "Error parsing JSON response.");
			}
			// Reached on every path, so the listener gets exactly one call per query.
			helper.handler.post(new InventoryFinishedNotifier(this, listener, result, inventory));
		}

		/**
		 * Returns the first non-OK response code it meets, or OK once both types are done;
		 * purchases of one type are added before that type's details are asked for.
		 */
		private int query(Inventory inventory) throws JSONException {
			String packageName = helper.context.getPackageName();
			String[] types = {IabHelper.ITEM_TYPE_INAPP, IabHelper.ITEM_TYPE_SUBS};
			for (String type : types) {
				Bundle owned = InAppBillingService.getPurchases(IabHelper.BILLING_API_VERSION, packageName, type, null);
				int response = owned.getInt(InAppBillingService.RESPONSE_CODE);
				if (response != IabHelper.BILLING_RESPONSE_RESULT_OK) {
					return response;
				}
				// Owned SKUs go into a list, so a SKU reported under both types is added twice.
				for (String sku : owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_ITEM_LIST)) {
					inventory.addPurchase(sku);
				}
				// With details off, or a null or empty moreSkus, no details request is made for
				// either type.
				if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
					Bundle asked = new Bundle();
					// The same SKU list is asked for under each type, wrapped in an ArrayList as
					// putStringArrayList needs.
					asked.putStringArrayList(InAppBillingService.ITEM_ID_LIST, new ArrayList<String>(moreSkus));
					Bundle details = InAppBillingService.getSkuDetails(IabHelper.BILLING_API_VERSION, packageName, type, asked);
					response = details.getInt(InAppBillingService.RESPONSE_CODE);
					if (response != IabHelper.BILLING_RESPONSE_RESULT_OK) {
						return response;
					}
					for (String json : details.getStringArrayList(InAppBillingService.DETAILS_LIST)) {
						// A JSONException from parsing ends the whole query, skipping any
						// remaining type, and run reports it as IABHELPER_BAD_RESPONSE.
						inventory.addSkuDetails(new SkuDetails(type, json));
					}
				}
			}
			return IabHelper.BILLING_RESPONSE_RESULT_OK;
		}
	}
}
