/*
 * Stand-in for cwac-security (not served as a jar): one finding about a custom permission.
 */
package com.commonsware.cwac.security;

import android.content.pm.PermissionInfo;

public class PermissionLint {

	/** The app's own custom permission that the other package also defines. */
	public final PermissionInfo perm;

	public PermissionLint(PermissionInfo perm) {
		this.perm = perm;
	}
}
