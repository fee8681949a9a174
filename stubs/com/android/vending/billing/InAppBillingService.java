// Stand-in for Google Play's in-app billing service (the store's IInAppBillingService calls
// getSkuDetails and getPurchases). It lists only the products given to it by whoever runs it
// (addProduct) and answers every purchase unpaid: nobody owns anything.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService {

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
	public static final String DETAILS_LIST = "DETAILS_LIST";
	public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";

	private static final int RESULT_OK = 0;
	private static final int RESULT_DEVELOPER_ERROR = 5;

	/** Products by SKU: SkuDetails JSON {productId, type, price, title, description}. */
	private static final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();

	public static synchronized void addProduct(String sku, String type, String price, String title, String description) {
		try {
			JSONObject product = new JSONObject();
			product.put("productId", sku);
			product.put("type", type);
			product.put("price", price);
			product.put("title", title);
			product.put("description", description);
			products.put(sku, product);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Details of the asked SKUs (skusBundle ITEM_ID_LIST) that are products of this type. */
	public static synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle answer = new Bundle();
		ArrayList<String> asked = skusBundle.getStringArrayList(ITEM_ID_LIST);
		if (asked == null) {
			answer.putInt(RESPONSE_CODE, RESULT_DEVELOPER_ERROR);
			return answer;
		}
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : asked) {
			JSONObject product = products.get(sku);
			if (product != null && type.equals(product.optString("type"))) {
				details.add(product.toString());
			}
		}
		answer.putInt(RESPONSE_CODE, RESULT_OK);
		answer.putStringArrayList(DETAILS_LIST, details);
		return answer;
	}

	/** Owned purchases of this type: always none, every purchase stays unpaid. */
	public static Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = new Bundle();
		answer.putInt(RESPONSE_CODE, RESULT_OK);
		answer.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, new ArrayList<String>());
		return answer;
	}
}
