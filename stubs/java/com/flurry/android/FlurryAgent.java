/*
 * Stand-in for the Flurry analytics SDK, which is not served as a jar: sessions and events go to
 * the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	/**
	 * Context and apiKey are ignored, unlike Flurry, which starts a keyed session.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "session started");
	}

	public static void logEvent(String eventId) {
		Log.i("FlurryAgent", eventId);
	}
}
