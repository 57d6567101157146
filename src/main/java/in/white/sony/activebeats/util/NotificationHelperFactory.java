/*
 * Returns NotificationHelper1 when SDK_INT is above 16 and NotificationHelper2 otherwise, passing
 * context and url unchanged.
 */
package in.white.sony.activebeats.util;

import android.content.Context;
import android.os.Build;

public class NotificationHelperFactory {
   
	public static  NotificationHelper getInstance(Context context , String url) {
		if(Build.VERSION.SDK_INT  > 16) {
			return new NotificationHelper1(context,url);
		}return new NotificationHelper2(context,url);
	}
	
}
