// Stand-in for the Twitter Kit's SessionManager: the active (signed-in) TwitterSession, set by
// whoever runs the SDK; none means no one is signed in to Twitter.
package com.twitter.sdk.android.core;

public class SessionManager {

	private volatile TwitterSession activeSession;

	public TwitterSession getActiveSession() {
		return activeSession;
	}

	public void setActiveSession(TwitterSession session) {
		activeSession = session;
	}
}
