/*
 * Posts the ongoing media-control notification, always with id 0. createNotification builds
 * PendingIntents that send prev, start, pause or next commands to NotificationReceiverService,
 * plus a content intent that starts the ACTION_PLAY activity. A newtask of 200 shows a Play
 * control, and any other value shows Pause. The same custom RemoteViews serves as both the
 * collapsed and expanded view, and the notification stream is muted from just before the
 * notification is built until after notify.
 */
package in.white.sony.activebeats.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.RemoteViews;

import in.white.sony.activebeats.R;
import in.white.sony.services.NotificationReceiverService;

public class LaunchNotificationPlayer 
{
	/**
	 * Rebuilt from scratch on every createNotification call.
	 */
	private Notification.Builder mBuilder;
	private NotificationManager mNotificationManager;
	private String title;
	private String artist;
	private Context mContext;
	
	public LaunchNotificationPlayer(Context context, String pTitle, String pArtist){
		mContext = context;
		title = pTitle;
		artist = pArtist;	
	}
	
	public void createNotification(int newtask) {

		Intent resultIntent=new Intent("in.white.sony.activebeats.ACTION_PLAY");
		// NEW_TASK with CLEAR_TASK makes the tap start the activity in a fresh task, replacing any
		// existing task. FLAG_UPDATE_CURRENT refreshes the extras of an already existing matching
		// PendingIntent.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent resultPendingIntent =PendingIntent.getActivity(mContext, 0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		

		Intent  previousIntent = new Intent(mContext, NotificationReceiverService.class);
		previousIntent.setAction("Previous");
		previousIntent.putExtra("command", "prev");
		// All four service PendingIntents share request code 0 and flags 0. They still stay
		// distinct because the action strings differ and PendingIntent matching compares actions.
		// Extras are not compared, so the "command" extra alone would not separate them.
		PendingIntent piPrev = PendingIntent.getService(mContext, 0,
				previousIntent, 0);

		Intent playIntent = new Intent(mContext, NotificationReceiverService.class);
		playIntent.setAction("Play");
		playIntent.putExtra("command", "start");
		PendingIntent piPlay = PendingIntent.getService(mContext, 0,
				playIntent, 0);

		Intent pauseIntent = new Intent(mContext, NotificationReceiverService.class);
		pauseIntent.setAction("Pause");
		pauseIntent.putExtra("command", "pause");
		PendingIntent piPause = PendingIntent.getService(mContext, 0,
				pauseIntent, 0);

		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                 // Mutes the notification stream while the notification is posted; it is unmuted
                 // after notify below.
                 audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);

		Intent nextIntent = new Intent(mContext, NotificationReceiverService.class);
		nextIntent.setAction("Next");
		nextIntent.putExtra("command", "next");
		PendingIntent piNext = PendingIntent.getService(mContext, 0,
				nextIntent, 0);

		// 200 selects the Play action, and any other value selects Pause. Prev and Next are added
		// in both cases.
		if (newtask != 200) {
			mBuilder = new Notification.Builder(mContext)
	        .setSmallIcon(R.drawable.noti_icon)
	        .setContentTitle(title)
	        .setOngoing(true)
	        .setDefaults(Notification.DEFAULT_ALL)
	        .setStyle(new Notification.BigTextStyle().bigText(artist))
	        .addAction(R.drawable.previous_btn, "Prev",piPrev)
	        .addAction(R.drawable.pause_but, "Pause",piPause)
	        .addAction(R.drawable.next_btn, "Next",piNext);
			} else {
	        mBuilder = new Notification.Builder(mContext)
	        .setSmallIcon(R.drawable.noti_icon)
	        .setContentTitle(title)
	        .setOngoing(true)
	        .setDefaults(Notification.DEFAULT_ALL)
	        .setStyle(new Notification.BigTextStyle().bigText(artist))
	        .addAction(R.drawable.previous_btn, "Prev",piPrev)
	        .addAction(R.drawable.play, "Play",piPlay)
	        .addAction(R.drawable.next_btn, "Next",piNext);
			}
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		String PACKAGE_NAME = mContext.getPackageName();
		RemoteViews notificationView = new RemoteViews(PACKAGE_NAME, R.layout.notification_mediacontroller);
		// The custom layout mirrors the builder's choice by showing exactly one of the play and
		// pause buttons.
		if ( newtask != 200 ) {
			notificationView.setViewVisibility(R.id.btn_play_in_notification, View.GONE);
			notificationView.setViewVisibility(R.id.btn_pause_in_notification, View.VISIBLE);
		} else {
			notificationView.setViewVisibility(R.id.btn_play_in_notification, View.VISIBLE);
			notificationView.setViewVisibility(R.id.btn_pause_in_notification, View.GONE);
		}
		notificationView.setTextViewText(R.id.title_in_notification, title);
		notificationView.setTextViewText(R.id.artist_in_notification, artist);
		
		// Each button in the custom layout gets the same PendingIntent as the matching builder
		// action.
		notificationView.setOnClickPendingIntent(R.id.btn_play_in_notification, piPlay);
		notificationView.setOnClickPendingIntent(R.id.btn_pause_in_notification, piPause);
		notificationView.setOnClickPendingIntent(R.id.btn_prev_in_notification, piPrev);
		notificationView.setOnClickPendingIntent(R.id.btn_next_in_notification, piNext);
		
		mBuilder.setContentIntent(resultPendingIntent);
		
		Notification noti = mBuilder.build();
		// Both layout fields get the same RemoteViews, so the collapsed and expanded notification
		// look identical and replace the builder's standard layouts.
		noti.bigContentView = notificationView;
		noti.contentView = notificationView;

		// Builds the notification and issues it.
		mNotificationManager.notify(0, noti);
		audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
	}
}
