/*
 * On each broadcast, reads the download id extra, defaulting to -1 when absent, and queries
 * DownloadManager for that one download. It then closes the returned cursor without reading any
 * row.
 */
package in.white.sony.activebeats.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long downloadID = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager mgr = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cur = mgr.query(new DownloadManager.Query().setFilterById(downloadID));
		cur.close();

	}
}
