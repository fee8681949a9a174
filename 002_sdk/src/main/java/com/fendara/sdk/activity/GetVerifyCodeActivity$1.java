package com.fendara.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.util.AppConstant;
import com.fendara.sdk.util.FendaRaDataService;
import com.fendara.sdk.util.FendaRaGeneraryUsing;

import org.json.JSONObject;

/**
 * Handler of GetVerifyCodeActivity. Message 0: sends the code to forgotEmial in the background;
 * on success the code is kept in FendaRaApi.verifyCode and the countdown starts.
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
								FendaRaApi.verifyCode = result.optString("code");
								this$0.countDown();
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
