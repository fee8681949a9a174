// Stand-in for the Twitter Kit's TwitterAuthToken: a session's OAuth token. The secret it is made
// with is not kept: nothing reads it.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

	public final String token;

	public TwitterAuthToken(String token, String secret) {
		this.token = token;
	}
}
