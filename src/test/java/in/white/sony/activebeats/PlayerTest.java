/*
 * Robolectric tests for playback. Each test starts a running workout from the home list, which
 * fills Constants.player_queue and plays "Morning Run". The tests then drive the player through
 * on-screen buttons, NotificationReceiverService commands, phone call states, audio focus changes,
 * notification broadcasts and the queue screen. They check playback through
 * GenericOnTouchListner.mediaPlayer, the shown buttons, the player notification and the queue
 * stored in the database.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import in.white.sony.services.NotificationReceiverService;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PlayerTest {

	MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		main = TestSupport.startSignedIn().get();
		// GPS is enabled for every test, since each one starts a running workout.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(
				LocationManager.GPS_PROVIDER, true);
	}

	/** Taps a home song and starts a running workout with the list, as a user does. */
	private void playHomeListThroughAWorkout() throws Exception {
		((ListView) main.findViewById(R.id.pulltorefreshlistview1)).performItemClick(null, 0, 0);
		// The row tap first opens ChooseWorkout; the Running_Workout choice is what starts
		// playback.
		TestSupport.idleFor(100);
		Fragment choose = main.getFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(choose instanceof ChooseWorkout);
		choose.getView().findViewById(R.id.Running_Workout).performClick();
		TestSupport.waitForSong("Morning Run");
	}

	/**
	 * Waits until the player has stopped and the play button is shown, so the player and the UI
	 * agree on the paused state.
	 */
	private void waitForPause() throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !GenericOnTouchListner.mediaPlayer.isPlaying() && TestSupport.shown(main, R.id.playBtn);
			}
		}, 10000);
	}

	/**
	 * Sends only ACTION_DOWN, which is what the player buttons act on, then idles 100 ms for the
	 * change to happen.
	 */
	private void press(int id) throws Exception {
		main.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		TestSupport.idleFor(100);
	}

	@Test
	public void aWorkoutPlaysTheListAndTheControlsMoveThroughTheQueue() throws Exception {
		playHomeListThroughAWorkout();
		// All four home songs are queued, and the artist/album label shows the playing song's
		// artist.
		assertEquals(4, Constants.player_queue.size());
		assertEquals("The Pacers", TestSupport.text(main, R.id.artistOrAlbumName));

		press(R.id.pauseBtn);
		waitForPause();
		press(R.id.playBtn);
		TestSupport.waitForSong("Morning Run");
		press(R.id.nextBtn);
		TestSupport.waitForSong("Steady Stride");
		press(R.id.prevBtn);
		TestSupport.waitForSong("Morning Run");

		// The streamed copy is kept once the song ends, and the next one plays.
		final File cached = new File(Constants.ApplicationCachePath + "/songs/song101.mp3c");
		// While streaming, data goes to the cache name plus "temp1"; waiting for it to be
		// non-empty and then idling 500 ms makes sure some of the song was received before it
		// ends.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(cached.getPath() + "temp1").length() > 0;
			}
		}, 10000);
		TestSupport.idleFor(500);
		// Forcing completion must rename the temp file to song101.mp3c, report a DWNSTREAM count
		// and move on to the next song.
		shadowOf(GenericOnTouchListner.mediaPlayer).invokeCompletionListener();
		TestSupport.waitForSong("Steady Stride");
		assertTrue(cached.exists());
		assertTrue(TestSupport.gateway().counters.containsKey("DWNSTREAM:1:Morning Run"));
		assertTrue(TestSupport.gateway().requests.contains(TestSupport.tokened(Constants.strBaseUrl + "128K/song101.mp3")));

		// Repeating one song, previous from a song no longer queued goes to the last one.
		Constants.iRepeat = Constants.iSongRepeat;
		// Index 1 is the song now playing, so with one-song repeat on, previous from a song no
		// longer queued wraps to the last one, "Cool Down".
		Constants.player_queue.remove(1);
		press(R.id.prevBtn);
		TestSupport.waitForSong("Cool Down");
	}

	@Test
	public void theNotificationPlayerServicePlaysAndStepsThroughTheQueue() throws Exception {
		playHomeListThroughAWorkout();
		ServiceController<NotificationReceiverService> service = Robolectric.buildService(NotificationReceiverService.class)
				.create();
		// A start with a null intent still returns START_STICKY.
		assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 1));
		// The playing song's URI is passed so that next and previous step from its place in the
		// queue.
		command(service, "start", Constants.player_queue.get(0)[Constants.SONG_URI]);
		command(service, "next", null);
		assertEquals("Steady Stride", playerNotification());
		command(service, "prev", null);
		assertEquals("Morning Run", playerNotification());
		// From a song that is not queued, previous goes to the last one.
		command(service, "start", Constants.strBaseUrl + "128K/song105.mp3");
		// song105 is not in the queue, so previous wraps to the last entry.
		command(service, "prev", null);
		assertEquals("Cool Down", playerNotification());
		// After these commands, the notification stream must not be left muted.
		assertFalse(((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_NOTIFICATION));
	}

	/**
	 * Delivers one command with "command" and "url" extras, where url is null for next and prev,
	 * then idles 100 ms so the notification is updated.
	 */
	private void command(ServiceController<NotificationReceiverService> service, String command, String url)
			throws Exception {
		service.withIntent(new Intent(main, NotificationReceiverService.class).putExtra("command", command).putExtra("url", url))
				.startCommand(0, 1);
		TestSupport.idleFor(100);
	}

	/**
	 * Reads the title of the notification with id 0, the one the service posts for the playing
	 * song.
	 */
	private String playerNotification() {
		return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0).extras
				.getString(Notification.EXTRA_TITLE);
	}

	@Test
	public void callsFocusLossAndTheNotificationButtonsPauseAndResume() throws Exception {
		playHomeListThroughAWorkout();
		TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses; going off-hook and then idle resumes the same song.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		waitForPause();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		TestSupport.waitForSong("Morning Run");

		AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE))
				.getLastAudioFocusRequest().listener;
		// A transient focus loss pauses, and regaining focus resumes.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		waitForPause();
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		TestSupport.waitForSong("Morning Run");

		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 1000000 is the player's control notification, which must be up while playing.
		assertTrue(shadowOf(notifications).getNotification(1000000) != null);
		// PAUSE toggles: the first broadcast pauses and the second resumes.
		main.sendBroadcast(new Intent("in.white.sony.activebeats.PAUSE"));
		waitForPause();
		main.sendBroadcast(new Intent("in.white.sony.activebeats.PAUSE"));
		TestSupport.waitForSong("Morning Run");
		main.sendBroadcast(new Intent("in.white.sony.activebeats.NEXT"));
		TestSupport.waitForSong("Steady Stride");
		// CLOSENOTI both pauses and removes the control notification.
		main.sendBroadcast(new Intent("in.white.sony.activebeats.CLOSENOTI"));
		waitForPause();
		assertEquals(null, shadowOf(notifications).getNotification(1000000));
	}

	@Test
	public void theQueueScreenPlaysRemovesReordersAndClears() throws Exception {
		playHomeListThroughAWorkout();
		// Menu item 3 opens the player queue screen, listing the queue in play order.
		main.selectItem(3);
		TestSupport.idleFor(100);
		final ListView queue = (ListView) main.findViewById(R.id.playlistListView);
		assertEquals(Arrays.asList("Morning Run", "Steady Stride", "Hill Climb", "Cool Down"),
				TestSupport.rowTitles(queue, R.id.txtPrimary_SongTitle));
		// Tapping row 2 plays "Hill Climb" and makes it the position that next and previous step
		// from.
		queue.performItemClick(queue.getAdapter().getView(2, null, queue), 2, 2);
		TestSupport.waitForSong("Hill Climb");
		// Next and the notification's previous step on from the tapped song, once each.
		press(R.id.nextBtn);
		TestSupport.waitForSong("Cool Down");
		main.sendBroadcast(new Intent("in.white.sony.activebeats.PREVIOUS"));
		TestSupport.waitForSong("Hill Climb");

		// Removing row 1 asks first; the list keeps the remaining order.
		TestSupport.chooseFromRowMenu(queue, 1, R.id.remove_from_playerq);
		TestSupport.confirm();
		assertEquals(Arrays.asList("Morning Run", "Hill Climb", "Cool Down"),
				TestSupport.rowTitles(queue, R.id.txtPrimary_SongTitle));
		queue.performItemClick(queue.getAdapter().getView(2, null, queue), 2, 2);
		TestSupport.waitForSong("Cool Down");

		// Dragging the first row onto the second puts it after that one.
		TestSupport.idleFor(200);
		// The idle gives the rows time to be laid out, so the children and their tops can be read.
		View first = queue.getChildAt(0);
		View second = queue.getChildAt(1);
		// A down on the first row and an up on the second, with no moves between, is treated as a
		// drag that drops the first row after the second.
		queue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, first.getTop() + 2, 0));
		queue.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, second.getTop() + 2, 0));
		assertEquals(Arrays.asList("Hill Climb", "Morning Run", "Cool Down"),
				TestSupport.rowTitles((ListView) main.findViewById(R.id.playlistListView), R.id.txtPrimary_SongTitle));
		// The new order is also written to the stored queue.
		assertEquals("Morning Run", CommonMethods.GetPlayerQueueFromDatabase(main).get(1)[Constants.SONG_TITILE]);

		// Signed out, adding the queue to a playlist is refused with a toast.
		Constants.bisSignedIn = false;
		PlayerQueueFragment.imgBtn_Add.performClick();
		assertEquals(main.getString(R.string.need_to_sign_in), ShadowToast.getTextOfLatestToast());

		// Clear asks first, then empties both the in-memory and the stored queue and hides the
		// player drawer.
		PlayerQueueFragment.imgBtn_Clear.performClick();
		TestSupport.confirm();
		assertEquals(0, Constants.player_queue.size());
		assertEquals(0, CommonMethods.GetPlayerQueueFromDatabase(main).size());
		assertFalse(TestSupport.shown(main, R.id.mainPlayerDrawer));
	}

}
