package com.fendara.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fendara.sdk.R;

/**
 * Web payment page of one pay method (intent "loadUrl", "totalAmount"). Reaching a URL whose
 * path ends with "/pay/finish" ends the payment flow (backLastPage=false); back or close returns
 * to the payment centre (backLastPage=true).
 */
public class PaymentWebActivity extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fendara_paymentweb);
		// Without a result the payment centre would take a missing intent as a finished payment.
		backResult(true);
		TextView amountText = (TextView) findViewById(R.id.paywebamount);
		amountText.setText(getString(R.string.fendara_pay_total_amount, getIntent().getStringExtra("totalAmount")));
		findViewById(R.id.paywebclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.paywebview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String path = Uri.parse(url).getPath();
				if (path != null && path.endsWith("/pay/finish")) {
					backResult(false);
					finish();
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("loadUrl"));
	}

	private void backResult(boolean backLastPage) {
		Intent data = new Intent();
		data.putExtra("backLastPage", backLastPage);
		setResult(backLastPage ? RESULT_CANCELED : RESULT_OK, data);
	}
}
