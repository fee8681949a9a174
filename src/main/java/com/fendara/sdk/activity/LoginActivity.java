/*
 * Email and password login screen that prefills the last logged-in user and moves focus to the
 * password field. init wires views and fonts, and onCreate calls it before touching the fields.
 * onClick validates email then password and posts message 0. The handler then calls
 * FendaRaApi.login with the fields' current text. The other views open the password-reset, sign-up
 * or new-user screens and finish this one, or start a customer-service email.
 */
package com.fendara.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendara.sdk.R;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;

public class LoginActivity extends Activity implements View.OnClickListener {
	private Button login;
	private TextView forgot;
	private TextView customerService;
	private TextView signup;
	private TextView back;
	private TextView log_in;
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	EditText email;
	EditText password;
	/**
	 * Reads the fields when the message is handled, not when it is posted, so edits made in
	 * between would be used.
	 */
	Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				//调用登录接口
				FendaRaApi.login(LoginActivity.this, email.getText().toString(),
						password.getText().toString(), false);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Must run before onCreate prefills email and password, since those fields are null until
	 * assigned here.
	 */
	private void init() {
		login = (Button) findViewById(ResourcesUtil.getViewID(this,
				"loginbutton"));
		login.setOnClickListener(this);
		forgot = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"forgotpassword"));
		forgot.setOnClickListener(this);
		customerService = (TextView) findViewById(ResourcesUtil.getViewID(this,
				"customerService"));
		customerService.setOnClickListener(this);
		back = (TextView) findViewById(ResourcesUtil.getViewID(this, "backc"));
		back.setOnClickListener(this);
		signup = (TextView) findViewById(ResourcesUtil.getViewID(this, "signup"));
		signup.setOnClickListener(this);
		log_in = (TextView) findViewById(ResourcesUtil.getViewID(this, "log_in"));
		email = (EditText) findViewById(ResourcesUtil.getViewID(this, "email"));
		password = (EditText) findViewById(ResourcesUtil.getViewID(this,
				"password"));
		// The default typeface set before masking is replaced by regularTypeface below.
		password.setTypeface(Typeface.DEFAULT);
		password.setTransformationMethod(new PasswordTransformationMethod());

		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");

		login.setTypeface(boldTypeface);
		forgot.setTypeface(regularTypeface);
		customerService.setTypeface(regularTypeface);
		signup.setTypeface(regularTypeface);
		back.setTypeface(regularTypeface);
		customerService.setTypeface(regularTypeface);
		log_in.setTypeface(boldTypeface);
		email.setTypeface(regularTypeface);
		password.setTypeface(regularTypeface);
	}

	@Override
	public void onClick(View view) {
		// No confirmation field here: empty email, malformed email and empty password are checked
		// in that order, and the first failure returns.
		if (view.getId() == login.getId()) {
			// 判断是否填写
			if (email.getText().toString() == null
					|| email.getText().toString().equals("")) {
				FendaRaGeneraryUsing.showToast(LoginActivity.this,
						getString(R.string.OTKAccountIsEmpty));
				return;
			}
			if (!(email.getText().toString().matches("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"))) {
				FendaRaGeneraryUsing.showToast(LoginActivity.this,
						getString(R.string.OTKAccountIsIncorrect));
				return;
			}
			if (password.getText().toString() == null
					|| password.getText().toString().equals("")) {
				FendaRaGeneraryUsing.showToast(LoginActivity.this,
						getString(R.string.OTKPasswordIsEmpty));
				return;
			}

			// The last argument to login is always false from this screen.
			mhandler.sendEmptyMessage(0);
		}

		// Each navigation target is started and then this activity is finished, so it does not
		// stay on the back stack.
		if (view.getId() == forgot.getId()) {
			Intent intent = new Intent(LoginActivity.this,
					GetVerifyCodeActivity.class);
			startActivity(intent);
			finish();
		}

		if (view.getId() == customerService.getId()) {

			FendaRaGeneraryUsing.sendEmail(LoginActivity.this);

		}
		if (view.getId() == signup.getId()) {
			Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
			startActivity(intent);
			finish();
			
		}
		// The back view leads to LoginNewUserActivity rather than the previous screen.
		if (view.getId() == back.getId()) {
			Intent intent = new Intent(LoginActivity.this,
					LoginNewUserActivity.class);
			startActivity(intent);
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
		setContentView(R.layout.fendara_loginactivity);
		init();
		String lastLoginUser = FendaRaGeneraryUsing.getLastLoginUser(this);
		// An empty string means no stored user, so the fields are left blank.
		if(!lastLoginUser.equals("")){
			email.setText(lastLoginUser);
			// Focusability is set first because requestFocus does nothing on a view that cannot
			// take focus.
			password.setFocusable(true);
			password.setFocusableInTouchMode(true);
			password.requestFocus();
			password.requestFocusFromTouch();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skips super.onKeyDown, so the hardware back key does not leave the screen; the back view
		// is the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
