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
import android.widget.EditText;
import android.widget.TextView;

import com.fendara.sdk.R;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;

public class GetVerifyCodeActivity extends Activity implements View.OnClickListener {

	Button sendButton;
	private Button confirmButton;
	private TextView receiveText;
	private TextView customerServiceText;
	private TextView backText;
	private TextView helpCodeText;
	private EditText emailEdit;
	private EditText codeEdit;
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	Handler handler = new VerifyCodeHandler(GetVerifyCodeActivity.this);

	public static String forgotEmial = "";

	public void countDown() {
		String sendbuttonText = sendButton.getText().toString();
		confirmButton.setEnabled(true);
		confirmButton.setBackgroundResource(R.drawable.selector_btn_login);
		codeEdit.requestFocus();
		new VerifyCodeCountDownThread(GetVerifyCodeActivity.this, sendbuttonText)
				.start();
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == sendButton.getId()) {
			// 判断是否填写邮箱
			if (emailEdit.getText().toString() == null
					|| emailEdit.getText().toString().equals("")) {
				FendaRaGeneraryUsing.showToast(
						GetVerifyCodeActivity.this,
						getString(R.string.OTKAccountIsEmpty));
				return;
			}
			if (!(emailEdit.getText().toString().matches("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"))) {
				FendaRaGeneraryUsing.showToast(
						GetVerifyCodeActivity.this,
						getString(R.string.OTKAccountIsIncorrect));
				return;
			}

			forgotEmial = emailEdit.getText().toString();
			handler.sendEmptyMessage(0);

			String sendbuttontext = sendButton.getText().toString();

		}
		if (view.getId() == confirmButton.getId()) {
			if (codeEdit.getText().toString() == null
					|| codeEdit.getText().toString().equals("")) {
				FendaRaGeneraryUsing.showToast(
						GetVerifyCodeActivity.this,
						getString(R.string.OTKPleaseEnterVerifyCode));
				return;
			}
			if (codeEdit.getText().toString().equals(FendaRaApi.verifyCode)) {
				Intent intent = new Intent(this, ResetPasswordActivity.class);
				startActivity(intent);
				finish();
			} else {
				FendaRaGeneraryUsing.showToast(
						GetVerifyCodeActivity.this,
						getString(R.string.OTKVerificationCodeIsIncorrect));
			}
		}

		if (view.getId() == customerServiceText.getId()) {

			FendaRaGeneraryUsing.sendEmail(GetVerifyCodeActivity.this);

		}
		if (view.getId() == backText.getId()) {
			Intent intent = new Intent(GetVerifyCodeActivity.this,
					LoginActivity.class);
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
		setContentView(R.layout.fendara_forgotpwactivity);

		sendButton = (Button) findViewById(ResourcesUtil.getViewID(
				GetVerifyCodeActivity.this, "sendbutton"));
		sendButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(ResourcesUtil.getViewID(
				GetVerifyCodeActivity.this, "confirmbutton"));
		confirmButton.setOnClickListener(this);
		confirmButton.setEnabled(false);
		confirmButton.setBackgroundResource(R.drawable.selector_btn_disable);
		customerServiceText = (TextView) findViewById(ResourcesUtil.getViewID(
				GetVerifyCodeActivity.this, "customerService"));
		customerServiceText.setOnClickListener(this);
		backText = (TextView) findViewById(ResourcesUtil.getViewID(
				GetVerifyCodeActivity.this, "backc"));
		backText.setOnClickListener(this);
		receiveText = (TextView) findViewById(ResourcesUtil.getViewID(
				GetVerifyCodeActivity.this, "receive"));
		helpCodeText = (TextView) findViewById(ResourcesUtil.getViewID(
				GetVerifyCodeActivity.this, "helpcode"));
		emailEdit = (EditText) findViewById(ResourcesUtil.getViewID(
				GetVerifyCodeActivity.this, "email"));
		codeEdit = (EditText) findViewById(ResourcesUtil.getViewID(
				GetVerifyCodeActivity.this, "code"));

		boldTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/verdanab.ttf");
		regularTypeface = Typeface
				.createFromAsset(getAssets(), "fonts/Verdana.ttf");
		sendButton.setTypeface(boldTypeface);
		confirmButton.setTypeface(boldTypeface);
		receiveText.setTypeface(regularTypeface);
		backText.setTypeface(regularTypeface);
		customerServiceText.setTypeface(regularTypeface);
		helpCodeText.setTypeface(regularTypeface);
		emailEdit.setTypeface(regularTypeface);
		codeEdit.setTypeface(regularTypeface);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
