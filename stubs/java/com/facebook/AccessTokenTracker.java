/*
 * Stand-in for the Facebook SDK's token tracker; the stand-in token never changes by itself.
 */
package com.facebook;

public abstract class AccessTokenTracker {

	/**
	 * Nothing here ever calls this, whereas the SDK calls it whenever the current token changes.
	 */
	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
