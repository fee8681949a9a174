// Stand-in for Google Play services' GoogleAuthUtil: the token and the account id of a picked
// Google account, computed from its name ("gtoken_"/"gid_" + name). An account whoever runs the
// SDK put in needsConsent fails with UserRecoverableAuthException (its intent asks for consent)
// until removed from there; a Play services status other than SUCCESS fails with
// GooglePlayServicesAvailabilityException.
package com.google.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleAuthUtil {

	public static final String ACTION_CONSENT = "com.google.android.gms.auth.CONSENT";

	public static final Set<String> needsConsent = Collections
			.synchronizedSet(new HashSet<String>());

	public static String getToken(Context context, String accountName, String scope)
			throws GoogleAuthException {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (status != ConnectionResult.SUCCESS) {
			throw new GooglePlayServicesAvailabilityException(status,
					"Google Play services not available", null);
		}
		if (needsConsent.contains(accountName)) {
			Intent intent = new Intent(ACTION_CONSENT);
			intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
			intent.putExtra("scope", scope);
			throw new UserRecoverableAuthException("NeedPermission", intent);
		}
		return "gtoken_" + accountName;
	}

	public static String getAccountId(Context context, String accountName)
			throws GoogleAuthException {
		return "gid_" + accountName;
	}
}
