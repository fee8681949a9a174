/*
 * Lets a logged-in user change their password. onCreate binds the views, masks the three password
 * fields, applies two Verdana faces loaded from assets and reads the last login uid and token. A
 * tap on the reset button runs the checks in onClick; only when all pass does it send message 0 to
 * handler. The handler shows a progress dialog and calls FendaRaDataService.setPassword on
 * FendaRaDataService.thread, then returns to the UI thread to show a toast; on success it also
 * saves the new password and closes the screen. Other taps return to LoginUserActivity, send an
 * email or open the policy popup.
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
import com.fendara.sdk.util.AppConstant;
import com.fendara.sdk.util.ConfirmPopWindow;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;

public class RevisePasswordActivity extends Activity implements android.view.View.OnClickListener{

	private Button resetButton;
	private CheckBox agreeCheckBox;
	private TextView customerServiceView,backView,titleView,policyView;
	private TextView agreeTextView;
	EditText originalPasswordInput,newPasswordInput;
	private EditText  confirmPasswordInput;
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	/**
	 * Both values are read once in onCreate and sent with the change request, so a uid or token
	 * stored after the screen opened is not picked up.
	 */
	String lastLoginUid,lastLoginToken;
	/**
	 * Built in a field initializer on the main thread, so handleMessage runs there; only what == 0
	 * is acted on, and onClick sends it once every check has passed.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				FendaRaGeneraryUsing.showProgressDialog(RevisePasswordActivity.this);
				// The network call runs on FendaRaDataService.thread so the progress dialog stays
				// responsive.
				FendaRaDataService.thread.execute(new Runnable() {
					@Override
					public void run() {
						// The old and new passwords are read from the fields at the moment the
						// request runs, together with the uid and token captured in onCreate; the
						// returned status string decides the branch below.
						final String state = FendaRaDataService.setPassword(lastLoginUid, newPasswordInput.getText().toString(),
								lastLoginToken, originalPasswordInput.getText().toString());
						// The progress dialog and toasts are UI work, so the result is handled
						// back on the UI thread through runOnUiThread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								FendaRaGeneraryUsing.closeProgressDialog();
								if (AppConstant.SUCCESSFUL.equals(state)) {
									FendaRaGeneraryUsing.showToast(RevisePasswordActivity.this,getString(R.string.OTKResetPasswordSuccess));
									// The stored last-login password changes only on success; on
									// any other status it keeps its old value and the screen stays
									// open.
									FendaRaGeneraryUsing.setLastLoginPassword(RevisePasswordActivity.this, newPasswordInput.getText().toString());
									RevisePasswordActivity.this.finish();
								} else {
									// Any status other than AppConstant.SUCCESSFUL, including
									// unknown ones, is mapped to a message by getErrorInfo.
									FendaRaGeneraryUsing.showToast(RevisePasswordActivity.this,FendaRaGeneraryUsing.getErrorInfo(RevisePasswordActivity.this,state));
								}
							}
						});
					}
				});
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws when the
		// title bar is removed; the fullscreen flag then hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fendara_reviseactivity);
		// Views are found by resource name through ResourcesUtil.getViewID rather than by R.id
		// constants; only the popup anchor in onClick uses R.id directly.
		resetButton = (Button) findViewById(ResourcesUtil.getViewID(RevisePasswordActivity.this, "resetpasswordbutton"));
		resetButton.setOnClickListener(this);
		
		agreeCheckBox = (CheckBox) findViewById(ResourcesUtil.getViewID(RevisePasswordActivity.this, "checkBoxagree"));
		agreeCheckBox.setOnClickListener(this);
		
		customerServiceView = (TextView) findViewById(ResourcesUtil.getViewID(RevisePasswordActivity.this, "customerService"));
		customerServiceView.setOnClickListener(this);
		
		backView = (TextView) findViewById(ResourcesUtil.getViewID(RevisePasswordActivity.this, "backc"));
		backView.setOnClickListener(this);
		
		policyView = (TextView) findViewById(ResourcesUtil.getViewID(RevisePasswordActivity.this, "policy"));
		policyView.setOnClickListener(this);
		
		agreeTextView = (TextView) findViewById(ResourcesUtil.getViewID(RevisePasswordActivity.this, "checkBoxtext"));
		
		titleView = (TextView) findViewById(ResourcesUtil.getViewID(RevisePasswordActivity.this, "resetpassword"));
		
		originalPasswordInput = (EditText) findViewById(ResourcesUtil.getViewID(RevisePasswordActivity.this, "originalpassword"));
		
		newPasswordInput = (EditText) findViewById(ResourcesUtil.getViewID(RevisePasswordActivity.this, "upnewpassword"));
		
		confirmPasswordInput = (EditText) findViewById(ResourcesUtil.getViewID(RevisePasswordActivity.this, "confirmnewpassword"));
		
		// Each field gets its own PasswordTransformationMethod so typed characters show as dots.
		originalPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
		newPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
		confirmPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
		
		// Both faces are loaded from the app's assets folder on every onCreate; the bold one goes
		// to the reset button and the title, the regular one to every other view.
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/verdanab.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Verdana.ttf");
		
		resetButton.setTypeface(boldTypeface);
		agreeCheckBox.setTypeface(regularTypeface);
		customerServiceView.setTypeface(regularTypeface);
		titleView.setTypeface(boldTypeface);
		backView.setTypeface(regularTypeface);
		policyView.setTypeface(regularTypeface);
		agreeTextView.setTypeface(regularTypeface);
		originalPasswordInput.setTypeface(regularTypeface);
		newPasswordInput.setTypeface(regularTypeface);
		confirmPasswordInput.setTypeface(regularTypeface);
		lastLoginUid = FendaRaGeneraryUsing.getLastLoginUid(RevisePasswordActivity.this);
		lastLoginToken = FendaRaGeneraryUsing.getLastLoginToken(RevisePasswordActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	 
	 
	@Override
	public void onClick(View v) {
		// The checks run in a fixed order: old password not empty, new password not empty, new
		// password matches the pattern, confirmation equals the new password, confirmation not
		// empty, terms box ticked. The first one that fails shows its toast and returns, so the
		// user sees one message at a time.
		if(v.getId() == resetButton.getId()){
			if(originalPasswordInput.getText().toString() == null || originalPasswordInput.getText().toString().equals("")){
				FendaRaGeneraryUsing.showToast(RevisePasswordActivity.this,getString(R.string.OTKoldPasswordIsEmpty));
				return;
			}
			
			if(newPasswordInput.getText().toString() == null || newPasswordInput.getText().toString().equals("")){
				FendaRaGeneraryUsing.showToast(RevisePasswordActivity.this,getString(R.string.OTKnewPasswordIsEmpty));
				return;
			}
			//匹配密码规则
			String passwordRegex = "^([A-Za-z]|[0-9]){6,20}$";
			if(!newPasswordInput.getText().toString().matches(passwordRegex))
			{
				FendaRaGeneraryUsing.showToast(RevisePasswordActivity.this,getString(R.string.OTKPleaseEnterASixToSixteenDigitPassword));
				return;
			}
			
			if (!newPasswordInput.getText().toString()
					.equals(confirmPasswordInput.getText().toString())) {
				FendaRaGeneraryUsing.showToast(RevisePasswordActivity.this,getString(R.string.OTKPasswordIncorrectPleaseEnterAgain));
				return;
			}
			if ("".equals(confirmPasswordInput.getText().toString())) {
				FendaRaGeneraryUsing.showToast(RevisePasswordActivity.this,getString(R.string.OTKReEnterPasswordCannotBeEmpty));
				return ;
			}
			//判断是否同意用户协议条款
			if(!this.agreeCheckBox.isChecked())
			{
				FendaRaGeneraryUsing.showToast(RevisePasswordActivity.this,getString(R.string.Pleaseagreetotheterms));
				return;
			}
			// Every check has passed, so message 0 shows the progress dialog and starts the
			// request.
			handler.sendEmptyMessage(0);
		}
		// The back text opens LoginUserActivity explicitly and then finishes this screen, rather
		// than returning to whatever screen opened it.
		if(v.getId() == backView.getId()){
			
			Intent intent = new Intent(RevisePasswordActivity.this, LoginUserActivity.class);
			startActivity(intent);
			RevisePasswordActivity.this.finish();
			
		}
		if(v.getId() == customerServiceView.getId()){
			FendaRaGeneraryUsing.sendEmail(RevisePasswordActivity.this);
		}
		if(v.getId() == policyView.getId()){
			// The popup shows the policy string and is centred over the revisepwactivityll root
			// with no offset.
			ConfirmPopWindow pop = ConfirmPopWindow.createPopWindow(RevisePasswordActivity.this, getString(R.string.policy), null, getString(R.string.notice_iagree));
			pop.showAtLocation(this.findViewById(R.id.revisepwactivityll), Gravity.CENTER, 0, 0);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses are answered with false without calling super.onKeyDown, so the
		// Activity's own back-key handling is skipped here; the back text is the route that opens
		// the login screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
