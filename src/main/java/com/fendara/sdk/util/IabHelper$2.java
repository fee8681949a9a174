package com.fendara.sdk.util;

import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of IabHelper.queryInventoryAsync: asks the billing service for the owned purchases and
 * the SKU details, then posts the result to the main thread.
 */
final class IabHelper$2 implements Runnable {

	final IabHelper this$0;

	private final boolean querySkuDetails;

	private final List<String> moreSkus;

	private final IabHelper.QueryInventoryFinishedListener listener;

	IabHelper$2(IabHelper helper, boolean querySkuDetails, List<String> moreSkus, IabHelper.QueryInventoryFinishedListener listener) {
		this.this$0 = helper;
		this.querySkuDetails = querySkuDetails;
		this.moreSkus = moreSkus;
		this.listener = listener;
	}

	@Override
	public void run() {
		Inventory inventory = new Inventory();
		IabResult result;
		try {
			int response = query(inventory);
			result = new IabResult(response, response == IabHelper.BILLING_RESPONSE_RESULT_OK
					? "Inventory refresh successful." : "Error refreshing inventory.");
		} catch (JSONException e) {
			result = new IabResult(IabHelper.IABHELPER_BAD_RESPONSE, "Error parsing JSON response.");
		}
		this$0.handler.post(new InventoryFinishedNotifier(this, listener, result, inventory));
	}

	private int query(Inventory inventory) throws JSONException {
		String packageName = this$0.context.getPackageName();
		String[] types = {IabHelper.ITEM_TYPE_INAPP, IabHelper.ITEM_TYPE_SUBS};
		for (String type : types) {
			Bundle owned = InAppBillingService.getPurchases(IabHelper.BILLING_API_VERSION, packageName, type, null);
			int response = owned.getInt(InAppBillingService.RESPONSE_CODE);
			if (response != IabHelper.BILLING_RESPONSE_RESULT_OK) {
				return response;
			}
			for (String sku : owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_ITEM_LIST)) {
				inventory.addPurchase(sku);
			}
			if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
				Bundle asked = new Bundle();
				asked.putStringArrayList(InAppBillingService.ITEM_ID_LIST, new ArrayList<String>(moreSkus));
				Bundle details = InAppBillingService.getSkuDetails(IabHelper.BILLING_API_VERSION, packageName, type, asked);
				response = details.getInt(InAppBillingService.RESPONSE_CODE);
				if (response != IabHelper.BILLING_RESPONSE_RESULT_OK) {
					return response;
				}
				for (String json : details.getStringArrayList(InAppBillingService.DETAILS_LIST)) {
					inventory.addSkuDetails(new SkuDetails(type, json));
				}
			}
		}
		return IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
}
