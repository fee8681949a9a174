// Stand-in for the Twitter Kit's Result: a successful Twitter call. The data it is made with is
// not kept: the callers read the session from the SessionManager instead.
package com.twitter.sdk.android.core;

public class Result<T> {

	public Result(T data) {
	}
}
