package com.fendara.sdk.util;

import android.app.Activity;

import com.fendara.sdk.activity.LoginGuestActivity;
import com.fendara.sdk.activity.LoginNewUserActivity;
import com.fendara.sdk.activity.LoginUserActivity;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

/**
 * Google sign-in of the three sign-in screens: in the background gets a token for the picked
 * account and its id, then on the main thread signs in with them (new user) or binds them to
 * the last login (guest, returning user). Channel code 100001 is Google.
 */
public class GetUserInfo extends AbstractGetUserInfoTask {

	private static final String GOOGLE = "100001";

	public GetUserInfo(Activity activity, String email, String scope) {
		super(activity, email, scope);
	}

	/** Returns {id, token, name}, or null when the auth failed. */
	@Override
	protected String[] doInBackground(Void... params) {
		try {
			String token = GoogleAuthUtil.getToken(mActivity, mEmail, mScope);
			String id = GoogleAuthUtil.getAccountId(mActivity, mEmail);
			return new String[] { id, token, mEmail };
		} catch (UserRecoverableAuthException e) {
			// the screen shows the fix (consent or Play services dialog)
			handleException(e);
		} catch (GoogleAuthException e) {
			FendaRaPlatform.Log(mActivity, e.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(String[] info) {
		if (info == null) {
			return;
		}
		if (mActivity instanceof LoginNewUserActivity) {
			FendaRaApi.ThirdVerification(mActivity, info[0], info[1], info[2], "male", GOOGLE);
		} else {
			FendaRaApi.BindVerification(mActivity,
					FendaRaGeneraryUsing.getLastLoginUid(mActivity),
					FendaRaGeneraryUsing.getLastLoginToken(mActivity),
					info[0], info[1], info[2], "male", GOOGLE);
		}
	}

	/** Each screen has its own handleException (they share no base class). */
	private void handleException(Exception e) {
		if (mActivity instanceof LoginNewUserActivity) {
			((LoginNewUserActivity) mActivity).handleException(e);
		} else if (mActivity instanceof LoginGuestActivity) {
			((LoginGuestActivity) mActivity).handleException(e);
		} else if (mActivity instanceof LoginUserActivity) {
			((LoginUserActivity) mActivity).handleException(e);
		}
	}
}
