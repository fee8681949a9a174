// Stand-in for the Facebook Android SDK's CallbackManager: what a screen registers its login
// callback with. The stand-in's LoginButton delivers the result itself, so activity results
// have nothing to carry here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

	public static class Factory {

		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/** Returns whether the result was Facebook's; it never is with the stand-in. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
