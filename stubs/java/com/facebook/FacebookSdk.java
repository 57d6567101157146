/*
 * Stand-in for the Facebook SDK (sign-in and share), which is not served as a jar: only the
 * members the app calls. There is no Facebook here: the account signed in on the device is the
 * AccessToken set with AccessToken.setCurrentAccessToken.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	/**
	 * Does nothing, whereas the SDK initializes itself for the app.
	 */
	public static void sdkInitialize(Context context) {
	}
}
