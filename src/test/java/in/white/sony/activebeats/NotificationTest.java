/*
 * Robolectric tests for server-pushed notifications. pollForNotifications fires the app's
 * scheduled alarm that starts the notify service, then idles while it fetches and posts. The first
 * test checks what is posted and stored, that a boot broadcast posts nothing new, and that tapping
 * a song or album notification works both while MainActivity runs and after it is destroyed, when
 * the tap goes through the splash screen. The second test drives the in-app notification screen.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import in.white.sony.database.DataBaseHelper;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NotificationTest {

	/**
	 * Kept so the test can pause, stop and destroy the activity and then tap notifications with
	 * the app closed.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;
	NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		controller = TestSupport.startSignedIn();
		main = controller.get();
		notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Fires the app's alarm that starts NotifyService, and waits for what it posts. */
	private void pollForNotifications() throws Exception {
		// Sends only the alarms whose saved intent has the START_NOTIFY_SERVICE action, then idles
		// 3000 ms so the service can fetch and post.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			if ("in.white.sony.activebeats.START_NOTIFY_SERVICE".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				alarm.operation.send();
			}
		}
		TestSupport.idleFor(3000);
	}

	@Test
	public void theServicePostsEachNewNotificationOnceAndTapsPlayOrOpenWhetherTheAppRunsOrNot() throws Exception {
		pollForNotifications();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Three notifications are expected from the gateway's data, and each is stored
				// once in the notification table.
				return shadowOf(notifications).getAllNotifications().size() == 3;
			}
		}, 20000);
		assertEquals(3, DataBaseHelper.getSingleTonDatabase(null).getNotificationTableDao().queryForAll().size());
		// Ids 1 and 3 are the song and album notifications; id 2 is the one with an image.
		Notification song = shadowOf(notifications).getNotification(1);
		Notification album = shadowOf(notifications).getNotification(3);
		// One with an image shows the image alone; one without shows its text.
		View withImage = shadowOf(notifications).getNotification(2).contentView.apply(main, null);
		for (int id : new int[] { R.id.title, R.id.notification_text2 }) {
			// With an image, both text views are GONE and only the image is shown.
			assertEquals(View.GONE, withImage.findViewById(id).getVisibility());
		}
		assertTrue(((ImageView) withImage.findViewById(R.id.image_notification1)).getDrawable() instanceof BitmapDrawable);
		TextView text = (TextView) song.contentView.apply(main, null).findViewById(R.id.notification_text1);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals("Hill Climb is here for your next run", text.getText().toString());

		notifications.cancelAll();
		// After cancelling everything, the boot broadcast reschedules the poll; no notification
		// coming back shows that ones already stored are not posted twice.
		main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestSupport.idleFor(3000);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());

		song.contentIntent.send();
		TestSupport.waitForSong("Hill Climb");
		// An album tap fills the home list with that album's three songs.
		album.contentIntent.send();
		TestSupport.waitForRows(R.id.pulltorefreshlistview1, "Sunrise Sprint", "Beach Miles", "Lost Track");

		// With the app closed, a tap starts it through the splash.
		controller.pause().stop().destroy();
		// With the activity gone, the tap starts the splash; its intent is taken from the
		// started-activity queue and runSplash turns it into the intent MainActivity is built
		// from.
		song.contentIntent.send();
		TestSupport.idleFor(100);
		Intent splash = shadowOf(TestSupport.app()).getNextStartedActivity();
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, TestSupport.runSplash(splash))
				.setup();
		TestSupport.waitForSong("Hill Climb");

		again.pause().stop().destroy();
		// Same check for the album notification, starting from a second destroyed activity.
		album.contentIntent.send();
		TestSupport.idleFor(100);
		splash = shadowOf(TestSupport.app()).getNextStartedActivity();
		Robolectric.buildActivity(MainActivity.class, TestSupport.runSplash(splash)).setup();
		TestSupport.waitForRows(R.id.pulltorefreshlistview1, "Sunrise Sprint", "Beach Miles", "Lost Track");
	}

	@Test
	public void theNotificationScreenListsThemAndOpensEachEvenAnAlbumNotStoredYet() throws Exception {
		pollForNotifications();
		// Menu item 5 is the notification screen; rows appear in the order the service stored
		// them.
		main.selectItem(5);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.rowTitles((ListView) main.findViewById(R.id.lv_notification1), R.id.txtPrimary_SongTitle2)
						.equals(Arrays.asList("Hill Climb", "Beach Miles", "Shoreline"));
			}
		}, 10000);
		ListView list = (ListView) main.findViewById(R.id.lv_notification1);
		// Row 1 is a song notification, so the tap plays it directly.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		TestSupport.waitForSong("Beach Miles");

		// Row 2 is an album not yet in the database; its songs are fetched and shown in
		// list_song1.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		TestSupport.waitForRows(R.id.list_song1, "Sunrise Sprint", "Beach Miles", "Lost Track");
		ListView albumSongs = (ListView) main.findViewById(R.id.list_song1);
		assertNotNull(albumSongs.getAdapter());
		GenericOnTouchListner.mediaPlayer.pause();
		albumSongs.performItemClick(albumSongs.getAdapter().getView(0, null, albumSongs), 0, 0);
		TestSupport.waitForSong("Sunrise Sprint");

		// Leaving while an album loads leaves the new screen in place.
		main.selectItem(5);
		TestSupport.idleFor(100);
		list = (ListView) main.findViewById(R.id.lv_notification1);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		main.selectItem(0);
		main.getFragmentManager().executePendingTransactions();
		TestSupport.idleFor(1000);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
	}

}
