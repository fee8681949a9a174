package com.fendara.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fendara.sdk.R;
import com.fendara.sdk.platform.PayRequest;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;

public class EnterNoticeActivity extends Activity implements View.OnClickListener {
	private Button yesButton;
	private Button noButton;
	private TextView noticeText;
	private TextView noticeBindText;
	private TextView safeText;
	private TextView loginText;
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	String lastLoginUid;
	String lastLoginToken;

	Handler handler = new EnterNoticeHandler(EnterNoticeActivity.this);

	private boolean fromPay;
	private PayRequest  payRequest;
	@Override
	public void onClick(View view) {

		if (view.getId() == yesButton.getId()) {
			Intent intent = new Intent(EnterNoticeActivity.this,
					BindAccountActivity.class);
			intent.putExtra("fromPay", fromPay);
			intent.putExtra("payRequest", payRequest);
			startActivity(intent);
			finish();
		}
		if (view.getId() == noButton.getId()) {
			if(fromPay){
				finish();
			}else{
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fendara_enternotice);
		fromPay = getIntent().getBooleanExtra("fromPay", false);
		if(fromPay){
			payRequest = (PayRequest)getIntent().getSerializableExtra("payRequest");
			
		}
		yesButton = (Button) findViewById(ResourcesUtil.getViewID(
				EnterNoticeActivity.this, "buttonyes"));
		yesButton.setOnClickListener(this);
		noButton = (Button) findViewById(ResourcesUtil.getViewID(
				EnterNoticeActivity.this, "buttontno"));
		noButton.setOnClickListener(this);
		noticeText = (TextView) findViewById(ResourcesUtil.getViewID(
				EnterNoticeActivity.this, "notice"));
		noticeBindText = (TextView) findViewById(ResourcesUtil.getViewID(
				EnterNoticeActivity.this, "notice_bind"));
		if(fromPay){
			noticeBindText.setText(ResourcesUtil.getStringId(EnterNoticeActivity.this, "notice_title_guestpay"));
		}
		safeText = (TextView) findViewById(ResourcesUtil.getViewID(
				EnterNoticeActivity.this, "notice_safe"));
		loginText = (TextView) findViewById(ResourcesUtil.getViewID(
				EnterNoticeActivity.this, "notice_login"));

		boldTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/verdanab.ttf");
		regularTypeface = Typeface
				.createFromAsset(getAssets(), "fonts/Verdana.ttf");
		yesButton.setTypeface(boldTypeface);
		noButton.setTypeface(boldTypeface);
		noticeText.setTypeface(regularTypeface);
		noticeBindText.setTypeface(regularTypeface);
		safeText.setTypeface(regularTypeface);
		loginText.setTypeface(regularTypeface);

		lastLoginUid = FendaRaGeneraryUsing.getLastLoginUid(this);
		lastLoginToken = FendaRaGeneraryUsing.getLastLoginToken(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
