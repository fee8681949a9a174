package com.fendara.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.fendara.sdk.platform.FendaRaApi;

/**
 * Handler of EnterNoticeActivity. Message 0 ("no"): the guest enters the game with the stored uid
 * and token.
 */
class EnterNoticeActivity$1 extends Handler {
	final EnterNoticeActivity this$0;

	EnterNoticeActivity$1(final EnterNoticeActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			FendaRaApi.quicklogin(this$0, this$0.lastLoginUid, this$0.lastLoginToken);
		}
	}
}
