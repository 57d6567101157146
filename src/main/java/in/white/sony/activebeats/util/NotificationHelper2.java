/*
 * Shows Android status-bar notifications for a song download and for the song now playing. A
 * download notification is posted by createNotification, redrawn by progressUpdate, and then
 * replaced by completed or setError; createSongInfoNotification instead posts a player layout with
 * buttons that send broadcasts. createNotification and createSongInfoNotification store the
 * notification id and create mNotificationManager and mBuilder, and the later calls build and post
 * with those fields, so one of the two must run first. Queue size comes from a raw query on the
 * download queue table. Player state is read from static fields on MainActivity,
 * GenericOnTouchListner and Constants.
 */
package in.white.sony.activebeats.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import in.white.sony.activebeats.CommonMethods;
import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.GenericOnTouchListner;
import in.white.sony.activebeats.MainActivity;
import in.white.sony.activebeats.R;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.DownloadQTable;

public class NotificationHelper2 implements NotificationHelper {
	/**
	 * Replaced by the newtask argument on each create call; progressUpdate, completed and
	 * clearNotification post or cancel under whatever id was stored last.
	 */
	private int NOTIFICATION_ID = 1;
	private Context mContext;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	private String title;
	private String url;
	/**
	 * Size of the download queue from the most recent query, refreshed by createNotification,
	 * getCount and progressUpdate.
	 */
	public int cnt = 0;
	/**
	 * Only createSongInfoNotification assigns this field; the download methods build their own
	 * local RemoteViews with the same name.
	 */
	public RemoteViews notificationView;

	/**
	 * A null title from CommonMethods.getTrackTitle falls back to Constants.DownloadTitle, so
	 * later calls never see a null title.
	 */
	public NotificationHelper2(Context context, String url) {
		mContext = context;
		title = CommonMethods.getTrackTitle(url, context);
		if (title == null) {
			title = Constants.DownloadTitle  ; 
		}
		this.url = url ; 
	}

	public void createNotification(int newtask) {
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		NOTIFICATION_ID = newtask;
		mBuilder = new NotificationCompat.Builder(mContext);
		DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(mContext);
		try {
			Dao<DownloadQTable, Integer> dp = dbh.getDownloadQTableDao();
			// Counts rows with status at least DWNLD_STATUS_FAILED and below DWNLD_STATUS_SUCCESS;
			// the selected columns are never read, only the row count.
			GenericRawResults<String[]> rawResults = dp.queryRaw("select noti_id,_id from DownloadQTable" + " where status < "
					+ Constants.DWNLD_STATUS_SUCCESS + " and status >= " + Constants.DWNLD_STATUS_FAILED);
			cnt = rawResults.getResults().size();
			rawResults .close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// setDefaults(0) turns off default sound, vibration and lights, so repeated posts under
		// the same id stay silent.
		mBuilder = new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.noti_icon).setContentTitle(title).setDefaults(0);
		Intent notificationIntent = new Intent();
		notificationIntent.putExtra("song_url", url);
		notificationIntent.putExtra("from", "downloadNotification");
		notificationIntent.putExtra("song_title", title);
		notificationIntent.setAction("in.white.sony.activebeats.LAUNCH_DOWNLOAD_Q_FRAG");
		// Tapping the notification broadcasts LAUNCH_DOWNLOAD_Q_FRAG with the song url, title and
		// a "downloadNotification" source extra.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		mBuilder.setContentIntent(pendingIntent);
	
		RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
		notificationView.setTextViewText(R.id.title_in_notification1, title);
		notificationView.setTextViewText(R.id.percent_complete, "0%");
		notificationView.setTextViewText(R.id.songs_in_queue, "Songs in Queue: " + cnt);
		// The bar starts indeterminate at 0; progressUpdate switches it to a determinate bar.
		notificationView.setProgressBar(R.id.songProgressBar1, 100, 0, true);
		
		Notification noti = mBuilder.build();
		// Setting contentView on the built Notification makes the custom layout replace the
		// standard one.
		noti.contentView = notificationView;
		mNotificationManager.notify(NOTIFICATION_ID, noti);
	}

	/**
	 * Runs the same query as createNotification; when the query throws, the returned value is the
	 * previous cnt.
	 */
	public int getCount() {
		DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(mContext);
		try {
			Dao<DownloadQTable, Integer> dp = dbh.getDownloadQTableDao();
			GenericRawResults<String[]> rawResults = dp.queryRaw("select noti_id,_id from DownloadQTable" + " where status < "
					+ Constants.DWNLD_STATUS_SUCCESS + " and status >= " + Constants.DWNLD_STATUS_FAILED);
			cnt = rawResults.getResults().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cnt ;
	}
	
	public void createSongInfoNotification(int newtask) {
		// A null or blank title posts nothing and leaves Constants.bIsSongNoti unchanged.
		if (title != null && !title.trim().equalsIgnoreCase("")) {
			String artistName = Constants.strCurrentSong_Artist_Name ; 
			notificationView = new RemoteViews(mContext.getPackageName(), R.layout.songinfo_persistent_noti);
			notificationView.setTextViewText(R.id.title,title);
			if(artistName != null) {
				notificationView.setTextViewText(R.id.song_name, artistName );
			}else{
				notificationView.setTextViewText(R.id.song_name, "JIVE ARTIST" );
			}
			// These checks run in order, so a later match wins: with the pause button visible but
			// the player not playing, the second check also matches and play is shown. A pending
			// bPreNextClick then forces pause and is cleared, so it affects only one build.
			if((MainActivity.pauseButton.getVisibility() == View.VISIBLE)||(GenericOnTouchListner.mediaPlayer.isPlaying())) {
				notificationView.setViewVisibility(R.id.play, View.GONE);
				notificationView.setViewVisibility(R.id.pause, View.VISIBLE);

			}
			if((MainActivity.playButton.getVisibility() == View.VISIBLE)||(!GenericOnTouchListner.mediaPlayer.isPlaying())) {
				notificationView.setViewVisibility(R.id.pause, View.GONE);
				notificationView.setViewVisibility(R.id.play, View.VISIBLE);
			}
			if(Constants.bPreNextClick)
			{
				notificationView.setViewVisibility(R.id.play, View.GONE);
				notificationView.setViewVisibility(R.id.pause, View.VISIBLE);
				Constants.bPreNextClick = false;
			}

			String strUrl = null;
			// The substring starts at the last slash and keeps it, so a panel URL ending in
			// "/p.jpg" gives "/p.jpg" and the file read is ApplicationCachePath +
			// "/panelimages/p.jpg".
			if (Constants.strCurrentSong_Panel_URL != null && Constants.strCurrentSong_Panel_URL.length() > 0)
				strUrl = Constants.strCurrentSong_Panel_URL.substring(Constants.strCurrentSong_Panel_URL.lastIndexOf("/"), Constants.strCurrentSong_Panel_URL.length());

			// The app icon is set first, so it stays when the cached image is missing or
			// decodeFile returns null.
			notificationView.setImageViewResource(R.id.item_thunbnail1, R.drawable.noti_icon);
			if(strUrl !=null) {
			String filename = Constants.ApplicationCachePath + "/panelimages" + strUrl ;
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 decodes at half width and half height, a quarter of the
					// pixels.
					options.inSampleSize = 2;
					Bitmap mIcon_val = BitmapFactory.decodeFile(filename, options);
					if (mIcon_val != null)
						notificationView.setImageViewBitmap(R.id.item_thunbnail1,mIcon_val);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mBuilder = new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.noti_icon).setContentTitle(title).setDefaults(0);
			
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra("startSplash", "1");
			intent.putExtra("song_url", url);
			
			Intent closeIntent = new Intent();
			closeIntent.setAction("in.white.sony.activebeats.CLOSENOTI");
			
			Intent previousIntent = new Intent();
			previousIntent.setAction("in.white.sony.activebeats.PREVIOUS");
			
			Intent nextIntent = new Intent();
			nextIntent.setAction("in.white.sony.activebeats.NEXT");
		
			Intent pauseIntent= new Intent();
			pauseIntent.setAction("in.white.sony.activebeats.PAUSE");
			
			mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			NOTIFICATION_ID = newtask;
			
			// contentView holds a reference to the same RemoteViews object, so the click intents
			// added below are still in the layout when notify runs.
			Notification noti = mBuilder.build();
			noti.contentView = notificationView;
			
			// Each button gets its own request code (0 to 4) and its own action, so each one sends
			// a separate broadcast.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationView.setOnClickPendingIntent(R.id.playerinnoti1, pendingIntent);
			
			PendingIntent closePendingIntent= PendingIntent.getBroadcast(mContext,1,closeIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationView.setOnClickPendingIntent(R.id.close, closePendingIntent);
			
			PendingIntent previousPendingIntent= PendingIntent.getBroadcast(mContext,2,previousIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationView.setOnClickPendingIntent(R.id.previous, previousPendingIntent);
			
			PendingIntent nextPendingIntent= PendingIntent.getBroadcast(mContext,3,nextIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationView.setOnClickPendingIntent(R.id.next, nextPendingIntent);
			
			PendingIntent pauseplayPendingIntent= PendingIntent.getBroadcast(mContext,4,pauseIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationView.setOnClickPendingIntent(R.id.playpause, pauseplayPendingIntent);
		
			mNotificationManager.notify(NOTIFICATION_ID, noti);
			// The player drawer is opened only while the screen is on; bIsSongNoti records that
			// the song notification has been posted.
			if (Constants.isScreenOn) {
				MainActivity.mainPlayerDrawer.open();
			}
			Constants.bIsSongNoti = true;
		}
	}

	/**
	 * Uses the mBuilder, manager and id from the last create call. The value is set against a
	 * maximum of 100, so 45 shows "45%" and a bar filled to 45, now determinate.
	 */
	public void progressUpdate(int percentageComplete) {
		cnt = getCount();
		RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
		notificationView.setTextViewText(R.id.title_in_notification1, title);
		notificationView.setTextViewText(R.id.percent_complete, percentageComplete + "%");
		notificationView.setTextViewText(R.id.songs_in_queue, "Songs in Queue: " + cnt);
		notificationView.setProgressBar(R.id.songProgressBar1, 100, percentageComplete, false);
	
		Notification noti = mBuilder.build();
		noti.contentView = notificationView;
		mNotificationManager.notify(NOTIFICATION_ID, noti);
	}

	public void completed() {
		mNotificationManager.cancel(NOTIFICATION_ID);
		try {
			Intent notificationIntent = new Intent();
			// Without a url the notification is only cancelled. Otherwise it is reposted under the
			// same id with no progress bar (setProgress(0, 0, false)), cancelled on tap, and
			// broadcasting ACTION_PLAY when tapped.
			if(url == null) {
				clearNotification();
				
			}else {
			notificationIntent.putExtra("song_url", url);
			notificationIntent.putExtra("from", "downloadNotification");
			notificationIntent.putExtra("song_title", title);
			notificationIntent.setAction("in.white.sony.activebeats.ACTION_PLAY");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

			mBuilder.setContentTitle("Download of Song " + title);
			mBuilder.setContentText("complete").setProgress(0, 0, false).setAutoCancel(true);
			mBuilder.setContentIntent(pendingIntent);
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearNotification() {
		mNotificationManager.cancel(NOTIFICATION_ID);
	
	}

	/**
	 * Returns a notification without posting it and hides dummynotification. It replaces mBuilder
	 * with a bare builder, which later builds from mBuilder will use.
	 */
	public Notification createNotificationForForeground() {
		
		RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
		notificationView.setViewVisibility(R.id.dummynotification, View.GONE);
		
		mBuilder = new NotificationCompat.Builder(mContext);
		Notification noti = mBuilder.build();
		
		noti.contentView = notificationView;
		return noti;
	}

	public void setError() {
		
		mNotificationManager.cancel(NOTIFICATION_ID);
		try {
			Intent notificationIntent = new Intent();
			if(url == null) {
				clearNotification();
				
			}else {
			// The error notification is posted under this id from CommonMethods instead of
			// NOTIFICATION_ID, and the id is also the request code. FLAG_UPDATE_CURRENT puts the
			// new extras into any matching PendingIntent that already exists.
			int iId =	CommonMethods.UpdateDownloadNotificationId(mContext, url);
			notificationIntent.putExtra("song_url", url);
			notificationIntent.putExtra("from", "downloadNotification");
			notificationIntent.putExtra("song_title", title);
			notificationIntent.setAction("in.white.sony.activebeats.ACTION_PLAY");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, iId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			mBuilder.setContentTitle(title);
			mBuilder.setContentText("error in download").setProgress(0, 0, false).setAutoCancel(true);
			mBuilder.setContentIntent(pendingIntent);
			mNotificationManager.notify(iId, mBuilder.build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
