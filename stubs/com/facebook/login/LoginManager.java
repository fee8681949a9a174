// Stand-in for the Facebook Android SDK's LoginManager: holds the screen's login callback and
// answers a login (started by LoginButton) from the current AccessToken that whoever runs the SDK
// set beforehand: onSuccess with it, or onCancel when there is none. logOut clears the current
// token and profile.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

public class LoginManager {

	private static final LoginManager instance = new LoginManager();

	private FacebookCallback<LoginResult> callback;

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		return instance;
	}

	/** The last registered callback is the one told (the screen created last). */
	public void registerCallback(CallbackManager callbackManager,
			FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/** The login a LoginButton click starts; its outcome is posted on the main looper. */
	public void logIn() {
		final FacebookCallback<LoginResult> target = callback;
		final AccessToken token = AccessToken.getCurrentAccessToken();
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token != null) {
					target.onSuccess(new LoginResult(token));
				} else {
					target.onCancel();
				}
			}
		});
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}
}
