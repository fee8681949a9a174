/*
 * On the sign-up button the form is checked in a fixed order, and each failure shows a toast and
 * stops. A form that passes sends message 0, and the handler calls FendaRaApi.register with the
 * entered address and password. On success, register stores the login, tells the game, sends the
 * register log line and finishes this screen. On failure it toasts the server's error and the form
 * stays for another try. The policy, customer-service and back links each have their own branch.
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
import com.fendara.sdk.util.ConfirmPopWindow;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;

/**
 * Registers a new e-mail account and signs in with it. The checks are those of
 * BindAccountActivity.
 */
public class SignUpActivity extends Activity implements View.OnClickListener {
	private Button signupbutton;
	private CheckBox checkBoxagree;
	private EditText email;
	private EditText uppassword;
	private EditText confirmpassword;
	private TextView customerService;
	private TextView back;
	private TextView policy;
	private TextView signup;
	private TextView checkBoxtext;

	/**
	 * Created without a looper while the activity is built, so it runs on the main thread. Message
	 * 0 reads the fields when it is handled, not when it was sent.
	 */
	Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				FendaRaApi.register(SignUpActivity.this, email.getText().toString(),
						uppassword.getText().toString());
			}
		}

	};

	/**
	 * Needs the layout from setContentView, so onCreate calls it only after that. Both password
	 * fields are masked here.
	 */
	private void init() {
		signupbutton = (Button) findViewById(ResourcesUtil.getViewID(this, "signupbutton"));
		signupbutton.setOnClickListener(this);
		checkBoxagree = (CheckBox) findViewById(ResourcesUtil.getViewID(this, "checkBoxagree"));
		customerService = (TextView) findViewById(ResourcesUtil.getViewID(this, "customerService"));
		customerService.setOnClickListener(this);
		back = (TextView) findViewById(ResourcesUtil.getViewID(this, "backc"));
		back.setOnClickListener(this);
		policy = (TextView) findViewById(ResourcesUtil.getViewID(this, "policy"));
		policy.setOnClickListener(this);
		checkBoxtext = (TextView) findViewById(ResourcesUtil.getViewID(this, "checkBoxtext"));
		signup = (TextView) findViewById(ResourcesUtil.getViewID(this, "signup"));
		email = (EditText) findViewById(ResourcesUtil.getViewID(this, "email"));
		uppassword = (EditText) findViewById(ResourcesUtil.getViewID(this, "uppassword"));
		confirmpassword = (EditText) findViewById(ResourcesUtil.getViewID(this, "confirmpassword"));
		uppassword.setTransformationMethod(new PasswordTransformationMethod());
		confirmpassword.setTransformationMethod(new PasswordTransformationMethod());

		Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");
		signupbutton.setTypeface(boldTypeface);
		signup.setTypeface(boldTypeface);
		checkBoxagree.setTypeface(regularTypeface);
		customerService.setTypeface(regularTypeface);
		back.setTypeface(regularTypeface);
		checkBoxtext.setTypeface(regularTypeface);
		policy.setTypeface(regularTypeface);
		email.setTypeface(regularTypeface);
		uppassword.setTypeface(regularTypeface);
		confirmpassword.setTypeface(regularTypeface);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == signupbutton.getId()) {
			String mail = email.getText().toString();
			String password = uppassword.getText().toString();
			// Checks run in this order. "" gives the empty-account toast, and "bob@site" gives the
			// invalid-address toast. A valid address with no password gives the empty-password
			// toast. "abc" against "abd" gives the mismatch toast, and an unticked box gives the
			// terms toast.
			if (mail.equals("")) {
				FendaRaGeneraryUsing.showToast(this, getString(R.string.OTKAccountIsEmpty));
				return;
			}
			if (!mail.matches("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
				FendaRaGeneraryUsing.showToast(this, getString(R.string.OTKAccountIsIncorrect));
				return;
			}
			if (password.equals("")) {
				FendaRaGeneraryUsing.showToast(this, getString(R.string.OTKPasswordIsEmpty));
				return;
			}
			// The two passwords are compared exactly: there is no trimming, case matters, and no
			// length rule is applied here.
			if (!password.equals(confirmpassword.getText().toString())) {
				FendaRaGeneraryUsing.showToast(this, getString(R.string.OTKPasswordIncorrectPleaseEnterAgain));
				return;
			}
			if (!checkBoxagree.isChecked()) {
				FendaRaGeneraryUsing.showToast(this, getString(R.string.Pleaseagreetotheterms));
				return;
			}
			// Registration goes through the handler, which reads the form values again.
			mhandler.sendEmptyMessage(0);
		}
		if (view.getId() == policy.getId()) {
			// The popup is built from the policy text and the agree label and is centred over the
			// signupactivityll view.
			ConfirmPopWindow confirmPopWindow = ConfirmPopWindow.createPopWindow(this, getString(R.string.policy), null, getString(R.string.notice_iagree));
			confirmPopWindow.showAtLocation(findViewById(R.id.signupactivityll), Gravity.CENTER, 0, 0);
		}
		if (view.getId() == customerService.getId()) {
			FendaRaGeneraryUsing.sendEmail(this);
		}
		// Opens a new LoginActivity and closes this one, since the back key is not handled below.
		if (view.getId() == back.getId()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fendara_signupactivity);
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false keeps the back key from super.onKeyDown, so it does not close the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
