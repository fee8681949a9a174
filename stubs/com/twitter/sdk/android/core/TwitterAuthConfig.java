// Stand-in for the Twitter Kit's TwitterAuthConfig: made with the app's consumer key and secret
// (from the SDK config). The stand-in signs no requests, so it keeps neither.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

	public TwitterAuthConfig(String consumerKey, String consumerSecret) {
	}
}
