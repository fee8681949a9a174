// Stand-in for the Twitter Kit's TwitterLoginButton: a button (inflated from the layouts) whose
// click signs in with the active session whoever runs the SDK set beforehand. The outcome is
// posted on the main looper: success with that session, or, with none, the failure
// "Failed to get request token".
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

	private Callback<TwitterSession> callback;

	public TwitterLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(Callback<TwitterSession> callback) {
		this.callback = callback;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		final Callback<TwitterSession> target = callback;
		final TwitterSession session = Twitter.getSessionManager().getActiveSession();
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (session != null) {
						target.success(new Result<TwitterSession>(session));
					} else {
						target.failure(new TwitterException("Failed to get request token"));
					}
				}
			});
		}
		return true;
	}

	/** The stand-in's sign-in needs no activity, so no result is Twitter's. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
