/*
 * Stand-in for cwac-security (not served as a jar): it looks through the installed packages for
 * ones that define the same custom permissions as this app, the way a squatter would.
 */
package com.commonsware.cwac.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionUtils {

	public static HashMap<PackageInfo, ArrayList<PermissionLint>> checkCustomPermissions(Context context) {
		HashMap<PackageInfo, ArrayList<PermissionLint>> result = new HashMap<PackageInfo, ArrayList<PermissionLint>>();
		PackageManager pm = context.getPackageManager();
		PermissionInfo[] own;
		try {
			own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).permissions;
		} catch (PackageManager.NameNotFoundException e) {
			return result;
		}
		if (own == null) {
			return result;
		}
		for (PackageInfo other : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
			if (other.packageName.equals(context.getPackageName()) || other.permissions == null) {
				continue;
			}
			for (PermissionInfo theirs : other.permissions) {
				for (PermissionInfo mine : own) {
					if (mine.name.equals(theirs.name)) {
						if (!result.containsKey(other)) {
							result.put(other, new ArrayList<PermissionLint>());
						}
						result.get(other).add(new PermissionLint());
					}
				}
			}
		}
		return result;
	}
}
