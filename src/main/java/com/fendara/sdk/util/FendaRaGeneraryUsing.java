/*
 * Static helpers shared by the SDK screens, mostly on top of one preferences file. saveLogin
 * stores the last login (user, uid, token, password, guest and third-party flags), and the getters
 * read each value back with "" or false as the default. Bound third-party channels are kept as a
 * Gson-serialized map from channel name to code: setLoginType adds to it, the getLoginType methods
 * read it, and saveLogin empties it when a different uid logs in. Also shows toasts, the progress
 * dialog and a support mail intent, and maps server states to message strings.
 */
package com.fendara.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fendara.sdk.R;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Shared helpers of the SDK screens: the stored last login, toasts, the support e-mail, the
 * progress dialog and server error texts. Everything is kept in SharedPreferenceUtil's file.
 */
public class FendaRaGeneraryUsing {
	/**
	 * cleanData removes these seven keys; SEND_LOG is not among them.
	 */
	private static final String LAST_USER = "lastLoginUser";
	private static final String LAST_UID = "lastLoginUid";
	private static final String LAST_TOKEN = "lastLoginToken";
	private static final String LAST_PASSWORD = "lastLoginPassword";
	private static final String GUEST = "guestFlag";
	private static final String THIRD_LOGIN = "isThirdLogin";
	private static final String BIND_THIRD = "bindThird";
	/** Set from the server's answer at init. */
	public static final String SEND_LOG = "sendLog";

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Opens a mail app addressed to the support e-mail of the config. */
	public static void sendEmail(Context context) {
		// Without a loaded config, the URI is just "mailto:" with no address.
		String email = JFConfigUtil.getConfig() != null ? JFConfigUtil.getConfig().getSupportEmail() : "";
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
		// an Activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// With no app able to handle ACTION_SENDTO, startActivity throws
		// ActivityNotFoundException; it is caught and logged so the calling screen keeps running.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			FendaRaPlatform.Log(context, "No mail app");
		}
	}

	public static void showProgressDialog(Context context) {
		// Closes any dialog still held in FendaRaProgressDialog.dialog first, so repeated calls
		// don't stack dialogs.
		closeProgressDialog();
		FendaRaProgressDialog.create(context).show();
	}

	public static void closeProgressDialog() {
		if (FendaRaProgressDialog.dialog != null && FendaRaProgressDialog.dialog.isShowing()) {
			FendaRaProgressDialog.dialog.dismiss();
		}
	}

	/** The message shown for a server state other than AppConstant.SUCCESSFUL. */
	public static String getErrorInfo(Context context, String state) {
		// Any state not listed, including null and SUCCESSFUL, falls through to error_param. For
		// example, "105" gives error_code and "999" gives error_param.
		int id;
		if (AppConstant.ACCOUNT_EXISTS.equals(state)) {
			id = R.string.error_account_exists;
		} else if (AppConstant.ACCOUNT_NOT_EXIST.equals(state)) {
			id = R.string.error_account_not_exist;
		} else if (AppConstant.PASSWORD_ERROR.equals(state)) {
			id = R.string.error_password;
		} else if (AppConstant.TOKEN_ERROR.equals(state)) {
			id = R.string.error_token;
		} else if (AppConstant.CODE_ERROR.equals(state)) {
			id = R.string.error_code;
		} else if (AppConstant.THIRD_BOUND.equals(state)) {
			id = R.string.error_third_bound;
		} else if (AppConstant.NETWORK_ERROR.equals(state)) {
			id = R.string.error_network;
		} else {
			id = R.string.error_param;
		}
		return context.getString(id);
	}

	/**
	 * Stores a successful login. The bound third-party channels belong to the account, so they
	 * are dropped when another uid logs in.
	 */
	public static void saveLogin(Context context, String user, String uid, String token,
			String password, boolean guest, boolean third) {
		// uid must not be null. With "42" stored and "57" logging in, the channel map is emptied;
		// a repeat login as "42" keeps it.
		if (!uid.equals(getLastLoginUid(context))) {
			SharedPreferenceUtil.setPrefString(context, BIND_THIRD, "");
		}
		SharedPreferenceUtil.setPrefString(context, LAST_USER, user);
		SharedPreferenceUtil.setPrefString(context, LAST_UID, uid);
		SharedPreferenceUtil.setPrefString(context, LAST_TOKEN, token);
		SharedPreferenceUtil.setPrefString(context, LAST_PASSWORD, password);
		SharedPreferenceUtil.setPrefBoolean(context, GUEST, guest);
		SharedPreferenceUtil.setPrefBoolean(context, THIRD_LOGIN, third);
	}

	public static String getLastLoginUser(Context context) {
		return SharedPreferenceUtil.getPrefString(context, LAST_USER, "");
	}

	public static String getLastLoginUid(Context context) {
		return SharedPreferenceUtil.getPrefString(context, LAST_UID, "");
	}

	public static String getLastLoginToken(Context context) {
		return SharedPreferenceUtil.getPrefString(context, LAST_TOKEN, "");
	}

	public static String getLastLoginPassword(Context context) {
		return SharedPreferenceUtil.getPrefString(context, LAST_PASSWORD, "");
	}

	/**
	 * Changes only the password; the other stored login fields stay as they were.
	 */
	public static void setLastLoginPassword(Context context, String password) {
		SharedPreferenceUtil.setPrefString(context, LAST_PASSWORD, password);
	}

	public static boolean getGuestFlag(Context context) {
		return SharedPreferenceUtil.getPrefBoolean(context, GUEST, false);
	}

	public static boolean getIsThirdLogin(Context context) {
		return SharedPreferenceUtil.getPrefBoolean(context, THIRD_LOGIN, false);
	}

	private static HashMap<String, String> getBindThird(Context context) {
		// A missing or cleared entry parses to null, and the next line turns that into an empty
		// map, so callers never get null.
		HashMap<String, String> bound = new Gson().fromJson(
				SharedPreferenceUtil.getPrefString(context, BIND_THIRD, ""),
				new FendaRaGeneraryUsingTypeToken().getType());
		return bound != null ? bound : new HashMap<String, String>();
	}

	/** Records a bound channel by its code: 100000 Facebook, 100001 Google, 100002 Twitter. */
	public static void setLoginType(Context context, String channelCode) {
		// A read-modify-write: the new channel is added and the others are kept. For example,
		// {GOOGLE=100001} plus "100000" gives {GOOGLE=100001, FACEBOOK=100000}. An unknown code
		// leaves the map unchanged, but it is still written back.
		HashMap<String, String> bound = getBindThird(context);
		if ("100000".equals(channelCode)) {
			bound.put("FACEBOOK", channelCode);
		} else if ("100001".equals(channelCode)) {
			bound.put("GOOGLE", channelCode);
		} else if ("100002".equals(channelCode)) {
			bound.put("TWITTER", channelCode);
		}
		SharedPreferenceUtil.setPrefString(context, BIND_THIRD, new Gson().toJson(bound));
	}

	private static String getLoginType(Context context, String channel) {
		// Returns the stored code of a bound channel, or "" when that channel was never bound.
		String type = getBindThird(context).get(channel);
		return type != null ? type : "";
	}

	public static String getLoginTypefb(Context context) {
		return getLoginType(context, "FACEBOOK");
	}

	public static String getLoginTypegp(Context context) {
		return getLoginType(context, "GOOGLE");
	}

	public static String getLoginTypetw(Context context) {
		return getLoginType(context, "TWITTER");
	}

	/** Forgets the last login; the stored config stays. */
	public static void cleanData(Context context) {
		String[] keys = { LAST_USER, LAST_UID, LAST_TOKEN, LAST_PASSWORD, GUEST, THIRD_LOGIN, BIND_THIRD };
		for (String key : keys) {
			// commit() writes synchronously, once for each key, on the calling thread.
			context.getSharedPreferences(SharedPreferenceUtil.PREFILENAME, Context.MODE_PRIVATE).edit().remove(key).commit();
		}
	}

	/**
	 * Stays false until something stores SEND_LOG as true.
	 */
	public static boolean needSendLog(Context context) {
		return SharedPreferenceUtil.getPrefBoolean(context, SEND_LOG, false);
	}
}
