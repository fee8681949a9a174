// Stand-in for the Facebook Android SDK's AccessTokenTracker: told when the current AccessToken
// changes. Tracking starts in the constructor and ends at stopTracking; a current token that
// already exists is reported at once (old token null).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

	/** Trackers to tell; guarded by AccessToken.class. */
	static final List<AccessTokenTracker> live = new ArrayList<AccessTokenTracker>();

	public AccessTokenTracker() {
		AccessToken current;
		synchronized (AccessToken.class) {
			live.add(this);
			current = AccessToken.getCurrentAccessToken();
		}
		if (current != null) {
			onCurrentAccessTokenChanged(null, current);
		}
	}

	public void stopTracking() {
		synchronized (AccessToken.class) {
			live.remove(this);
		}
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
			AccessToken currentAccessToken);
}
