// Stand-in for the Adobe AIR runtime's AndroidActivityWrapper: the AIR activity as extensions see
// it. The host gives it the activity (setActivity) and forwards the activity's lifecycle
// (onStateChanged) and results (onActivityResult) to the listeners the extensions added.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper {

	public enum ActivityState {
		STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
	}

	private static AndroidActivityWrapper instance;

	private Activity activity;
	private final List<ActivityResultCallback> resultListeners = new ArrayList<ActivityResultCallback>();
	private final List<StateChangeCallback> stateListeners = new ArrayList<StateChangeCallback>();

	public static synchronized AndroidActivityWrapper GetAndroidActivityWrapper() {
		if (instance == null) {
			instance = new AndroidActivityWrapper();
		}
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	public synchronized void addActivityResultListener(ActivityResultCallback listener) {
		resultListeners.add(listener);
	}

	public synchronized void removeActivityResultListener(ActivityResultCallback listener) {
		resultListeners.remove(listener);
	}

	public synchronized void addActivityStateChangeListner(StateChangeCallback listener) {
		stateListeners.add(listener);
	}

	public synchronized void removeActivityStateChangeListner(StateChangeCallback listener) {
		stateListeners.remove(listener);
	}

	// Host side

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void onStateChanged(ActivityState state) {
		List<StateChangeCallback> listeners;
		synchronized (this) {
			// a copy: a listener may remove itself (dispose) while being told
			listeners = new ArrayList<StateChangeCallback>(stateListeners);
		}
		for (StateChangeCallback listener : listeners) {
			listener.onActivityStateChanged(state);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<ActivityResultCallback> listeners;
		synchronized (this) {
			listeners = new ArrayList<ActivityResultCallback>(resultListeners);
		}
		for (ActivityResultCallback listener : listeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
