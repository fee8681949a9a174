package com.fendara.sdk.util;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Base of the task that fetches the picked Google account's user info for a sign-in screen:
 * holds the screen, the account name and the OAuth scope. Started with execute().
 */
public abstract class AbstractGetUserInfoTask extends AsyncTask<Void, Void, String[]> {

	protected final Activity mActivity;
	protected final String mEmail;
	protected final String mScope;

	protected AbstractGetUserInfoTask(Activity activity, String email, String scope) {
		this.mActivity = activity;
		this.mEmail = email;
		this.mScope = scope;
	}
}
