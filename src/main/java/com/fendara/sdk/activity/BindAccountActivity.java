/*
 * Collects an email and a twice-typed password and binds the last logged-in uid and token to that
 * account through FendaRaApi.BindOfficialAccount. onCreate reads the "fromPay" flag and, when it
 * is set, the PayRequest, then init wires views and fonts. onClick validates the fields in a fixed
 * order, copies the email and password into static fields and posts message 0, and the handler
 * then makes the bind call. The back text view returns to LoginGuestActivity unless the screen was
 * opened from payment, and onDestroy always posts message 1 to FendaRaApi.handler.
 */
package com.fendara.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fendara.sdk.R;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.platform.PayRequest;
import com.fendara.sdk.util.ConfirmPopWindow;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;

public class BindAccountActivity extends Activity implements View.OnClickListener{
	private Button bindbutton;
	private CheckBox checkBoxagree;
	private EditText email;
	private EditText uppassword;
	private EditText confirmpassword;
	private TextView customerService;
	private TextView back;
	private TextView policy;
	private TextView bind;
	private TextView checkBoxtext;
	
	private Typeface boldTypeface;			//	"verdanab.ttf"
	private Typeface regularTypeface;
	
	/**
	 * Set once in onCreate from the "fromPay" extra (default false); decides whether payRequest is
	 * read and where the back view leads.
	 */
	private boolean isFromPay;
	/**
	 * Stays null unless fromPay is true; passed unchanged into the bind call.
	 */
	PayRequest  payRequest;

	/**
	 * Written in onClick just before message 0 is posted and read by the handler, so they carry
	 * the values that passed validation in that click.
	 */
	static String mEmail;
	static  String mPassword;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * bind call runs there after the click handler returns.
	 */
	Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				//用户点击绑定按钮时，调用sdk接口绑定
				FendaRaApi.BindOfficialAccount(BindAccountActivity.this,
						FendaRaGeneraryUsing
								.getLastLoginUid(BindAccountActivity.this),
						FendaRaGeneraryUsing
								.getLastLoginToken(BindAccountActivity.this),
						mEmail, mPassword,payRequest);

				break;

			default:
				break;
			}
		}

	};

	/**
	 * Views are looked up by name through ResourcesUtil.getViewID, so the layout ids must match
	 * these strings; this must run after setContentView.
	 */
	private void init() {
		bindbutton = (Button) findViewById(ResourcesUtil.getViewID(this,
				"bindbutton"));
		bindbutton.setOnClickListener(this);

		checkBoxagree = (CheckBox) findViewById(ResourcesUtil.getViewID(this,
				"checkBoxagree"));
		customerService = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"customerService"));
		customerService.setOnClickListener(this);
		back = (TextView) findViewById(ResourcesUtil.getViewID(this, "backc"));
		back.setOnClickListener(this);
		policy = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"policy"));
		policy.setOnClickListener(this);
		checkBoxtext = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"checkBoxtext"));
		bind = (TextView) findViewById(ResourcesUtil.getViewID(this, "bind"));
		email = (EditText) findViewById(ResourcesUtil.getViewID(this, "email"));
		uppassword = (EditText) findViewById(ResourcesUtil.getViewID(this,
				"uppassword"));
		confirmpassword = (EditText) findViewById(ResourcesUtil.getViewID(this,
				"confirmpassword"));
		// regularTypeface replaces these default typefaces further down, while the password
		// masking set here stays.
		uppassword.setTypeface(Typeface.DEFAULT);
		uppassword
				.setTransformationMethod(new PasswordTransformationMethod());
		confirmpassword.setTypeface(Typeface.DEFAULT);
		confirmpassword
				.setTransformationMethod(new PasswordTransformationMethod());

		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");

		bindbutton.setTypeface(boldTypeface);
		checkBoxagree.setTypeface(regularTypeface);
		customerService.setTypeface(regularTypeface);
		bind.setTypeface(regularTypeface);
		back.setTypeface(regularTypeface);
		checkBoxtext.setTypeface(regularTypeface);
		policy.setTypeface(regularTypeface);
		email.setTypeface(regularTypeface);
		uppassword.setTypeface(regularTypeface);
		confirmpassword.setTypeface(regularTypeface);
	}

	@Override
	public void onClick(View view) {
		// Checks run in order and the first failure shows its toast and returns, so only one
		// message appears per click.
		if (view.getId() == bindbutton.getId()) {
			// 判断是否填写
			if (email.getText().toString() == null
					|| email.getText().toString().equals("")) {
				FendaRaGeneraryUsing.showToast(
						BindAccountActivity.this,
						getString(R.string.OTKAccountIsEmpty));
				return;
			}
			// Requires a word, optional -/. parts, @, then at least one dot: "a.b@c-d.com" passes,
			// while "a@b" fails because nothing follows a dot after @.
			if (!(email.getText().toString().matches("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"))) {
				FendaRaGeneraryUsing.showToast(
						this,
						getString(R.string.OTKAccountIsIncorrect));
				return;
			}
			if (uppassword.getText().toString() == null
					|| uppassword.getText().toString().equals("")) {
				FendaRaGeneraryUsing.showToast(
						BindAccountActivity.this,
						getString(R.string.OTKPasswordIsEmpty));
				return;
			}
			// Exact string comparison, so a trailing space in only one field counts as a mismatch.
			if (!uppassword.getText().toString()
					.equals(confirmpassword.getText().toString())) {
				FendaRaGeneraryUsing.showToast(
						BindAccountActivity.this,
						getString(R.string.OTKPasswordIncorrectPleaseEnterAgain));
				return;
			}
			if ("".equals(confirmpassword.getText().toString())) {
				FendaRaGeneraryUsing.showToast(
						BindAccountActivity.this,
						getString(R.string.OTKReEnterPasswordCannotBeEmpty));
				return;
			}
			if (!checkBoxagree.isChecked()) {
				FendaRaGeneraryUsing.showToast(
						BindAccountActivity.this,
						getString(R.string.Pleaseagreetotheterms));
				return;
			}

			// Captured only after every check has passed.
			mEmail = email.getText().toString();
			mPassword = uppassword.getText().toString();
			
			mhandler.sendEmptyMessage(0);
		}

		if(view.getId() == policy.getId()){
			ConfirmPopWindow confirmPopWindow = ConfirmPopWindow.createPopWindow(BindAccountActivity.this,getString(R.string.policy),null, getString(R.string.notice_iagree));
			// The terms pop-up is centered over the root layout bindactivityll.
			confirmPopWindow.showAtLocation(findViewById(R.id.bindactivityll), Gravity.CENTER, 0, 0);
		}
		
		if (view.getId() == customerService.getId()) {

			FendaRaGeneraryUsing.sendEmail(BindAccountActivity.this);

		}
		// From payment it only finishes and reveals the screen beneath; otherwise it opens
		// LoginGuestActivity first.
		if (view.getId() == back.getId()) {
			if(!isFromPay){
				Intent intent = new Intent(BindAccountActivity.this,
						LoginGuestActivity.class);
				startActivity(intent);
			}
			
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fendara_bindactivity);
		isFromPay = getIntent().getBooleanExtra("fromPay", false);
		if(isFromPay){
			payRequest = (PayRequest)getIntent().getSerializableExtra("payRequest");
		}
		init();
	}

	@Override
	protected void onDestroy() {
		// Posted on every destroy, whether or not a bind was attempted.
		FendaRaApi.handler.sendEmptyMessage(1);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skips super.onKeyDown, so the hardware back key does not close the screen; leaving goes
		// through the back view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
