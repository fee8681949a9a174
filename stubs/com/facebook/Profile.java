// Stand-in for the Facebook Android SDK's Profile: the signed-in user's name. Whoever runs the
// SDK sets the current profile beforehand (setCurrentProfile); live ProfileTrackers are told of
// every change.
package com.facebook;

import java.util.ArrayList;

public class Profile {

	private static Profile current;

	private final String name;

	public Profile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static synchronized Profile getCurrentProfile() {
		return current;
	}

	public static void setCurrentProfile(Profile profile) {
		Profile old;
		ArrayList<ProfileTracker> trackers;
		synchronized (Profile.class) {
			old = current;
			current = profile;
			trackers = new ArrayList<ProfileTracker>(ProfileTracker.live);
		}
		for (ProfileTracker tracker : trackers) {
			tracker.onCurrentProfileChanged(old, profile);
		}
	}
}
