/*
 * Stand-in for the Facebook SDK's access token: the account signed in on the device, with the
 * profile fields its Graph "me" request answers with.
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

	private static AccessToken currentAccessToken;

	private final String userId;
	final JSONObject profile;

	public AccessToken(String userId, JSONObject profile) {
		this.userId = userId;
		this.profile = profile;
	}

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	/**
	 * Only stores the token, whereas the SDK also caches it and notifies token trackers.
	 */
	public static void setCurrentAccessToken(AccessToken token) {
		currentAccessToken = token;
	}

	@Override
	public String toString() {
		return "{AccessToken user:" + userId + "}";
	}
}
