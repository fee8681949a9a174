package com.fendara.sdk.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fendara.sdk.R;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.util.AppConstant;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;

/**
 * Handler of ResetPasswordActivity. Message 0: resets the password of forgotEmial with the code
 * in FendaRaApi.verifyCode in the background; on success back to LoginActivity.
 */
class ResetPasswordActivity$1 extends Handler {
	final ResetPasswordActivity this$0;

	ResetPasswordActivity$1(final ResetPasswordActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			FendaRaGeneraryUsing.showProgressDialog(this$0);
			final String newPassword = this$0.newPasswordEdit.getText().toString();
			FendaRaDataService.thread.execute(new Runnable() {
				@Override
				public void run() {
					final String state = FendaRaDataService.resetPassword(GetVerifyCodeActivity.forgotEmial,
							FendaRaApi.verifyCode, newPassword);
					this$0.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FendaRaGeneraryUsing.closeProgressDialog();
							if (AppConstant.SUCCESSFUL.equals(state)) {
								FendaRaGeneraryUsing.showToast(this$0, this$0.getString(R.string.OTKResetPasswordSuccess));
								this$0.startActivity(new Intent(this$0, LoginActivity.class));
								this$0.finish();
							} else {
								FendaRaGeneraryUsing.showToast(this$0, FendaRaGeneraryUsing.getErrorInfo(this$0, state));
							}
						}
					});
				}
			});
		}
	}
}
