// Stand-in for the Facebook Android SDK's AppEventsLogger: logged event names are kept in
// loggedEvents (newest last) for whoever runs the SDK to read.
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {

	public static final List<String> loggedEvents = Collections
			.synchronizedList(new ArrayList<String>());

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		loggedEvents.add(eventName);
	}
}
