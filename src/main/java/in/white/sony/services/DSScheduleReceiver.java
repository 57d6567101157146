/*
 * Starts DownloadServices whenever any broadcast arrives; the incoming intent's action and extras
 * are ignored.
 */
package in.white.sony.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DSScheduleReceiver extends BroadcastReceiver {

	public DSScheduleReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	   
		Intent in = new Intent(context, DownloadServices.class);

         // The started intent has no extras, so DownloadServices only leaves the foreground state
         // and starts no download.
         context.startService(in);
           

     }

}
