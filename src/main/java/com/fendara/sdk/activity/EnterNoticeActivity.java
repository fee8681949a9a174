/*
 * Offers a guest the choice of binding an e-mail account. "Yes" hands the pay flag and request to
 * BindAccountActivity and closes this screen. "No" closes at once when the screen came from a
 * payment. Otherwise "No" sends message 0, and the handler re-enters the game through
 * FendaRaApi.quicklogin with the uid and token read at creation. On success quicklogin stores the
 * login, calls the game's login callback and finishes this activity; on failure it toasts the
 * error and the screen stays.
 */
package com.fendara.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fendara.sdk.R;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.platform.PayRequest;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;

public class EnterNoticeActivity extends Activity implements View.OnClickListener{

	private Button yesButton;
	private Button noButton;
	private TextView noticeText,noticeBindText, safeText,loginText;
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	
	String  lastLoginUid;		// 上次登录游客用户uid
	/**
	 * Stored with lastLoginUid. Both are read once in onCreate and sent by message 0, so a login
	 * saved after creation is not seen here.
	 */
	String  lastLoginToken;
	
	/**
	 * Gives the handler this activity, whose two fields above it reads when message 0 arrives.
	 */
	Handler handler = new EnterNoticeHandler(EnterNoticeActivity.this);
	
	/**
	 * Comes from the intent's "fromPay" extra. When true, it changes the bind notice text and
	 * makes "No" just close the screen.
	 */
	private boolean fromPay;
	/**
	 * Read from the intent only when fromPay is set, so it is null otherwise, and "Yes" passes it
	 * on as null.
	 */
	private PayRequest payRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fendara_enternotice);

		fromPay = getIntent().getBooleanExtra("fromPay", false);
		if (fromPay) {
			payRequest = (PayRequest) getIntent().getSerializableExtra("payRequest");
		}

		yesButton = (Button) findViewById(ResourcesUtil.getViewID(this, "buttonyes"));
		yesButton.setOnClickListener(this);
		noButton = (Button) findViewById(ResourcesUtil.getViewID(this, "buttontno"));
		noButton.setOnClickListener(this);
		noticeText = (TextView) findViewById(ResourcesUtil.getViewID(this, "notice"));
		noticeBindText = (TextView) findViewById(ResourcesUtil.getViewID(this, "notice_bind"));
		if (fromPay) {
			noticeBindText.setText(ResourcesUtil.getStringId(this, "notice_title_guestpay"));
		}
		safeText = (TextView) findViewById(ResourcesUtil.getViewID(this, "notice_safe"));
		loginText = (TextView) findViewById(ResourcesUtil.getViewID(this, "notice_login"));
		boldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/verdanab.ttf");
		regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Verdana.ttf");
		yesButton.setTypeface(boldTypeface);
		noButton.setTypeface(boldTypeface);
		noticeText.setTypeface(regularTypeface);
		noticeBindText.setTypeface(regularTypeface);
		safeText.setTypeface(regularTypeface);
		loginText.setTypeface(regularTypeface);
		lastLoginUid = FendaRaGeneraryUsing.getLastLoginUid(EnterNoticeActivity.this);
		lastLoginToken = FendaRaGeneraryUsing.getLastLoginToken(EnterNoticeActivity.this);

	}

	@Override
	public void onClick(View v) {

		if(v.getId()==yesButton.getId()){
			Intent intent = new Intent(EnterNoticeActivity.this, BindAccountActivity.class);
			intent.putExtra("fromPay", fromPay);
			intent.putExtra("payRequest", payRequest);
			startActivity(intent);
			finish();
		}
		
		if(v.getId() == noButton.getId()){

			if (fromPay) {
				finish();
			} else {
				handler.sendEmptyMessage(0);
			}

		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false skips super.onKeyDown, so the back key does not close the screen. Other
		// keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handler of EnterNoticeActivity. Message 0 ("no"): the guest enters the game with the stored uid
	 * and token.
	 */
	static class EnterNoticeHandler extends Handler {
		final EnterNoticeActivity activity;

		EnterNoticeHandler(final EnterNoticeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any other message code is ignored.
			if (msg.what == 0) {
				FendaRaApi.quicklogin(activity, activity.lastLoginUid, activity.lastLoginToken);
			}
		}
	}
}
