/*
 * Builds and updates the app's status-bar notifications. These are a download notification with a
 * progress bar and queue count, a persistent now-playing notification with media buttons, final
 * download-complete or download-error notices, and an unposted notification returned for a
 * foreground service. The constructor resolves one display title from the url, and every method
 * reuses it. progressUpdate, completed, setError and clearNotification use the builder, manager
 * and notification id that createNotification sets, so it has to run before them. The queue count
 * comes from a raw query on DownloadQTable, and the now-playing view reads playback state from
 * static fields of MainActivity, GenericOnTouchListner and Constants.
 */
package in.white.sony.activebeats.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class NotificationHelper1 implements NotificationHelper {
   private NotificationManager mNotificationManager;
   /**
    * Stays 1 until createNotification or createSongInfoNotification stores the caller's id here;
    * progressUpdate, clearNotification, completed and setError then act on that id.
    */
   private int NOTIFICATION_ID = 1;// Unique id for single notification
   private Notification.Builder mBuilder;
   /**
    * Holds the last successful queue count; when a query throws, the previous value is kept and
    * shown again.
    */
   public int cnt = 0;
   private Context mContext;
   private String title;
   private String title1;
   private String url;

   /**
    * Both views are replaced by each create method, so they describe only the most recently built
    * notification.
    */
   public RemoteViews notificationView;
   public RemoteViews bigNotificationView;

   /*
    * constructor to access context and download title
    */
   public NotificationHelper1(Context c, String url) {
		mContext = c;
		// Falls back from getTrackTitle to getTrackTitle1 and then to Constants.DownloadTitle, so
		// title ends up non-null whenever DownloadTitle is non-null.
		title = CommonMethods.getTrackTitle(url, c);
		title1 = CommonMethods.getTrackTitle1(url, c);
		if (title == null)
			title = title1;
		if (title == null && title1 == null) {
			title = Constants.DownloadTitle;
		}
		this.url = url;
	}

   /*
    * Create notification to be clear after the download finish
    */
   @SuppressLint("NewApi")
	@Override
   public void createNotification(int newtask) {
       mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
       // Stored so that later progress, cancel and finish calls target this same notification.
       NOTIFICATION_ID = newtask;
       mBuilder = new Notification.Builder(mContext);  
      
       DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(mContext);
       try{
    	   Dao<DownloadQTable, Integer> dp = dbh.getDownloadQTableDao();
    	   // Counts rows whose status is at least DWNLD_STATUS_FAILED and below
    	   // DWNLD_STATUS_SUCCESS; only the number of rows is used, not the selected columns.
    	   GenericRawResults<String []> rawResults=dp.queryRaw("select noti_id,_id from DownloadQTable where status < " + 
    			   Constants.DWNLD_STATUS_SUCCESS +" and status >= " + Constants.DWNLD_STATUS_FAILED);
    	   cnt = rawResults.getResults().size();
    	   // Closing the raw results releases the underlying database cursor once the size is
    	   // read.
    	   rawResults.close();
       }catch(Exception e){e.printStackTrace();}  
       
   	  mBuilder =  new Notification.Builder(mContext)
	  		.setSmallIcon(R.drawable.noti_icon).setContentTitle(title)
    			.setDefaults(0);
      
      Intent notificationIntent = new Intent();
   	  notificationIntent.putExtra("song_url", url);
   	  notificationIntent.putExtra("from","downloadNotification");
   	  notificationIntent.putExtra("song_title", title);
   	  notificationIntent.setAction("in.white.sony.activebeats.LAUNCH_DOWNLOAD_Q_FRAG");
   	  
   	  // Tapping the notification sends a broadcast with the LAUNCH_DOWNLOAD_Q_FRAG action,
   	  // carrying the song url, title and a "downloadNotification" origin tag.
   	  PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,  notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);  
      mBuilder.setContentIntent(pendingIntent);      
      notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
      notificationView.setTextViewText(R.id.title_in_notification1,title);
      notificationView.setTextViewText(R.id.percent_complete,"0%");
      notificationView.setTextViewText(R.id.songs_in_queue, "Songs in Queue: "+cnt);
	  // Starts as an indeterminate bar at 0%; progressUpdate later switches it to a determinate
	  // bar.
	  notificationView.setProgressBar(R.id.songProgressBar1, 100, 0, true);
	 
	  Notification noti = mBuilder.build();
	  // The custom layout is assigned after build(), replacing the builder's default collapsed
	  // view.
	  noti.contentView = notificationView;
	  mNotificationManager.notify(NOTIFICATION_ID,noti );
      
   }
   /*
    * get number of songs in download queue
    */
   @Override
   public int getCount(){
	   DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(mContext);
       try{
    	   Dao<DownloadQTable, Integer> dp = dbh.getDownloadQTableDao();
    	   GenericRawResults<String []> rawResults=dp.queryRaw("select noti_id,_id from DownloadQTable where status < " + 
    			   Constants.DWNLD_STATUS_SUCCESS +" and status >= " + Constants.DWNLD_STATUS_FAILED); 
    	   // Same query as in createNotification; the result is also written to the shared cnt
    	   // field.
    	   cnt = rawResults.getResults().size();
    	   rawResults.close();
       }catch(Exception e){e.printStackTrace();}
	   return cnt;
   }
   /* Create persistent notification for current playing song */
   @Override
   public void createSongInfoNotification(int newtask){
	   if(title == null || (title != null && title.trim().equalsIgnoreCase(""))) return;
	   String artistName = Constants.strCurrentSong_Artist_Name;
	   notificationView = new RemoteViews(mContext.getPackageName(), R.layout.songinfo_persistent_noti);
	   bigNotificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_song_big_noti);
	   if(title != null){
		   notificationView.setTextViewText(R.id.title, title);
		   bigNotificationView.setTextViewText(R.id.title, title);
	   }
	   
	   if(artistName != null){
		   notificationView.setTextViewText(R.id.song_name, artistName);
		   bigNotificationView.setTextViewText(R.id.song_name, artistName);
	   }else{
		   notificationView.setTextViewText(R.id.song_name, "JIVE ARTIST");
		   bigNotificationView.setTextViewText(R.id.song_name, "JIVE ARTIST");
	   }
	   

	   // The three visibility blocks run in order and later ones win. If the pause button is
	   // visible but the player is not playing, the second block shows play.
	   if(MainActivity.pauseButton.getVisibility() == View.VISIBLE
			   || GenericOnTouchListner.mediaPlayer.isPlaying()){
		   notificationView.setViewVisibility(R.id.play, View.GONE);
		   notificationView.setViewVisibility(R.id.pause, View.VISIBLE);
		   bigNotificationView.setViewVisibility(R.id.play, View.GONE);
		   bigNotificationView.setViewVisibility(R.id.pause, View.VISIBLE);
	   }
	   if(MainActivity.playButton.getVisibility() == View.VISIBLE 
			   || !GenericOnTouchListner.mediaPlayer.isPlaying()){
		   notificationView.setViewVisibility(R.id.pause, View.GONE);
		   notificationView.setViewVisibility(R.id.play, View.VISIBLE);
		   bigNotificationView.setViewVisibility(R.id.pause, View.GONE);
		   bigNotificationView.setViewVisibility(R.id.play, View.VISIBLE);
	   }
	   
	   // A pending previous/next click forces the pause button visible; the flag is reset so this
	   // happens only once.
	   if(Constants.bPreNextClick){
		   notificationView.setViewVisibility(R.id.play, View.GONE);
		   notificationView.setViewVisibility(R.id.pause, View.VISIBLE);
		   bigNotificationView.setViewVisibility(R.id.play, View.GONE);
		   bigNotificationView.setViewVisibility(R.id.pause, View.VISIBLE);
		   Constants.bPreNextClick = false;
	   }
	   
		String strUrl=null;
		if(Constants.strCurrentSong_Panel_URL != null && Constants.strCurrentSong_Panel_URL.length()>0)
			strUrl = Constants.strCurrentSong_Panel_URL.substring(Constants.strCurrentSong_Panel_URL.lastIndexOf("/"), Constants.strCurrentSong_Panel_URL.length());			
		
		// The app icon is set first, so it remains as the thumbnail when there is no cached image
		// or decoding fails.
		notificationView.setImageViewResource(R.id.item_thunbnail1, R.drawable.noti_icon);
		bigNotificationView.setImageViewResource(R.id.item_thunbnail1, R.drawable.noti_icon);
		if(strUrl != null){
			String filename = Constants.ApplicationCachePath + "/panelimages" + strUrl;
			Bitmap mIcon_val;
			BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 halves the width and height, so the bitmap has a quarter
					// of the pixels.
					options.inSampleSize = 2;

			try{
			mIcon_val = BitmapFactory.decodeFile(filename, options);
			if (mIcon_val != null) {
			notificationView.setImageViewBitmap(R.id.item_thunbnail1, mIcon_val);
			bigNotificationView.setImageViewBitmap(R.id.item_thunbnail1, mIcon_val);
			}
			}catch(Exception e){e.printStackTrace();}
		}
   mBuilder =  new Notification.Builder(mContext)
    	.setSmallIcon(R.drawable.noti_icon).setContentTitle(title).setDefaults(0);
      
      Intent intent = new Intent(mContext, MainActivity.class);
      intent.putExtra("startSplash", "1");
      intent.putExtra("song_url", url);
   	  intent.setAction("android.intent.action.MAIN");
   	  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   	  intent.addCategory(Intent.CATEGORY_LAUNCHER);
      
   	  Intent closeIntent = new Intent();
   	  closeIntent.setAction("in.white.sony.activebeats.CLOSENOTI");
   	  
   	  Intent previousIntent = new Intent();
   	  previousIntent.setAction("in.white.sony.activebeats.PREVIOUS");
   	  
   	  Intent nextIntent = new Intent();
   	  nextIntent.setAction("in.white.sony.activebeats.NEXT");
   	  
   	  Intent pauseIntent = new Intent();
   	  pauseIntent.setAction("in.white.sony.activebeats.PAUSE");
   	  
   	  mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		NOTIFICATION_ID = newtask;
		Notification noti = mBuilder.build();
		noti.contentView = notificationView;
		// bigContentView supplies the expanded layout; contentView is the collapsed one.
		noti.bigContentView = bigNotificationView;
		PendingIntent pendingIntent = null;
		PendingIntent closePendingIntent = null;
		PendingIntent previousPendingIntent = null;
		PendingIntent nextPendingIntent = null;
		PendingIntent pauseplayPendingIntent = null;
		pendingIntent = PendingIntent.getActivity(mContext, 0,  intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.ll_textContainer1, pendingIntent);
		bigNotificationView.setOnClickPendingIntent(R.id.big_noti, pendingIntent);
		// Request codes 1 to 4 give each media button its own PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes an existing one instead of creating another.
		closePendingIntent = PendingIntent.getBroadcast(mContext, 1,  closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.close, closePendingIntent);
		bigNotificationView.setOnClickPendingIntent(R.id.close, closePendingIntent);
		previousPendingIntent = PendingIntent.getBroadcast(mContext, 2,  previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.previous, previousPendingIntent);
		bigNotificationView.setOnClickPendingIntent(R.id.previous, previousPendingIntent);
		nextPendingIntent = PendingIntent.getBroadcast(mContext, 3,  nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.next, nextPendingIntent);
		bigNotificationView.setOnClickPendingIntent(R.id.next, nextPendingIntent);
		pauseplayPendingIntent = PendingIntent.getBroadcast(mContext, 4,  pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.playpause, pauseplayPendingIntent);
		bigNotificationView.setOnClickPendingIntent(R.id.playpause, pauseplayPendingIntent);
		mNotificationManager.notify(NOTIFICATION_ID, noti);
        if(Constants.isScreenOn)
   		   MainActivity.mainPlayerDrawer.open();
        // Records in a shared flag that the now-playing notification has been posted.
        Constants.bIsSongNoti = true;
}
   /*
    * update the dwnload progress in notification
    */   
   @Override
   public void progressUpdate(int percentageComplete){
	   cnt = getCount();
	   // A fresh layout is built on each update, so the percent text, queue count and bar all
	   // reflect this call. For example, 40 shows "40%" and fills the bar to 40 of 100.
	   RemoteViews notificationViewLocal = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
	   notificationViewLocal.setTextViewText(R.id.title_in_notification1,title);
	   notificationViewLocal.setTextViewText(R.id.percent_complete,percentageComplete+"%");
	   notificationViewLocal.setTextViewText(R.id.songs_in_queue, "Songs in Queue: "+cnt);
	   notificationViewLocal.setProgressBar(R.id.songProgressBar1, 100, percentageComplete, false);
   	   // Reuses the builder from createNotification, so it throws if that method has not run
   	   // first.
   	   Notification noti = mBuilder.build();
   	   noti.bigContentView = notificationViewLocal;
   	   noti.contentView = notificationViewLocal;
	   mNotificationManager.notify(NOTIFICATION_ID,noti );
   }
   
   /*
    * When the download complete set download complete in notification and durable
    */
   @Override
   public void completed() {
      // The in-progress notification is removed before a separate completion notice is posted
      // under another id.
      mNotificationManager.cancel(NOTIFICATION_ID);      
	  try{ 
		  Intent notificationIntent = new Intent();
		  if(url == null){
			clearNotification();
		  }else{
			  // The id returned here serves as both the notification id and the PendingIntent
			  // request code, so each finished download keeps its own notice and tap action.
			  int iId = CommonMethods.UpdateDownloadNotificationId(mContext, url);
	   	      notificationIntent.putExtra("song_url", url); 
	   	      notificationIntent.putExtra("from","downloadNotification");
	   	      notificationIntent.putExtra("song_title", title);
	   	      notificationIntent.setAction("in.white.sony.activebeats.ACTION_PLAY");	   	      
	   	      PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, iId,  notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	   	      mBuilder.setContentTitle(title);
	   	  	  // setProgress(0,0,false) removes the progress bar, and auto-cancel dismisses the
	   	  	  // notice when it is tapped.
	   	  	  mBuilder.setContentText("download complete").setProgress(0,0,false).setAutoCancel(true);
	   	      mBuilder.setContentIntent(pendingIntent);
	   	      mNotificationManager.notify(iId , mBuilder.build());
		  }
	  }catch(Exception e){e.printStackTrace();}
   }
   /*
    * Set error for current download
    */
   @Override
   public void setError() {
       // Mirrors completed, except that the notice reads "error in download"; tapping it still
       // broadcasts ACTION_PLAY with the song url.
       mNotificationManager.cancel(NOTIFICATION_ID);
       
   	  try{	
   		  Intent notificationIntent = new Intent();
   		  if(url == null){
			clearNotification();
   		  }else{
   			  int iId = CommonMethods.UpdateDownloadNotificationId(mContext, url);
		   	      notificationIntent.putExtra("song_url", url); 
		   	      notificationIntent.putExtra("from","downloadNotification");
		   	      notificationIntent.putExtra("song_title", title);
		   	      notificationIntent.setAction("in.white.sony.activebeats.ACTION_PLAY");
		   	      
		   	      PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, iId,  notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		   	      mBuilder.setContentTitle(title);
		   	      mBuilder.setContentText("error in download").setProgress(0,0,false).setAutoCancel(true);
		   	      mBuilder.setContentIntent(pendingIntent);
		   	      mNotificationManager.notify(iId , mBuilder.build());
   		  }
   	  }catch(Exception e){e.printStackTrace();}
   }
   
   @Override
   public void clearNotification(){
	   // Cancels only the id stored by the last create call, not the completion or error notices
	   // posted under other ids.
	   mNotificationManager.cancel(NOTIFICATION_ID);
   }

@Override
public Notification createNotificationForForeground() {
	// The view is attached with no text set, and the notification is returned without being
	// posted, so the caller decides how to show it.
	notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_service_noti);
	mBuilder =  new Notification.Builder(mContext)
	    	.setSmallIcon(R.drawable.noti_icon).setContentTitle(title).setDefaults(0);
	Notification noti=mBuilder.build();
	noti.contentView = notificationView;
	return  noti;
}
}
