/*
 * Runs as a sticky started service that registers a receiver for DOWNLOAD_IMAGE broadcasts in
 * onCreate and unregisters it in onDestroy. Each broadcast carries a string array holding a URL
 * and an image kind. From the kind, the receiver picks the download action and the cache folder.
 * It starts a DownloadSongsAndImages job only when no file named after the URL's last path segment
 * exists in that folder.
 */
package in.white.sony.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.DownloadSongsAndImages;

import java.io.File;

/**
 * Fetches the thumbnails, panel images and banners that the parser asks for with DOWNLOAD_IMAGE
 * broadcasts, into the folders the lists read them from, unless they are stored there already.
 */
public class DownloadServicesImages extends Service {

	private final BroadcastReceiver imageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String[] strPassedFileName = intent.getStringArrayExtra("strPassedFileName");
			// A broadcast that lacks the array extra is ignored.
			if (strPassedFileName == null) {
				return;
			}
			// Any kind other than panel or banner, including null, falls back to thumbnails;
			// equalsIgnoreCase also accepts "Panel" or "BANNER".
			int iAction = DownloadSongsAndImages.ACTION_GET_THUMBNAIL;
			String strFolder = "/albumThumbnails";
			if ("panel".equalsIgnoreCase(strPassedFileName[1])) {
				iAction = DownloadSongsAndImages.ACTION_GET_PANEL_IMAGE;
				strFolder = "/panelimages";
			} else if ("banner".equalsIgnoreCase(strPassedFileName[1])) {
				iAction = DownloadSongsAndImages.ACTION_GET_IMAGE;
				strFolder = "/bannerImages";
			}
			String strUrl = strPassedFileName[0];
			// The file name is the URL from its last slash on, slash included; for example, a
			// panel URL ending in /a/b.jpg is checked as ApplicationCachePath +
			// "/panelimages/b.jpg".
			if (!new File(Constants.ApplicationCachePath + strFolder + strUrl.substring(strUrl.lastIndexOf("/"))).exists()) {
				new DownloadSongsAndImages(DownloadServicesImages.this, true, strUrl, iAction, 0);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(imageReceiver, new IntentFilter("DOWNLOAD_IMAGE"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it has been killed, and the
		// recreated service registers the receiver again in onCreate.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(imageReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
