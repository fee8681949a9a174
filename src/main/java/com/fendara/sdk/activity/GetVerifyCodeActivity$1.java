package com.fendara.sdk.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fendara.sdk.R;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.util.AppConstant;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;

import org.json.JSONObject;

/**
 * Handler of GetVerifyCodeActivity. Message 0: the server mails a code to forgotEmial, in the
 * background; on success the countdown starts. Message 1: the server checks the entered code
 * (obj); if right it is kept in FendaRaApi.verifyCode and ResetPasswordActivity opens.
 */
class GetVerifyCodeActivity$1 extends Handler {
	final GetVerifyCodeActivity this$0;

	GetVerifyCodeActivity$1(final GetVerifyCodeActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			FendaRaGeneraryUsing.showProgressDialog(this$0);
			FendaRaDataService.thread.execute(new Runnable() {
				@Override
				public void run() {
					final JSONObject result = FendaRaDataService.sendVerifyCode(GetVerifyCodeActivity.forgotEmial);
					this$0.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FendaRaGeneraryUsing.closeProgressDialog();
							String state = result.optString("state");
							if (AppConstant.SUCCESSFUL.equals(state)) {
								this$0.countDown();
							} else {
								FendaRaGeneraryUsing.showToast(this$0, FendaRaGeneraryUsing.getErrorInfo(this$0, state));
							}
						}
					});
				}
			});
		} else if (msg.what == 1) {
			final String code = (String) msg.obj;
			FendaRaGeneraryUsing.showProgressDialog(this$0);
			FendaRaDataService.thread.execute(new Runnable() {
				@Override
				public void run() {
					final String state = FendaRaDataService.checkVerifyCode(GetVerifyCodeActivity.forgotEmial, code);
					this$0.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FendaRaGeneraryUsing.closeProgressDialog();
							if (AppConstant.SUCCESSFUL.equals(state)) {
								FendaRaApi.verifyCode = code;
								this$0.startActivity(new Intent(this$0, ResetPasswordActivity.class));
								this$0.finish();
							} else {
								FendaRaGeneraryUsing.showToast(this$0, AppConstant.CODE_ERROR.equals(state)
										? this$0.getString(R.string.OTKVerificationCodeIsIncorrect)
										: FendaRaGeneraryUsing.getErrorInfo(this$0, state));
							}
						}
					});
				}
			});
		}
	}
}
