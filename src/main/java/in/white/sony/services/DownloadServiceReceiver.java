/*
 * Starts DownloadServices for any broadcast it receives and passes on none of the broadcast's
 * extras.
 */
package in.white.sony.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadServiceReceiver extends BroadcastReceiver{

	public DownloadServiceReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent serviceIntent=new Intent(context, DownloadServices.class);
		// With no extras, DownloadServices' onStartCommand leaves the foreground state and starts
		// nothing new.
		context.startService(serviceIntent);
		
	}
	
}
