/*
 * Click handler for one cell of the payment grid. It opens PaymentWebActivity with the cell's URL
 * and the amount of the PayMethod at its position, and asks for a result under request code 200.
 */
package com.fendara.sdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fendara.sdk.activity.PaymentWebActivity;
import com.fendara.sdk.bean.PayMethod;

final class PayGridItemClickListener implements View.OnClickListener {
	
	private final String loadUrl;
	private final int position;
	final PayGridViewAdapter adapter;
	
	PayGridItemClickListener(final PayGridViewAdapter adapter, final String loadUrl, final int position) {
		this.adapter = adapter;
		this.loadUrl = loadUrl;
		this.position = position;
	}
	
	@Override
	public final void onClick(final View v) {
		
	    // adapter.context is cast to Activity to start the screen for a result, so the adapter
	    // must have been created with an Activity.
	    final Intent intent = new Intent(this.adapter.context, PaymentWebActivity.class);
	    intent.putExtra("loadUrl", this.loadUrl);
	    // position indexes adapter.payMethods, so it must still be in range when the click
	    // happens.
	    intent.putExtra("totalAmount", ((PayMethod) this.adapter.payMethods.get(this.position)).getsAmount());
	    ((Activity) this.adapter.context).startActivityForResult(intent, 200);
		
	}
}
