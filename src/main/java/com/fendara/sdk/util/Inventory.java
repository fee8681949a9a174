package com.fendara.sdk.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store products (SkuDetails by SKU) and the SKUs the user owns, as the store query found them.
 */
public class Inventory {

	Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

	List<String> ownedSkus = new ArrayList<String>();

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	public boolean hasDetails(String sku) {
		return skuMap.containsKey(sku);
	}

	/** Whether a purchase of the SKU was added to this inventory. */
	public boolean hasPurchase(String sku) {
		return ownedSkus.contains(sku);
	}

	void addSkuDetails(SkuDetails details) {
		skuMap.put(details.getSku(), details);
	}

	void addPurchase(String sku) {
		ownedSkus.add(sku);
	}
}
