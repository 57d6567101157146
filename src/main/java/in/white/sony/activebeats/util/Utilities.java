/*
 * Stateless static helpers that read system services and Build constants; none keeps state between
 * calls.
 */
package in.white.sony.activebeats.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and network helpers.
 */
public class Utilities {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// There is no active network when getActiveNetworkInfo returns null, so the answer is
		// false.
		return info != null && info.isConnected();
	}

	/**
	 * The phone's IMEI. Where it may not be read (no permission yet, or Android 10 and later) the
	 * Android id stands in, and a fixed id when neither is known.
	 */
	public static String getIMEINumber(Context context) {
		String strImei = null;
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission this call throws SecurityException, which the
			// catch turns into a fallback.
			strImei = manager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty id is treated like a missing one.
		if (strImei == null || strImei.length() == 0) {
			strImei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (strImei == null || strImei.length() == 0) {
			strImei = "000000000000000";
		}
		return strImei;
	}

	public static String getMobileBrand() {
		return Build.BRAND;
	}

	/**
	 * The context is not used. The result is the manufacturer and model joined by a space, which
	 * is the same on every device of that model.
	 */
	public static String getDeviceId(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * Wall-clock time, which jumps if the device clock is changed.
	 */
	public static long getCurrentDateTimeinMillis() {
		return System.currentTimeMillis();
	}

}
