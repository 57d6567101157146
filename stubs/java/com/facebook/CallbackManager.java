/*
 * Stand-in for the Facebook SDK's callback manager. No Facebook activity is started, so no result
 * comes back to it.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/**
	 * Always returns false, whereas the SDK passes the result to registered callbacks.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
