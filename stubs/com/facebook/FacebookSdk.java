// Stand-in for the Facebook Android SDK's FacebookSdk: only remembers that it was initialized.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

	private static volatile boolean initialized;

	public static void sdkInitialize(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
