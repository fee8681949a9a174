// Stand-in for the Facebook Android SDK's AppEventsConstants: the event name used by the callers.
package com.facebook.appevents;

public class AppEventsConstants {

	public static final String EVENT_NAME_ACTIVATED_APP = "activated_app";
}
