/*
 * Fetches pending notifications from a remote service on a background thread and posts each one as
 * a custom-layout system notification. onStartCommand reads the IMEI once into a static field, and
 * reads the user's weight and age on every start. The thread then requests records using these
 * values plus CommonMethods.getNotificationIds, and for song items it also fetches track details.
 * Each record gets a broadcast PendingIntent whose action depends on its item type (song, system
 * upgrade or album), and a layout that shows a downloaded image when one is available. The service
 * stops itself only after a non-null batch has been looped through.
 */
package in.white.sony.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import in.white.sony.activebeats.CommonMethods;
import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.R;
import in.white.sony.activebeats.util.Utilities;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class NotifyService extends Service {
	/**
	 * Returned from onBind so bound clients can reach the service.
	 */
	private final IBinder mBinder = new NotifyServiceBinder();
	private NotificationManager notificationManager;
	/**
	 * Overwritten with each record's parsed id and used both as the PendingIntent request code and
	 * as the notification id. A repeated id therefore replaces the earlier notification and its
	 * intent.
	 */
	private int MY_NOTIFICATION_ID = 1;
	private int MY_NOTIFICATION_ID1 = 2;
	private int MY_NOTIFICATION_ID2 = 3;
	/**
	 * Static, so the IMEI is looked up once per process.
	 */
	public static String IMEI = null;
	/**
	 * Weight and Age are read on the calling thread before the worker starts, and the worker reads
	 * them from these fields.
	 */
	String Weight = null;
	String Age = null;

	public class NotifyServiceBinder extends Binder {
		public NotifyService getService() {
			return NotifyService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(IMEI == null)
			IMEI = Utilities.getIMEINumber(getApplicationContext());
		// Getting weight and age
		Weight = CommonMethods.getUserWeight(getApplicationContext());
		Age = CommonMethods.getUserAge(getApplicationContext());

		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Without a network the thread does nothing, and the service is not stopped.
				if (Utilities.isNetworkAvailable(getBaseContext())) {
					String strNotiData[][] = null;

					// Hitting the service to get the notification records
					ReemParser parser = new ReemParser();
					// The query appends the IMEI, then weight, age and notification ids as the p2,
					// p3 and p4 parameters.
					ArrayList<String[][]> arrNotificationRecord = parser
							.getRecord(ReemConstants.getnotification + IMEI
									+ "&m::p2=" + Weight + "&m::p3=" + Age
									+ "&m::p4=" + CommonMethods.getNotificationIds(NotifyService.this), getBaseContext());
					// Getting the particular notification record
					strNotiData = parser.saveNotification(arrNotificationRecord,
							getBaseContext());

					if (strNotiData != null) {
						if (strNotiData != null && strNotiData.length > 0) {
							for (int i = 0; i < strNotiData.length; i++) { 
								String getNotificationSongById = null;
								String[][] strSongDetails = null;

								// Song records need track details. If those parse to null, the
								// return ends the whole thread, so later records are not posted
								// and stopSelf is not reached.
								if ((strNotiData[i][Constants.NOTI_ITEM_TYPE] != null)
										&& strNotiData[i][Constants.NOTI_ITEM_TYPE].
										equalsIgnoreCase("song")) {
									// Getting the notification details of songs
									getNotificationSongById =  ReemConstants.getTrackDetails + 
											strNotiData[i][Constants.NOTI_ITEM_ID];

									ArrayList<String[][]> arrItemRecord = parser
											.getRecord(getNotificationSongById,
													getBaseContext());
									strSongDetails = parser.saveSongs(
											arrItemRecord, "banner",
											NotifyService.this.getApplicationContext());

									if (strSongDetails == null)
										return;
								}
								
								// creating the notification based on the record

								notificationManager = (NotificationManager) getSystemService
										(NOTIFICATION_SERVICE);
								RemoteViews contentView = new RemoteViews
										(NotifyService.this.getPackageName(),
										R.layout.activity_notifications);

								contentView.setTextViewText(R.id.text,
										strNotiData[i]
										[Constants.NOTI_DESCRIPTION]);
								String notificationText = strNotiData[i]
										[Constants.NOTI_DESCRIPTION];
								String notificationTitle = strNotiData[i]
										[Constants.NOTI_TITLE];
								String notiImageUri = strNotiData[i]
										[Constants.NOTI_IMG];

								try{
								// A record whose id is not an integer is skipped entirely.
								MY_NOTIFICATION_ID = Integer.parseInt(strNotiData[i][Constants.NOTI_ID]);
								}
								catch (Exception e) {
									e.printStackTrace();
									continue;
								}

								Intent myIntent = new Intent();
								// A song intent needs a network, a title other than "Upgrade" and
								// a non-null first detail row. A song record that fails these gets
								// an intent with no action.
								if (Utilities.isNetworkAvailable(getBaseContext())
										&& (strNotiData != null)
										&& strNotiData[i][Constants.NOTI_ITEM_TYPE].
										equalsIgnoreCase("song")
										&& (!strNotiData[i][Constants.NOTI_TITLE].
												equalsIgnoreCase("Upgrade"))
										&& (strSongDetails[0] != null)) {
									myIntent
											.setAction("in.white.sony.activebeats.ACTION_PLAY_NOTIFICATION");
									Bundle b = new Bundle();
									b.putStringArray(
											"noti_songDetails",
											strSongDetails[0]);
									myIntent.putExtras(b);
									myIntent.putExtra("noti_songTitle",
											strNotiData[i][Constants.NOTI_TITLE]);

								} else if (Utilities.isNetworkAvailable(getBaseContext())
										&& strNotiData != null
										&& strNotiData[i][Constants.NOTI_ITEM_TYPE].
										equalsIgnoreCase("system")) {
									// System records get an action only when titled "Upgrade"; any
									// other system title leaves the intent without an action.
									if (strNotiData[i][Constants.NOTI_TITLE].
											equalsIgnoreCase("Upgrade")){

										myIntent
										.setAction("in.white.sony.activebeats.ACTION_UPGRADE");
									
									}

								} else if (Utilities.isNetworkAvailable(getBaseContext())
										&& strNotiData != null
										&& strNotiData[i][Constants.NOTI_ITEM_TYPE].
										equalsIgnoreCase("album")) {

									myIntent.setAction("in.white.sony.activebeats.ACTION_OPEN_ALBUM");
									myIntent.putExtra("noti_item_id", strNotiData[i][Constants.NOTI_ITEM_ID]);
									myIntent.putExtra("noti_id", strNotiData[i][Constants.NOTI_ID]);

								}

								// With FLAG_UPDATE_CURRENT, an existing PendingIntent with the
								// same request code keeps its identity but takes this intent's
								// extras.
								PendingIntent pendingIntent = PendingIntent.getBroadcast(
										NotifyService.this.getApplicationContext(), MY_NOTIFICATION_ID,
										myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								

								Notification notification = new Notification(
										R.drawable.noti_icon, notificationText,
										System.currentTimeMillis());
								RemoteViews contentView1 = new RemoteViews(
										NotifyService.this.getPackageName(),
										R.layout.custom_notification);
								RemoteViews contentView11 = new RemoteViews(
										NotifyService.this.getPackageName(),
										R.layout.custom_notification1);

								
								/* Displaying the media notification if an image is present, 
								 * otherwise displaying the text notification*/
								
								if (strNotiData[i][Constants.NOTI_IMG] != null 
										&& !strNotiData[i][Constants.NOTI_IMG].equalsIgnoreCase("")
										&& !strNotiData[i][Constants.NOTI_IMG].equalsIgnoreCase("null")
										&& !strNotiData[i][Constants.NOTI_IMG].equalsIgnoreCase("resources/")
										) {

									// Takes the second path segment only, so "resources/pic.jpg"
									// becomes the base url plus "pic.jpg".
									notiImageUri = notiImageUri.split("/")[1];
									notiImageUri = Constants.strBaseUrl + notiImageUri;
									// If the download or decode fails, the error is printed and
									// the notification is still posted without this image.
									try {
										URL url = new URL(notiImageUri);
										URLConnection conn = url.openConnection();
										conn.connect();
										final InputStream is = conn.getInputStream();
										final BufferedInputStream bis = new BufferedInputStream(is);
										final Bitmap bm = BitmapFactory.decodeStream(bis);
										bis.close();
										is.close();
										contentView11.setImageViewBitmap(R.id.image_notification1, bm);

									} catch (Exception e) {
										e.printStackTrace();
									}
									
									contentView1.setViewVisibility(R.id.image_notification, View.VISIBLE);
									contentView11.setTextViewText(R.id.title, notificationTitle);
									contentView11.setTextViewText(R.id.notification_text2, notificationText);
									// With an image present, the title and text views are hidden,
									// so the layout shows the image alone.
									contentView11.setViewVisibility(R.id.title, View.GONE);
									contentView11.setViewVisibility(R.id.notification_text2, View.GONE);
								}
								else {
									// The text-only layout shows the text with the small icon. For
									// songs, the icon is replaced by cover art when it can be
									// downloaded.
									contentView11
									.setTextViewText(R.id.notification_text1, notificationText);
									contentView11.setViewVisibility(R.id.notifiation_image1,
											View.VISIBLE);
									contentView11.setViewVisibility(R.id.image_notification1,
											View.GONE);
									contentView11.setViewVisibility(R.id.notification_text1,
											View.VISIBLE);
									contentView11.setImageViewResource(R.id.notifiation_image1,
											R.drawable.noti_icon);

									if(strNotiData[i][Constants.NOTI_ITEM_TYPE].equalsIgnoreCase("song")) {
										if (strSongDetails[0]
												[Constants.IMAGE_URI]!=null 
												&& strSongDetails[0][Constants.IMAGE_URI].length()>0) {
											String strSongImageUri = strSongDetails[0]
													[Constants.IMAGE_URI];
											// Keeps only what follows the last slash, so
											// "x/y/cover.jpg" becomes the base url plus
											// "cover.jpg".
											strSongImageUri = strSongImageUri.
													substring(strSongImageUri.lastIndexOf("/")+1);
											strSongImageUri = Constants.strBaseUrl + strSongImageUri;

											try {
												URL url = new URL(strSongImageUri);
												URLConnection conn = url.openConnection();
												conn.connect();
												final InputStream is = conn.getInputStream();
												final BufferedInputStream bis = new BufferedInputStream(is);
												final Bitmap bm = BitmapFactory.decodeStream(bis);
												bis.close();
												is.close();
												contentView11.setImageViewBitmap(R.id.notifiation_image1, bm);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									}
								}

								notification.contentView = contentView11;
								notification.contentIntent = pendingIntent;
								// The priority field exists only from API 16, and this code sets
								// it only on levels above 16.
								if(Build.VERSION.SDK_INT>16){
									notification.priority=Notification.PRIORITY_MAX;
								}

								// Auto-cancel removes the notification when it is tapped, and the
								// default sound plays when it is posted.
								notification.flags |= Notification.FLAG_AUTO_CANCEL;
								notification.defaults |= Notification.DEFAULT_SOUND;
								// Posting with an id already on screen replaces that notification.
								notificationManager.notify(MY_NOTIFICATION_ID, notification);

							}
						}

						NotifyService.this.stopSelf();
					}
				}
			}
		});
		thread.start();
		// Returns at once while the worker thread runs; sticky restarts bring a null intent, which
		// this method still handles by fetching again.
		return START_STICKY;
	}

}
