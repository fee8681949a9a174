// Stand-in for the Adobe AIR runtime's FREContext: the extension side of a context. The AIR host
// (here: whoever runs the extensions) reads getFunctions() and receives the status events
// through the listener it sets in statusListener.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext {

	/** Receives what a context dispatches; the host sets it. */
	public interface StatusListener {
		void onStatusEvent(FREContext context, String code, String level);
	}

	/** Set by the host; without one, status events go nowhere. */
	public static StatusListener statusListener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/** The activity the host runs in (the one it gave AndroidActivityWrapper). */
	public Activity getActivity() {
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	/** Hands the event to the host's listener at once; the host decides when to process it. */
	public void dispatchStatusEventAsync(String code, String level) {
		StatusListener listener = statusListener;
		if (listener != null) {
			listener.onStatusEvent(this, code, level);
		}
	}
}
