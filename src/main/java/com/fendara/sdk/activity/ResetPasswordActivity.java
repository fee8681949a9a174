/*
 * Collects a new password and its confirmation, validates them when the reset button is clicked,
 * and then posts message 0 to ResetPasswordHandler, which runs the reset call off the main thread
 * and reports back on it. The call takes two values held statically elsewhere, the e-mail in
 * GetVerifyCodeActivity.forgotEmail and the code in FendaRaApi.verifyCode, so those must be set
 * before the request is sent. Success leads to LoginActivity, the back link returns to
 * GetVerifyCodeActivity, and the hardware back key is swallowed.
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
import com.fendara.sdk.util.AppConstant;
import com.fendara.sdk.util.ConfirmPopWindow;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;
import com.fendara.sdk.util.ResourcesUtil;

public class ResetPasswordActivity extends Activity implements View.OnClickListener{

	private Button resetButton;
	private TextView resetTitleText;
	private TextView customerServiceText;
	private TextView backText;
	private TextView policyText;
	
	private TextView checkBoxText;
	/**
	 * Package-private so ResetPasswordHandler can read the typed password.
	 */
	EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	private CheckBox agreeCheckBox;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on that
	 * thread and may touch views.
	 */
	Handler handler = new ResetPasswordHandler(ResetPasswordActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fendara_resetactivity);
		// Views are looked up by resource name at runtime, so the layout must keep these exact
		// names.
		resetButton = (Button) findViewById(ResourcesUtil.getViewID(this, "resetpasswordbutton"));
		resetButton.setOnClickListener(this);
		agreeCheckBox = (CheckBox) findViewById(ResourcesUtil.getViewID(this, "checkBoxagree"));
		agreeCheckBox.setOnClickListener(this);
		customerServiceText = (TextView) findViewById(ResourcesUtil.getViewID(this, "customerService"));
		customerServiceText.setOnClickListener(this);
		backText = (TextView) findViewById(ResourcesUtil.getViewID(this, "backc"));
		backText.setOnClickListener(this);
		policyText = (TextView) findViewById(ResourcesUtil.getViewID(this, "policy"));
		policyText.setOnClickListener(this);
		checkBoxText = (TextView) findViewById(ResourcesUtil.getViewID(this, "checkBoxtext"));
		resetTitleText = (TextView) findViewById(ResourcesUtil.getViewID(this, "resetpassword"));
		newPasswordEdit = (EditText) findViewById(ResourcesUtil.getViewID(this, "upnewpassword"));
		confirmPasswordEdit = (EditText) findViewById(ResourcesUtil.getViewID(this, "confirmnewpassword"));
		newPasswordEdit.setTypeface(Typeface.DEFAULT);
		// The transformation masks the typed characters; the default typeface set beside it is
		// replaced by Verdana further down.
		newPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
		confirmPasswordEdit.setTypeface(Typeface.DEFAULT);
		confirmPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
		
		boldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/verdanab.ttf");
		regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Verdana.ttf");
		resetButton.setTypeface(boldTypeface);
		agreeCheckBox.setTypeface(regularTypeface);
		customerServiceText.setTypeface(regularTypeface);
		resetTitleText.setTypeface(boldTypeface);
		checkBoxText.setTypeface(regularTypeface);
		backText.setTypeface(regularTypeface);
		policyText.setTypeface(regularTypeface);
		newPasswordEdit.setTypeface(regularTypeface); 
		confirmPasswordEdit.setTypeface(regularTypeface);
		
	}
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// The checks run in order and stop at the first failure with a toast; only input that
		// passes them all posts message 0.
		if(v.getId() == resetButton.getId()){
			if(newPasswordEdit.getText().toString() == null||newPasswordEdit.getText().toString().equals("")){
				FendaRaGeneraryUsing.showToast(ResetPasswordActivity.this, getString(R.string.OTKPasswordIsEmpty));
				return;
			}else if(!(newPasswordEdit.getText()+"").matches("^([A-Za-z]|[0-9]){6,20}$")){
				FendaRaGeneraryUsing.showToast(ResetPasswordActivity.this, getString(R.string.OTKPleaseEnterASixToSixteenDigitPassword));
				return;
			}else if(!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())){
				FendaRaGeneraryUsing.showToast(ResetPasswordActivity.this, getString(R.string.OTKPasswordIncorrectPleaseEnterAgain));
				return;
			}else if("".equals(confirmPasswordEdit.getText().toString())){
				FendaRaGeneraryUsing.showToast(ResetPasswordActivity.this, getString(R.string.OTKReEnterPasswordCannotBeEmpty));
				return;
			}else if(!agreeCheckBox.isChecked()){
				FendaRaGeneraryUsing.showToast(ResetPasswordActivity.this,getString(R.string.Pleaseagreetotheterms));
				return;
			}else{
				handler.sendEmptyMessage(0);
			}
			
		}
		if(v.getId()==backText.getId()){
			// Starts the code-request screen and finishes this one, so this screen does not stay
			// on the back stack.
			Intent intent = new Intent(ResetPasswordActivity.this, GetVerifyCodeActivity.class);
			startActivity(intent);
			finish();
		}
		if(v.getId()==customerServiceText.getId()){
			FendaRaGeneraryUsing.sendEmail(ResetPasswordActivity.this);
		}
		if(v.getId()==policyText.getId()){
			final ConfirmPopWindow confirmPopWindow = ConfirmPopWindow.createPopWindow(ResetPasswordActivity.this, getString(R.string.policy), null, getString(R.string.notice_iagree));
			// The pop-up is centred over the root layout of this screen.
			confirmPopWindow.showAtLocation(findViewById(R.id.resetpwactivityll), Gravity.CENTER,0,0);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallowed without calling the superclass, so the back key does nothing here; the back
		// link is the way to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

	/**
	 * Handler of ResetPasswordActivity. Message 0: resets the password of forgotEmail with the code
	 * in FendaRaApi.verifyCode in the background; on success back to LoginActivity.
	 */
	static class ResetPasswordHandler extends Handler {
		final ResetPasswordActivity activity;

		ResetPasswordHandler(final ResetPasswordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored.
			if (msg.what == 0) {
				FendaRaGeneraryUsing.showProgressDialog(activity);
				// Read on the main thread before the work is handed off, because the background
				// task must not touch the view.
				final String newPassword = activity.newPasswordEdit.getText().toString();
				// The shared executor runs the reset call so the main thread is not blocked while
				// it waits.
				FendaRaDataService.thread.execute(new Runnable() {
					@Override
					public void run() {
						final String state = FendaRaDataService.resetPassword(GetVerifyCodeActivity.forgotEmail,
								FendaRaApi.verifyCode, newPassword);
						// Closing the dialog, toasts and navigation change the UI, so the result
						// is handled back on the main thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								FendaRaGeneraryUsing.closeProgressDialog();
								// Comparing from the constant side sends a null state to the error
								// branch instead of throwing.
								if (AppConstant.SUCCESSFUL.equals(state)) {
									FendaRaGeneraryUsing.showToast(activity, activity.getString(R.string.OTKResetPasswordSuccess));
									// Finishing after starting LoginActivity takes this screen off
									// the back stack.
									activity.startActivity(new Intent(activity, LoginActivity.class));
									activity.finish();
								} else {
									FendaRaGeneraryUsing.showToast(activity, FendaRaGeneraryUsing.getErrorInfo(activity, state));
								}
							}
						});
					}
				});
			}
		}
	}
}
