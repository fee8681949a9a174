// Stand-in for the Facebook Android SDK's AccessToken: a signed-in user's token and user id.
// Whoever runs the SDK signs a user in by setting the current token beforehand
// (setCurrentAccessToken); live AccessTokenTrackers are told of every change.
package com.facebook;

import java.util.ArrayList;

public class AccessToken {

	private static AccessToken current;

	private final String token;
	private final String userId;

	public AccessToken(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		AccessToken old;
		ArrayList<AccessTokenTracker> trackers;
		synchronized (AccessToken.class) {
			old = current;
			current = token;
			trackers = new ArrayList<AccessTokenTracker>(AccessTokenTracker.live);
		}
		for (AccessTokenTracker tracker : trackers) {
			tracker.onCurrentAccessTokenChanged(old, token);
		}
	}

	@Override
	public String toString() {
		// the token itself stays out of logs
		return "{AccessToken userId:" + userId + "}";
	}
}
