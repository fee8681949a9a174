// Stand-in for the AppsFlyer SDK's AppsFlyerLib: tracked events are kept in trackedEvents (newest
// last) for whoever runs the SDK to read.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

	/** One tracked event: its name and a copy of its values. */
	public static class Event {
		public final String name;
		public final Map<String, Object> values;

		Event(String name, Map<String, Object> values) {
			this.name = name;
			this.values = values;
		}
	}

	public static final List<Event> trackedEvents = Collections
			.synchronizedList(new ArrayList<Event>());

	public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		trackedEvents.add(new Event(eventName, new HashMap<String, Object>(eventValues)));
	}
}
