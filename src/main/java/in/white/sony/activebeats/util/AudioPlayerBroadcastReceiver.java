/*
 * Receives broadcasts from notifications, alarms, other apps and the system, and turns each action
 * string into calls on MainActivity's static members, the shared media player in
 * GenericOnTouchListner, the download and notify services, or a fresh SplashActivity launch. When
 * MainActivity has no context or has exited, notification actions are passed to SplashActivity as
 * extras and the method returns at once; otherwise a run of independent action tests is followed
 * by an else-if chain for lounge, notification, upgrade and transport actions. Network lookups run
 * on new threads and hand results back to the main thread through runOnUiThread or a Handler,
 * reading and changing shared lists in Constants. A RELOAD broadcast refreshes each dirty program
 * entry, and when none remain MainActivity.cancelAlarm is called instead. For one manufacturer,
 * the service-start actions schedule themselves again 100 seconds later.
 */
package in.white.sony.activebeats.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import in.white.sony.activebeats.CommonMethods;
import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.DownloadQueueFragment;
import in.white.sony.activebeats.GenericOnTouchListner;
import in.white.sony.activebeats.MainActivity;
import in.white.sony.activebeats.R;
import in.white.sony.activebeats.SplashActivity;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;
import in.white.sony.services.DownloadServices;
import in.white.sony.services.NotifyService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Time in milliseconds of the current pass through the error-alert check near the end of
	 * onReceive; it is overwritten by every broadcast that gets that far.
	 */
	private long lCurrentTime = 0;
	/**
	 * Written only while it is still 0, so on one receiver instance it records the first broadcast
	 * that reached the alert check and never changes after that; 0 means no broadcast has reached
	 * it yet.
	 */
	private long lLastTime = 0;
	/**
	 * Copy of the latest onReceive context, read by the worker threads and the RELOAD handler
	 * after onReceive has returned; a later broadcast to the same instance replaces it.
	 */
	private Context cContext;
	/**
	 * Holds the dirty-list entry for the current step of a RELOAD loop; each worker thread
	 * captures its own final copy instead, because this field is overwritten on the next step.
	 */
	private String strItem;
	private String[][] data;

	/**
	 * Dispatches the broadcasts sent by the notifications, the alarms and the
	 * system
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		cContext = context;

		// An intent with no action can match none of the tests below, so it is dropped before any
		// equalsIgnoreCase call; every action test in this method ignores case.
		if (action == null)
			return;

		// An empty dirty list means there is nothing left to refresh, so a RELOAD only reaches
		// MainActivity.cancelAlarm and starts no fetch threads.
		if (Constants.arrDirtyProgramList.size() == 0
				&& action.equalsIgnoreCase(Constants.RELOAD)) {

			MainActivity.cancelAlarm();

			return;
		}
		
		
		// Handles app *not* running

		if (MainActivity.cContext == null
				|| cContext == null
				|| (MainActivity.cContext != null && MainActivity.appExited)) {

			// Handles download notification
			if (action.equalsIgnoreCase("in.white.sony.activebeats.LAUNCH_DOWNLOAD_Q_FRAG")) {
				// cContext was just set from context, so that part of the test is true only for a
				// null context. With no live MainActivity, the request becomes a SplashActivity
				// launch in a new task carrying a marker extra, and the return keeps the in-app
				// handlers below from also running.
				Intent i = new Intent();

				i.setClassName("in.white.sony.activebeats",
						"in.white.sony.activebeats.SplashActivity");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("fromDownloadNotification", "1");

				context.startActivity(i);

				return;
			}

			// Handles song notification
			if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_PLAY_NOTIFICATION")) {

				// getExtras is dereferenced without a check, so this path needs the notification
				// intent to carry an extras bundle; the song-details array is passed on to
				// SplashActivity unchanged.
				Bundle b = intent.getExtras();

				Intent i = new Intent();

				i.setClassName("in.white.sony.activebeats",
						"in.white.sony.activebeats.SplashActivity");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("noti_songDetails",
						b.getStringArray("noti_songDetails"));
				i.putExtra("fromNotification", "1");

				cContext.startActivity(i);

				return;
			}

			// Handles open album/grid notification
			if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_OPEN_ALBUM")) {
				// As with the song case, the extras bundle must be present; the item id, which may
				// be null, is forwarded together with the album marker.
				Bundle b = intent.getExtras();

				Intent i = new Intent();

				i.setClassName("in.white.sony.activebeats",
						"in.white.sony.activebeats.SplashActivity");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("noti_item_id", b.getString("noti_item_id"));
				i.putExtra("fromAlbumNotification", "1");

				cContext.startActivity(i);

				return;
			}

			// Handles app upgrade call
			if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_UPGRADE")) {
				Intent i = new Intent(cContext, SplashActivity.class);

				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("upgrade", "upgrade");

				cContext.startActivity(i);

				return;
			}

			if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_PLAY_SONGINFONOTI")) {

				String strFrom = intent.getStringExtra("from");
				String strSongUrl = intent.getStringExtra("song_url");

				// A missing song URL is replaced by an empty string before it is forwarded as an
				// extra. SplashActivity is launched only when the sender tagged itself
				// songInfoNotification, but the return below runs either way, so this action never
				// reaches the in-app handlers while the app is not running.
				strSongUrl = (strSongUrl == null) ? "" : strSongUrl;

				if (strFrom != null
						&& strFrom.equalsIgnoreCase("songInfoNotification")) {

					Intent i = new Intent(cContext, SplashActivity.class);

					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("from1", strFrom);
					i.putExtra("song_url", strSongUrl);

					cContext.startActivity(i);
				}

				return;
			}
		}

		// Handles songs from other apps like Google Music player
		if (!context.getApplicationInfo().packageName
				.equalsIgnoreCase("in.white.sony.activebeats")) {

			// Reached only when the context's application package name differs from the string
			// compared above. A play command resumes Constants.strCurrentSong_URL and ignores any
			// song named in the intent.
			if (action.equalsIgnoreCase("com.android.music.musicservicecommand")) {

				String strCommand = intent.getStringExtra("command");

				if (strCommand != null) {
					if (strCommand.equalsIgnoreCase("pause")) {

						MainActivity.firePuaseButtonTouch();
					}

					if (strCommand.equalsIgnoreCase("play")) {
						MainActivity
								.firePlayButtonTouch(Constants.strCurrentSong_URL);
					}
				}
			}
		}

		// Handles download notification
		if (action.equalsIgnoreCase("in.white.sony.activebeats.LAUNCH_DOWNLOAD_Q_FRAG")) {
			// When the sender is tagged downloadSongsAndImages, the queue fragment is relaunched
			// only if it is already showing in content_frame; a missing or different tag launches
			// it unconditionally.
			String strFrom = intent.getStringExtra("from");

			if (MainActivity.cContext != null
					&& strFrom != null
					&& strFrom.equalsIgnoreCase("downloadSongsAndImages")) {
				// The cast needs MainActivity.cContext to be a FragmentActivity; the platform
				// fragment manager is asked for whatever currently fills content_frame.
				Fragment frag = ((FragmentActivity) MainActivity.cContext)
						.getFragmentManager()
						.findFragmentById(R.id.content_frame);
				if (frag instanceof DownloadQueueFragment) {
					MainActivity.LaunchDownloadQueueFragment();
				}
			} else {
				MainActivity.LaunchDownloadQueueFragment();
			}
		}

		// Handles actions on system boot
		if (action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
			Intent serviceLauncher = new Intent(context, NotifyService.class);
			context.startService(serviceLauncher);
		}

		// Handles download notification status
		if (action.equalsIgnoreCase("in.white.sony.activebeats.UPDATE_Q_STATUS")) {
			String strFrom = intent.getStringExtra("from");
			// Progress defaults to 0 when the extra is absent, and 0 and 100 both relaunch the
			// queue fragment, so a missing value rebuilds the list just as 100 does; values in
			// between only move the progress of songdownloading.
			int iProgress = intent.getIntExtra("progress", 0);

			if (MainActivity.cContext != null
					&& strFrom != null
					&& strFrom.equalsIgnoreCase("downloadSongsAndImages")) {
				Fragment frag = ((FragmentActivity) MainActivity.cContext)
						.getFragmentManager()
						.findFragmentById(R.id.content_frame);
				if (frag instanceof DownloadQueueFragment) {
					if (DownloadqueueListAdapter.songdownloading != null) {
						DownloadqueueListAdapter.songdownloading
								.setProgress(iProgress);
					}
					if (iProgress == 100 || iProgress == 0) {
						MainActivity.LaunchDownloadQueueFragment();
					}
				}
			}
		}

		if (action.equalsIgnoreCase("in.white.sony.activebeats.START_DOWNLOAD_SERVICE")) {
			// The service start runs on its own short-lived thread, so onReceive does not wait for
			// it; the downloadNextSong extra is what DownloadServices receives.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Intent downloadServiceIntent = new Intent(cContext, DownloadServices.class);
					downloadServiceIntent.putExtra("downloadNextSong",
							"downloadNext");
					cContext.startService(downloadServiceIntent);
				}
			}).start();

			// On the matching manufacturer the same broadcast is scheduled again 100000 ms (100
			// seconds) ahead, so each delivery arms the next one and the service keeps being
			// started for as long as the alarm fires.
			if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
				AlarmManager service = (AlarmManager) cContext.getSystemService(Context.ALARM_SERVICE);
				Intent i = new Intent(cContext,
						AudioPlayerBroadcastReceiver.class);
				i.setAction("in.white.sony.activebeats.START_DOWNLOAD_SERVICE");
				// Request code 0 with FLAG_CANCEL_CURRENT replaces any pending intent for this
				// same action, so at most one such alarm is outstanding; the notify-service alarm
				// uses another action and therefore stays a separate pending intent.
				PendingIntent pending = PendingIntent.
												getBroadcast(cContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
				// An RTC alarm does not wake a sleeping device, so it fires at the first wake
				// after the deadline.
				service.set(AlarmManager.RTC, System.currentTimeMillis() + 100000, pending);
			}
		}

		if (action.equalsIgnoreCase("in.white.sony.activebeats.START_NOTIFY_SERVICE")) {

			// Unlike the download action, the notify service is started directly on the receiving
			// thread.
			Intent serviceLauncher = new Intent(cContext, NotifyService.class);
			cContext.startService(serviceLauncher);

			if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
				AlarmManager service = (AlarmManager) cContext.getSystemService(
						Context.ALARM_SERVICE);
				
				Intent i = new Intent(cContext,
						AudioPlayerBroadcastReceiver.class);
				i.setAction("in.white.sony.activebeats.START_NOTIFY_SERVICE");
				PendingIntent pending = PendingIntent.getBroadcast(cContext,
						0, i, PendingIntent.FLAG_CANCEL_CURRENT);
				// Start the service again in 100 seconds
				service.set(AlarmManager.RTC, System.currentTimeMillis() + 100000,
						pending);
			}
		}

		if (action.equalsIgnoreCase("in.white.sony.activebeats.CLOSENOTI")) {

			// If it's a song notification close the song notification.
			if (MainActivity.mNotificationHelper != null) {
				// Nothing happens unless a notification helper exists; playback is paused before
				// the notification is cleared, and bIsSongNoti goes false only after the clear.
				MainActivity.firePuaseButtonTouch();
				MainActivity.mNotificationHelper.clearNotification();
				Constants.bIsSongNoti = false;
			}

		}

		// system call handling
		if (action.equalsIgnoreCase(Intent.ACTION_NEW_OUTGOING_CALL)) {

			// Only a player that is currently playing is paused, so an outgoing call while paused
			// or before any player exists leaves everything as it is.
			if (GenericOnTouchListner.mediaPlayer != null
					&& GenericOnTouchListner.mediaPlayer.isPlaying()) {
				MainActivity.firePuaseButtonTouch();
			}
		}

		if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_PLAY")) {

			String strFrom = intent.getStringExtra("from");

			if (strFrom != null
					&& strFrom.equalsIgnoreCase("downloadNotification")) {

				String strUrl = intent.getStringExtra("song_url");

				// Song details are looked up from the intent's URL first; they are played only if
				// MainActivity has a context, otherwise the lookup result is dropped.
				String[] data = CommonMethods.getSongDetails(strUrl, context);
				if (MainActivity.cContext != null) {
					MainActivity.PlaySong(data);
				}
			}
		}

		if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_PLAY_SONGINFONOTI")) {

			String strFrom = intent.getStringExtra("from");

			if (strFrom != null
					&& strFrom.equalsIgnoreCase("songInfoNotification")) {

				// Reached only while the app is running, because the redirect above returns for
				// this action otherwise; MainActivity is brought forward and its player drawer
				// opened only when a player already exists.
				if (GenericOnTouchListner.mediaPlayer != null) {

					Intent i = new Intent(MainActivity.cContext,
							MainActivity.class);
					MainActivity.cContext.startActivity(i);

					MainActivity.mainPlayerDrawer.open();

				}
			}
		} else {

			if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_LOUNGE_PLAY_SONG")) {
				final ReemParser parser = new ReemParser();
				
				if (intent == null
						|| intent.getStringExtra("grid") == null) {
					return;
				}
				// The grid id is checked and read on the receiving thread, then captured as a
				// final copy for the worker thread that builds the track-details request from it.
				final String strGrid = intent.getStringExtra("grid");

				// The request runs on a worker thread; the song is played on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Handles song parsing
						ArrayList<String[][]> arrItemRecord = parser
								.getRecord(ReemConstants.getTrackDetailsWithGrid
										+ strGrid,
										cContext);

						// A null result plays nothing; otherwise only the first row is played,
						// posted to the UI thread of MainActivity.cContext, which must be an
						// Activity for the cast.
						final String[][] strSongDetails = parser.saveSongs(arrItemRecord,
								"banner", cContext);

						if (strSongDetails != null) {
							((Activity) MainActivity.cContext).runOnUiThread(new Runnable() {
								public void run() {
									// Plays that come from the lounge are reported as such.
									Constants.bisFromLaunge = true;
									MainActivity.PlaySong(strSongDetails[0]);
								}
							});
						}
					}
				}).start();
				
			}

			else if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_LOUNGE_OPEN_ALBUM")) {
				// This works like the song case, but the grid selects album details, which are
				// saved, and the album is opened without playing anything.
				final ReemParser parser = new ReemParser();
				
				if (intent == null
						|| intent.getStringExtra("grid") == null) {
					return;
				}
				final String strGrid = intent.getStringExtra("grid");

				new Thread(new Runnable() {
					@Override
					public void run() {
						// Handles album parsing
						ArrayList<String[][]> arrItemRecord = parser
								.getRecord(ReemConstants.getAlbumDetailsWithGrid
										+ strGrid,
										cContext);

						// Album details are saved first, then the first row's Constants.ALBUM_ID
						// column supplies the album to open, so the lookup must yield at least one
						// row; bisFromLaunge is set before the album opens, as in the song case.
						final String[][] strAlbum = parser.saveAlbum(arrItemRecord, cContext);
						((Activity) MainActivity.cContext).runOnUiThread(new Runnable() {
							public void run() {
								Constants.bisFromLaunge = true;
								MainActivity.LaunchHomeFragAlbumSong(strAlbum[0][Constants.ALBUM_ID]);
							}
						});
					}
				}).start();
			}
			
			else if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_PLAY_NOTIFICATION")) {

				Bundle b = intent.getExtras();
				
				String[] arrSongDetails = null;

				if (b != null) {
					arrSongDetails = b.getStringArray("noti_songDetails");

					if (arrSongDetails != null) {
						// Here the details go through MainActivity.fromNotification; a missing
						// bundle or array leaves playback unchanged.
						MainActivity.fromNotification(arrSongDetails);
					}
				}
			}

			else if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_OPEN_ALBUM")) {
				// A missing item id leaves the current screen unchanged.
				String noti_item_id = intent.getStringExtra("noti_item_id");

				if (noti_item_id != null) {
					MainActivity.LaunchHomeFragAlbumSong(noti_item_id);
				}
			}

			else if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_UPGRADE")) {
				// The upgrade runs against MainActivity's context rather than the receiver's.
				CommonMethods.UpdateApp(MainActivity.cContext);

			}

			else if (action.equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
			}

			else if (action.equalsIgnoreCase("android.intent.action.SCREEN_ON")) {
			}

			// Handle action previous from the notification
			else if (action.equalsIgnoreCase("in.white.sony.activebeats.PREVIOUS")) {
				// Runs the whole dispatch once more for the current action
				if (GenericOnTouchListner.mediaPlayer != null) {
					// getAction returns the same value as before, so action still holds the
					// PREVIOUS string for every test in this block.
					action = intent.getAction();
				}
				cContext = context;

				if (action == null)
					return;

				if (Constants.arrDirtyProgramList.size() == 0
						&& action.equalsIgnoreCase(Constants.RELOAD)) {

					MainActivity.cancelAlarm();

					return;
				}

				// Handles app *not* running
				if (MainActivity.cContext == null
						|| cContext == null
						|| (MainActivity.cContext != null && MainActivity.appExited)) {

					// Handles download notification
					if (action.equalsIgnoreCase("in.white.sony.activebeats.LAUNCH_DOWNLOAD_Q_FRAG")) {
						// Same redirects and early returns as the app-not-running block above,
						// using the same extras.
						Intent i = new Intent();

						i.setClassName("in.white.sony.activebeats",
								"in.white.sony.activebeats.SplashActivity");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("fromDownloadNotification", "1");

						context.startActivity(i);

						return;
					}

					// Handles song notification
					if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_PLAY_NOTIFICATION")) {

						Bundle b = intent.getExtras();

						Intent i = new Intent();

						i.setClassName("in.white.sony.activebeats",
								"in.white.sony.activebeats.SplashActivity");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("noti_songDetails",
								b.getStringArray("noti_songDetails"));
						i.putExtra("fromNotification", "1");

						cContext.startActivity(i);

						return;
					}

					// Handles open album/grid notification
					if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_OPEN_ALBUM")) {
						Bundle b = intent.getExtras();

						Intent i = new Intent();

						i.setClassName("in.white.sony.activebeats",
								"in.white.sony.activebeats.SplashActivity");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("noti_item_id", b.getString("noti_item_id"));
						i.putExtra("fromAlbumNotification", "1");

						cContext.startActivity(i);

						return;
					}

					// Handles app upgrade call
					if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_UPGRADE")) {
						Intent i = new Intent(cContext, SplashActivity.class);

						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("upgrade", "upgrade");

						cContext.startActivity(i);

						return;
					}

					if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_PLAY_SONGINFONOTI")) {

						String strFrom = intent.getStringExtra("from");
						String strSongUrl = intent.getStringExtra("song_url");

						strSongUrl = (strSongUrl == null) ? "" : strSongUrl;

						if (strFrom != null
								&& strFrom.equalsIgnoreCase("songInfoNotification")) {

							Intent i = new Intent(cContext, SplashActivity.class);

							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("from1", strFrom);
							i.putExtra("song_url", strSongUrl);

							cContext.startActivity(i);
						}

						return;
					}
				}

				// Handles songs from other apps like Google Music player
				if (!context.getApplicationInfo().packageName
						.equalsIgnoreCase("in.white.sony.activebeats")) {

					if (action.equalsIgnoreCase("com.android.music.musicservicecommand")) {

						String strCommand = intent.getStringExtra("command");

						if (strCommand != null) {
							if (strCommand.equalsIgnoreCase("pause")) {
								MainActivity.firePuaseButtonTouch();
							}

							if (strCommand.equalsIgnoreCase("play")) {
								MainActivity
										.firePlayButtonTouch(Constants.strCurrentSong_URL);
							}
						}
					}
				}

				// Handles download notification
				if (action.equalsIgnoreCase("in.white.sony.activebeats.LAUNCH_DOWNLOAD_Q_FRAG")) {
					String strFrom = intent.getStringExtra("from");

					if (MainActivity.cContext != null
							&& strFrom != null
							&& strFrom.equalsIgnoreCase("downloadSongsAndImages")) {
						Fragment frag = ((FragmentActivity) MainActivity.cContext)
								.getFragmentManager()
								.findFragmentById(R.id.content_frame);
						if (frag instanceof DownloadQueueFragment) {
							MainActivity.LaunchDownloadQueueFragment();
						}
					} else {
						MainActivity.LaunchDownloadQueueFragment();
					}
				}

				// Handles actions on system boot
				if (action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
					Intent serviceLauncher = new Intent(context, NotifyService.class);
					context.startService(serviceLauncher);
				}

				// Handles download notification status
				if (action.equalsIgnoreCase("in.white.sony.activebeats.UPDATE_Q_STATUS")) {
					String strFrom = intent.getStringExtra("from");
					int iProgress = intent.getIntExtra("progress", 0);

					if (MainActivity.cContext != null
							&& strFrom != null
							&& strFrom.equalsIgnoreCase("downloadSongsAndImages")) {
						Fragment frag = ((FragmentActivity) MainActivity.cContext)
								.getFragmentManager()
								.findFragmentById(R.id.content_frame);
						if (frag instanceof DownloadQueueFragment) {
							if (DownloadqueueListAdapter.songdownloading != null) {
								DownloadqueueListAdapter.songdownloading
										.setProgress(iProgress);
							}
							if (iProgress == 100 || iProgress == 0) {
								MainActivity.LaunchDownloadQueueFragment();
							}
						}
					}
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.START_DOWNLOAD_SERVICE")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Intent downloadServiceIntent = new Intent(cContext, DownloadServices.class);
							downloadServiceIntent.putExtra("downloadNextSong",
									"downloadNext");
							cContext.startService(downloadServiceIntent);
						}
					}).start();

					if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
						AlarmManager service = (AlarmManager) cContext.getSystemService(Context.ALARM_SERVICE);
						Intent i = new Intent(cContext,
								AudioPlayerBroadcastReceiver.class);
						i.setAction("in.white.sony.activebeats.START_DOWNLOAD_SERVICE");
						PendingIntent pending = PendingIntent.
														getBroadcast(cContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
						service.set(AlarmManager.RTC, System.currentTimeMillis() + 100000, pending);
					}
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.START_NOTIFY_SERVICE")) {
					// In this copy the notify service is started from a worker thread, not
					// directly.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Intent serviceLauncher = new Intent(cContext, NotifyService.class);
							cContext.startService(serviceLauncher);
						}
					}).start();

					if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
						AlarmManager service = (AlarmManager) cContext.getSystemService(
								Context.ALARM_SERVICE);

						Intent i = new Intent(cContext,
								AudioPlayerBroadcastReceiver.class);
						i.setAction("in.white.sony.activebeats.START_NOTIFY_SERVICE");
						PendingIntent pending = PendingIntent.getBroadcast(cContext,
								0, i, PendingIntent.FLAG_CANCEL_CURRENT);
						// Start the service again in 100 seconds
						service.set(AlarmManager.RTC, System.currentTimeMillis() + 100000,
								pending);
					}
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.CLOSENOTI")) {

					// If it's a song notification close the song notification.
					if (MainActivity.mNotificationHelper != null) {
						MainActivity.firePuaseButtonTouch();
						MainActivity.mNotificationHelper.clearNotification();
						Constants.bIsSongNoti = false;
					}

				}

				// system call handling
				if (action.equalsIgnoreCase(Intent.ACTION_NEW_OUTGOING_CALL)) {

					if (GenericOnTouchListner.mediaPlayer != null
							&& GenericOnTouchListner.mediaPlayer.isPlaying()) {
						MainActivity.firePuaseButtonTouch();
					}
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_PLAY")) {

					String strFrom = intent.getStringExtra("from");

					if (strFrom != null
							&& strFrom.equalsIgnoreCase("downloadNotification")) {

						String strUrl = intent.getStringExtra("song_url");

						String[] data = CommonMethods.getSongDetails(strUrl, context);
						if (MainActivity.cContext != null) {
							MainActivity.PlaySong(data);
						}
					}
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_PLAY_SONGINFONOTI")) {

					String strFrom = intent.getStringExtra("from");

					if (strFrom != null
							&& strFrom.equalsIgnoreCase("songInfoNotification")) {

						if (GenericOnTouchListner.mediaPlayer != null) {

							Intent i = new Intent(MainActivity.cContext,
									MainActivity.class);
							MainActivity.cContext.startActivity(i);

							MainActivity.mainPlayerDrawer.open();

							// Both paths return, so for this action the lounge, notification,
							// transport, reload and alert code that follows in this copy is
							// skipped.
							return;
						}
					}

					return;
				}

				// This copy fetches and saves on the receiving thread itself and plays without
				// setting bisFromLaunge, unlike the threaded handler in the outer chain.
				if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_LOUNGE_PLAY_SONG")) {
					ReemParser parser = new ReemParser();

					if (intent == null
							|| intent.getStringExtra("grid") == null) {
						return;
					}

					// Handles song parsing
					ArrayList<String[][]> arrItemRecord = parser
							.getRecord(ReemConstants.getTrackDetailsWithGrid
									+ intent.getStringExtra("grid"),
									context);

					String[][] strSongDetails = parser.saveSongs(arrItemRecord,
							"banner", context);

					if (strSongDetails != null) {
						MainActivity.PlaySong(strSongDetails[0]);
					}
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_LOUNGE_OPEN_ALBUM")) {
					ReemParser parser = new ReemParser();

					if (intent == null
							|| intent.getStringExtra("grid") == null) {
						return;
					}

					// Handles album parsing
					ArrayList<String[][]> arrItemRecord = parser
							.getRecord(ReemConstants.getAlbumDetailsWithGrid
									+ intent.getStringExtra("grid"),
									context);

					// Only the parse-and-save step runs here; no album is opened.
					parser.saveAlbum(arrItemRecord, context);
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_PLAY_NOTIFICATION")) {

					Bundle b = intent.getExtras();

					if (b != null) {
						String[] arrSongDetails = b.getStringArray("noti_songDetails");

						if (arrSongDetails != null) {
							// This copy plays the details directly and opens the player drawer
							// instead of calling MainActivity.fromNotification.
							MainActivity.PlaySong(arrSongDetails);
							MainActivity.mainPlayerDrawer.open();
						}
					}
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_OPEN_ALBUM")) {
					String noti_item_id = intent.getStringExtra("noti_item_id");

					if (noti_item_id != null) {
						MainActivity.LaunchHomeFragAlbumSong(noti_item_id);
					}
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.ACTION_UPGRADE")) {
					CommonMethods.UpdateApp(MainActivity.cContext);
				}

				if (action.equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
				}

				if (action.equalsIgnoreCase("android.intent.action.SCREEN_ON")) {
				}

				// Handle action previous from the notification
				if (action.equalsIgnoreCase("in.white.sony.activebeats.PREVIOUS")
						&& GenericOnTouchListner.mediaPlayer != null) {

					// playButton visibility picks the click fired before the song changes: the
					// play click when it is visible, the pause click otherwise. After
					// playPreviousSong, the helper is rebuilt from the factory for
					// Constants.strCurrentSong_URL, read after the switch, and
					// createSongInfoNotification is called with 1000000.
					if (MainActivity.playButton.getVisibility() == View.VISIBLE) {
						GenericOnTouchListner
								.playButtonClick(MainActivity.playButton);
						GenericOnTouchListner
								.playPreviousSong(GenericOnTouchListner.view);
						MainActivity.mNotificationHelper = NotificationHelperFactory
								.getInstance(MainActivity.cContext,
										Constants.strCurrentSong_URL);
						MainActivity.mNotificationHelper
								.createSongInfoNotification(1000000);

					} else {
						GenericOnTouchListner
								.pauseButtonClick(MainActivity.pauseButton);
						GenericOnTouchListner
								.playPreviousSong(GenericOnTouchListner.view);
						MainActivity.mNotificationHelper = NotificationHelperFactory
								.getInstance(MainActivity.cContext,
										Constants.strCurrentSong_URL);
						MainActivity.mNotificationHelper
								.createSongInfoNotification(1000000);
					}
				}

				// Handle action pause from the notification
				if (action.equalsIgnoreCase("in.white.sony.activebeats.PAUSE")
						&& GenericOnTouchListner.mediaPlayer != null) {

					// Same visibility test as the previous-song case, but only the click fires, so
					// the notification is rebuilt without any song change.
					if (MainActivity.playButton.getVisibility() == View.VISIBLE) {
						GenericOnTouchListner
								.playButtonClick(MainActivity.playButton);
						MainActivity.mNotificationHelper = NotificationHelperFactory
								.getInstance(MainActivity.cContext,
										Constants.strCurrentSong_URL);
						MainActivity.mNotificationHelper
								.createSongInfoNotification(1000000);

					} else {
						GenericOnTouchListner
								.pauseButtonClick(MainActivity.pauseButton);
						MainActivity.mNotificationHelper = NotificationHelperFactory
								.getInstance(MainActivity.cContext,
										Constants.strCurrentSong_URL);
						MainActivity.mNotificationHelper
								.createSongInfoNotification(1000000);
					}
				}

				// Handle next from the notification
				if (action.equalsIgnoreCase("in.white.sony.activebeats.NEXT")
						&& GenericOnTouchListner.mediaPlayer != null) {

					// Follows the previous-song pattern with playNextSong(1) in place of
					// playPreviousSong.
					if (MainActivity.playButton.getVisibility() == View.VISIBLE) {
						GenericOnTouchListner
								.playButtonClick(MainActivity.playButton);
						GenericOnTouchListner.playNextSong(1);
						MainActivity.mNotificationHelper = NotificationHelperFactory
								.getInstance(MainActivity.cContext,
										Constants.strCurrentSong_URL);
						MainActivity.mNotificationHelper
								.createSongInfoNotification(1000000);

					} else {
						GenericOnTouchListner
								.pauseButtonClick(MainActivity.pauseButton);
						GenericOnTouchListner.playNextSong(1);
						MainActivity.mNotificationHelper = NotificationHelperFactory
								.getInstance(MainActivity.cContext,
										Constants.strCurrentSong_URL);
						MainActivity.mNotificationHelper
								.createSongInfoNotification(1000000);
					}
				}

				if (action.equalsIgnoreCase(Constants.RELOAD)) {

					final Handler handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {

							// Same acceptance rule as the outer RELOAD handler: a result is
							// applied only when it is non-null and the network is up at the moment
							// the message is handled.
							if (msg.arg1 == 1 && msg.obj != null
									&& Utilities.isNetworkAvailable(cContext)) {

								if (Constants.astrProgramListSong.size() > msg.arg2) {
									Constants.astrProgramListSong.set(msg.arg2,
											(String[][]) msg.obj);
								}

								// Check if index exists or not
								int iIndex = Constants.arrDirtyProgramList
										.indexOf(msg.getData().getString("strItem"));

								if (iIndex != -1
										&& iIndex < Constants.arrDirtyProgramList
												.size()) {
									Constants.arrDirtyProgramList.remove(iIndex);
								}
							}

						}
					};

					Iterator<String> dfIter = Constants.arrDirtyProgramList.iterator();

					while (dfIter.hasNext()) {
						strItem = dfIter.next();

						// Each entry must hold at least three comma-separated fields, index first,
						// then list-item type, then program id; fewer fields throw on this thread.
						final String[] arr = strItem.split(",");
						final String strEntry = strItem;

						final String strListItemType = arr[1];
						final String strProgramid = arr[2];

						new Thread(new Runnable() {

							@Override
							public void run() {
								int iCurrent = Integer.parseInt(arr[0]);

								String[][] listItem = new ReemParser().getListItems(
										strListItemType, strProgramid, cContext);

								Message message = new Message();
								message.obj = listItem;
								message.arg1 = 1;
								message.arg2 = iCurrent;
								message.getData().putString("strItem", strEntry);

								handler.sendMessage(message);
							}
						}).start();

					}
				}

				lCurrentTime = (new Date()).getTime();

				// Within 5000 ms of lLastTime this copy returns straight away; the outer copy
				// instead just skips its alert code.
				if (lCurrentTime - lLastTime <= 5000) {
					return;
				}

				// Alerts are checked only while lLastTime is still 0, and lLastTime is stamped
				// whatever the action, so on this instance the first broadcast to get here uses up
				// the only chance to show an alert.
				if (lLastTime == 0) {
					if (action.equalsIgnoreCase(Constants.ERR_TIMEOUT)
							&& !Constants.ERR_MSG_SHOWN) {

						CommonMethods.openConnetionTimeoutAlert(context);
					}

					if (action.equalsIgnoreCase(Constants.ERR_SERVER)
							&& !Constants.ERR_MSG_SHOWN) {
						CommonMethods.openInternalServerAlert(context);
					}

					if (action.equalsIgnoreCase(Constants.ERR_NETWORK)
							&& !Constants.ERR_MSG_SHOWN) {
						CommonMethods.openNetworkAlert(context);
					}
					lLastTime = (new Date()).getTime();
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.REG_CONNECTIVITY")) {

					intent.getStringExtra("from");

				}

			}

			// Handle action pause from the notification
			else if (action.equalsIgnoreCase("in.white.sony.activebeats.PAUSE")) {
				if (GenericOnTouchListner.mediaPlayer != null) {

					// Same toggle as the previous-song case: the visible button decides which
					// click fires, then the song-info notification is rebuilt for the current URL
					// without changing songs.
					if (MainActivity.playButton.getVisibility() == View.VISIBLE) {
						GenericOnTouchListner
								.playButtonClick(MainActivity.playButton);
						MainActivity.mNotificationHelper = NotificationHelperFactory
								.getInstance(MainActivity.cContext,
										Constants.strCurrentSong_URL);
						MainActivity.mNotificationHelper
								.createSongInfoNotification(1000000);

					} else {
						GenericOnTouchListner
								.pauseButtonClick(MainActivity.pauseButton);
						MainActivity.mNotificationHelper = NotificationHelperFactory
								.getInstance(MainActivity.cContext,
										Constants.strCurrentSong_URL);
						MainActivity.mNotificationHelper
								.createSongInfoNotification(1000000);
					}
				}
			}

			// Handle next from the notification
			else if (action.equalsIgnoreCase("in.white.sony.activebeats.NEXT")) {
				if (GenericOnTouchListner.mediaPlayer != null) {
					// Fires the click chosen by play-button visibility, asks for the next song
					// with playNextSong(1), then rebuilds the notification from
					// Constants.strCurrentSong_URL as read after the change.
					if (MainActivity.playButton.getVisibility() == View.VISIBLE) {
						GenericOnTouchListner
								.playButtonClick(MainActivity.playButton);
						GenericOnTouchListner.playNextSong(1);
						MainActivity.mNotificationHelper = NotificationHelperFactory
								.getInstance(MainActivity.cContext,
										Constants.strCurrentSong_URL);
						MainActivity.mNotificationHelper
								.createSongInfoNotification(1000000);

					} else {
						GenericOnTouchListner
								.pauseButtonClick(MainActivity.pauseButton);
						GenericOnTouchListner.playNextSong(1);
						MainActivity.mNotificationHelper = NotificationHelperFactory
								.getInstance(MainActivity.cContext,
										Constants.strCurrentSong_URL);
						MainActivity.mNotificationHelper
								.createSongInfoNotification(1000000);
					}
				}
			}

			// Reached for any action that did not return earlier, and only a non-empty dirty list
			// gets here, since an empty one was handled at the top. One thread per entry fetches
			// fresh list items, and entries leave the list only when the handler accepts their
			// result, so failed ones stay for the next RELOAD.
			if (action.equalsIgnoreCase(Constants.RELOAD)) {

				// The no-argument Handler binds to the looper of the thread running onReceive, so
				// handleMessage runs there only after onReceive returns; removals therefore never
				// overlap with the iterator loop below.
				final Handler handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {

						// arg1 == 1 marks a message from the fetch threads. A null result, or no
						// network at the time the message is handled, discards the fetch and
						// leaves its entry dirty even if the fetch itself worked.
						if (msg.arg1 == 1 && msg.obj != null
								&& Utilities.isNetworkAvailable(cContext)) {

							// The slot is written only when the index is inside the list; with a
							// size of 3 and index 5 the write is skipped, yet the entry below is
							// still removed.
							if (Constants.astrProgramListSong.size() > msg.arg2) {
								Constants.astrProgramListSong.set(msg.arg2,
										(String[][]) msg.obj);
							}

							// Check if index exists or not
							int iIndex = Constants.arrDirtyProgramList
									.indexOf(msg.getData().getString("strItem"));

							// indexOf matches by string equality and takes the first hit, so with
							// duplicate entries each accepted message removes one copy; -1 means
							// another message already removed it.
							if (iIndex != -1
									&& iIndex < Constants.arrDirtyProgramList
											.size()) {
								Constants.arrDirtyProgramList.remove(iIndex);
							}
						}

					}
				};

				Iterator<String> dfIter = Constants.arrDirtyProgramList.iterator();

				while (dfIter.hasNext()) {
					// The field is overwritten on each step, so strEntry is the per-thread copy
					// that later identifies which entry to remove.
					strItem = dfIter.next();

					// For an entry such as "2,x,17", arr[0] "2" becomes the slot index, "x" the
					// list-item type and "17" the program id passed to getListItems. Each entry
					// needs at least three comma-separated fields, or this thread throws.
					final String[] arr = strItem.split(",");
					final String strEntry = strItem;

					final String strListItemType = arr[1];
					final String strProgramid = arr[2];

					new Thread(new Runnable() {

						@Override
						public void run() {
							// Parsing happens on the worker, so a non-numeric first field throws
							// there after the thread has started, and that entry produces no
							// message.
							int iCurrent = Integer.parseInt(arr[0]);

							String[][] listItem = new ReemParser().getListItems(
									strListItemType, strProgramid, cContext);

							// The fetched array rides in obj, arg1 = 1 marks it as a fetch result,
							// arg2 carries the slot index, and the entry string goes in the data
							// bundle for matching in the handler.
							Message message = new Message();
							message.obj = listItem;
							message.arg1 = 1;
							message.arg2 = iCurrent;
							message.getData().putString("strItem", strEntry);

							handler.sendMessage(message);
						}
					}).start();

				}
			}

			lCurrentTime = (new Date()).getTime();

			// Example: on a fresh instance lLastTime is 0, so the gap equals the current epoch
			// milliseconds, far above 5000, and the alerts are checked. A broadcast 3000 ms later
			// fails this gap test; one 8000 ms later passes it but finds lLastTime non-zero, so no
			// alert shows again on this instance.
			if (lCurrentTime - lLastTime > 5000) {

				// Each alert also requires that Constants.ERR_MSG_SHOWN is false, and the three
				// error actions are compared separately.
				if (lLastTime == 0) {
					if (action.equalsIgnoreCase(Constants.ERR_TIMEOUT)
							&& !Constants.ERR_MSG_SHOWN) {

						CommonMethods.openConnetionTimeoutAlert(context);
					}

					if (action.equalsIgnoreCase(Constants.ERR_SERVER)
							&& !Constants.ERR_MSG_SHOWN) {
						CommonMethods.openInternalServerAlert(context);
					}

					if (action.equalsIgnoreCase(Constants.ERR_NETWORK)
							&& !Constants.ERR_MSG_SHOWN) {
						CommonMethods.openNetworkAlert(context);
					}
					// Stamped even when the action was not one of the three errors, which closes
					// the alert path for this instance from now on.
					lLastTime = (new Date()).getTime();
				}

				if (action.equalsIgnoreCase("in.white.sony.activebeats.REG_CONNECTIVITY")) {

					intent.getStringExtra("from");

				}
			}
		}

	}

}
