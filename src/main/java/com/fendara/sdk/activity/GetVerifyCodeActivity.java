/*
 * Runs the forgotten-password code step in two stages. "Send" checks the e-mail field, stores it
 * in forgotEmail and sends message 0. Once the server accepts, countDown enables "Confirm" and
 * blocks resending for 60 seconds. "Confirm" needs a non-empty code and sends it as message 1.
 * Both server calls run behind a progress dialog, which the UI thread closes before it reads the
 * answer.
 */
package com.fendara.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendara.sdk.R;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.util.AppConstant;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;

import org.json.JSONObject;

public class GetVerifyCodeActivity extends Activity implements View.OnClickListener{

	private Button sendButton;
	private Button confirmButton;
	private TextView receiveText;
	private TextView customerServiceText;
	private TextView backText;
	private TextView helpCodeText;
	private EditText emailEdit,codeEdit;
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	/**
	 * Static so that the handler's background runnables can read the address. It is set only after
	 * the address passes the checks and is kept until the next send, across instances as well.
	 */
	public static String forgotEmail = "";
	/**
	 * Bound to this activity, because messages 0 and 1 use this instance's fields and countDown.
	 */
	Handler handler = new VerifyCodeHandler(GetVerifyCodeActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fendara_forgotpwactivity);

		sendButton = (Button) findViewById(ResourcesUtil.getViewID(this, "sendbutton"));
		sendButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(ResourcesUtil.getViewID(this, "confirmbutton"));
		confirmButton.setOnClickListener(this);
		// Disabled until a code has been sent. Only countDown enables it, so message 1 cannot be
		// sent before message 0 has succeeded.
		confirmButton.setEnabled(false);
		confirmButton.setBackgroundResource(R.drawable.selector_btn_disable);
		customerServiceText = (TextView) findViewById(ResourcesUtil.getViewID(this, "customerService"));
		customerServiceText.setOnClickListener(this);
		backText = (TextView) findViewById(ResourcesUtil.getViewID(this, "backc"));
		backText.setOnClickListener(this);
		receiveText = (TextView) findViewById(ResourcesUtil.getViewID(this, "receive"));
		helpCodeText = (TextView) findViewById(ResourcesUtil.getViewID(this, "helpcode"));
		emailEdit = (EditText) findViewById(ResourcesUtil.getViewID(this, "email"));
		codeEdit = (EditText) findViewById(ResourcesUtil.getViewID(this, "code"));
		boldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/verdanab.ttf");
		regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Verdana.ttf");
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
	public void onClick(View v) {
		// 发送按钮
		if(v.getId()==sendButton.getId()){
			if(emailEdit.getText().toString() == null||emailEdit.getText().toString().equals("")){
				FendaRaGeneraryUsing.showToast(GetVerifyCodeActivity.this, getString(R.string.OTKAccountIsEmpty));
				return;
			}else if(!(emailEdit.getText()+"").matches("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")){
				FendaRaGeneraryUsing.showToast(GetVerifyCodeActivity.this, getString(R.string.OTKAccountIsIncorrect));
				return;
			}
			// Must be set before message 0, whose runnable reads this static field rather than the
			// edit text.
			forgotEmail = emailEdit.getText().toString();
			handler.sendEmptyMessage(0);
		}
		// 确认按钮
		if(v.getId()==confirmButton.getId()){
			// Only emptiness is checked here; the server decides whether the code is right.
			if(codeEdit.getText().toString() == null||codeEdit.getText().toString().equals("")){
				FendaRaGeneraryUsing.showToast(GetVerifyCodeActivity.this, getString(R.string.OTKPleaseEnterVerifyCode));
				return;
			}
			// the server checks the code (handler message 1), then ResetPasswordActivity opens
			handler.sendMessage(handler.obtainMessage(1, codeEdit.getText().toString()));
		}
		//客服按钮
		if(v.getId()==customerServiceText.getId()){
			FendaRaGeneraryUsing.sendEmail(GetVerifyCodeActivity.this);
		}
		// 退出按钮
		if(v.getId()==backText.getId()){
			// The back key is blocked below, so this link is the way out. It opens a new
			// LoginActivity and finishes this screen.
			Intent intent = new Intent(GetVerifyCodeActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Runs on the UI thread after the server accepts the send. It keeps the button label from
	 * before the ticks so that onFinish can restore it. For example, with the label "Send" and 42
	 * 500 ms left, 42 500 / 1000 = 42 and the button reads "Send (42)". Send stays disabled while
	 * ticking. Confirm is enabled here and stays enabled after the timer ends.
	 */
	public void countDown(){
		final String txt = sendButton.getText().toString();
		confirmButton.setEnabled(true);
		confirmButton.setBackgroundResource(R.drawable.selector_btn_login);
		codeEdit.requestFocus();
		new CountDownTimer(60000,1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				sendButton.setText(txt+" (" +millisUntilFinished / 1000 + ")");
				sendButton.setEnabled(false);
				sendButton.setBackgroundResource(R.drawable.selector_btn_disable);
			}
			@Override
			public void onFinish() {
				sendButton.setText(txt);
				sendButton.setEnabled(true);
				sendButton.setBackgroundResource(R.drawable.selector_btn_login);
			}
		}.start();
	}
	

	/**
	 * Handler of GetVerifyCodeActivity. Message 0: the server mails a code to forgotEmail, in the
	 * background; on success the countdown starts. Message 1: the server checks the entered code
	 * (obj); if right it is kept in FendaRaApi.verifyCode and ResetPasswordActivity opens.
	 */
	static class VerifyCodeHandler extends Handler {
		final GetVerifyCodeActivity activity;

		VerifyCodeHandler(final GetVerifyCodeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The dialog opens here on the UI thread and is closed inside runOnUiThread before the
			// state is read, so both outcomes close it.
			if (msg.what == 0) {
				FendaRaGeneraryUsing.showProgressDialog(activity);
				FendaRaDataService.thread.execute(new Runnable() {
					@Override
					public void run() {
						final JSONObject result = FendaRaDataService.sendVerifyCode(GetVerifyCodeActivity.forgotEmail);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								FendaRaGeneraryUsing.closeProgressDialog();
								String state = result.optString("state");
								// Only the success state starts the countdown; getErrorInfo turns
								// any other state into a message.
								if (AppConstant.SUCCESSFUL.equals(state)) {
									activity.countDown();
								} else {
									FendaRaGeneraryUsing.showToast(activity, FendaRaGeneraryUsing.getErrorInfo(activity, state));
								}
							}
						});
					}
				});
			} else if (msg.what == 1) {
				// The code travels as msg.obj and is read here once, so the runnables use this
				// value and not any later edits to the field.
				final String code = (String) msg.obj;
				FendaRaGeneraryUsing.showProgressDialog(activity);
				FendaRaDataService.thread.execute(new Runnable() {
					@Override
					public void run() {
						final String state = FendaRaDataService.checkVerifyCode(GetVerifyCodeActivity.forgotEmail, code);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								FendaRaGeneraryUsing.closeProgressDialog();
								if (AppConstant.SUCCESSFUL.equals(state)) {
									// Stored only after the server approves it; a wrong code
									// leaves the previous value in place.
									FendaRaApi.verifyCode = code;
									activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
									activity.finish();
								} else {
									// A CODE_ERROR state gets its own wrong-code text, and other
									// states go through getErrorInfo. The screen stays open for
									// another try.
									FendaRaGeneraryUsing.showToast(activity, AppConstant.CODE_ERROR.equals(state)
											? activity.getString(R.string.OTKVerificationCodeIsIncorrect)
											: FendaRaGeneraryUsing.getErrorInfo(activity, state));
								}
							}
						});
					}
				});
			}
		}
	}
}
