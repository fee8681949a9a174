/*
 * Holds a query result and its inventory so that the listener's onQueryInventoryFinished call can
 * be passed around as a Runnable and made later, on whichever thread runs it.
 */
package com.fendara.sdk.util;

final class InventoryFinishedNotifier 
		implements Runnable {
	final IabHelper.QueryInventoryTask helper;
    private final IabHelper.QueryInventoryFinishedListener listener;
    private final IabResult result;
    private final Inventory inventory;

    InventoryFinishedNotifier(IabHelper.QueryInventoryTask helper, IabHelper.QueryInventoryFinishedListener listener, IabResult result, Inventory inventory) {
    	this.helper = helper;
        this.listener = listener;
        this.result = result;
        this.inventory = inventory;
    }

    public final void run() {
        listener.onQueryInventoryFinished(result, inventory);
    }
}
