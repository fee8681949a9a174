// Stand-in for the Twitter Kit's Twitter: the kit given to Fabric, and the session manager that
// holds the active session whoever runs the SDK sets beforehand.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;

public class Twitter {

	private static final SessionManager sessionManager = new SessionManager();

	public Twitter(TwitterAuthConfig authConfig) {
	}

	public static SessionManager getSessionManager() {
		return sessionManager;
	}
}
