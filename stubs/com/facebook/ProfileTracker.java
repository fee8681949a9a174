// Stand-in for the Facebook Android SDK's ProfileTracker: told when the current Profile changes.
// Tracking starts in the constructor and ends at stopTracking; a current profile that already
// exists is reported at once (old profile null).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

	/** Trackers to tell; guarded by Profile.class. */
	static final List<ProfileTracker> live = new ArrayList<ProfileTracker>();

	public ProfileTracker() {
		Profile current;
		synchronized (Profile.class) {
			live.add(this);
			current = Profile.getCurrentProfile();
		}
		if (current != null) {
			onCurrentProfileChanged(null, current);
		}
	}

	public void stopTracking() {
		synchronized (Profile.class) {
			live.remove(this);
		}
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
