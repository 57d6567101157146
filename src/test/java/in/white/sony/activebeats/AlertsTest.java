/*
 * Checks alerts, the reload alarm and broadcast handling under Robolectric, using the h1200dp
 * height qualifier and starting each test from reset state. Tests sign in through
 * TestSupport.startSignedIn, then make the gateway fail, drop the network or send broadcasts. Each
 * then waits for the expected alert, toast, list contents or player state.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AlertsTest {

	MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/**
	 * Waits until the latest alert is showing with exactly the given title; because isShowing is
	 * checked, a dismissed alert with the same title does not count.
	 */
	private void waitForAlert(final String title) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				return alert != null && alert.isShowing() && title.equals(shadowOf(alert).getTitle().toString());
			}
		}, 10000);
	}

	/**
	 * Returns the scheduled alarm whose pending intent carries the RELOAD action, or null when
	 * none is set, which lets a test check that no reload is pending.
	 */
	private ShadowAlarmManager.ScheduledAlarm reloadAlarm() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			if (Constants.RELOAD.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	@Test
	public void aStoppedServerAndALostNetworkShowTheirAlerts() throws Exception {
		main = TestSupport.startSignedIn().get();
		ListView home = (ListView) main.findViewById(R.id.pulltorefreshlistview1);
		main.findViewById(R.id.btnRight).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		TestSupport.stopGateway();
		// With the gateway stopped, tapping the first album raises the server-error alert.
		home.performItemClick(null, 0, 0);
		waitForAlert("Server error");
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// An album with no songs to show leaves the albums listed.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "No Songs for this album".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
		HomeFragment shown = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
		assertEquals("Road Miles", shown.data[0][Constants.ALBUM_TITLE]);

		// A null active network makes the app see no connection, so the next tap shows the
		// no-network alert.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.performItemClick(null, 1, 1);
		waitForAlert("No network");
	}

	@Test
	public void aListThatFailedIsReloadedByTheAlarmOnceTheServerAnswers() throws Exception {
		// Marking GPAR down during sign-in leaves exactly one program list marked dirty, recorded
		// as "2,artist,3", and the call is restored before the reload.
		TestSupport.gateway().down.add("GPAR");
		main = TestSupport.startSignedIn().get();
		TestSupport.gateway().down.clear();
		assertEquals(Arrays.asList("2,artist,3"), Constants.arrDirtyProgramList);
		// Each list that loads again is taken off, not just the last one listed.
		Constants.arrDirtyProgramList.add("0,song,1");

		// Firing the alarm by hand reloads the dirty lists. The wait ends only when the list is
		// empty, after which the artist list at index 2 holds the loaded data.
		reloadAlarm().operation.send();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.arrDirtyProgramList.isEmpty();
			}
		}, 10000);
		assertEquals("Iron Lungs", Constants.astrProgramListSong.get(2)[1][Constants.ARTIST_TITLE]);
		// A second firing with nothing dirty must leave no reload alarm scheduled.
		reloadAlarm().operation.send();
		TestSupport.idleFor(100);
		assertEquals(null, reloadAlarm());
	}

	@Test
	public void thePaymentBroadcastShowsTheCreditOnlyWhenPaid() throws Exception {
		// A broadcast sent with a receiver permission reaches only receivers whose app holds it,
		// so the app is granted the permission first.
		shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.PAYMENT_BROADCAST_PERMISSION);
		Intent payment = new Intent("in.white.sony.activebeats.PAYMENT_STATUS");
		TestSupport.app().sendBroadcast(payment.putExtra("billing_status", 1).putExtra("credit_amount", "150"),
				Manifest.permission.PAYMENT_BROADCAST_PERMISSION);
		TestSupport.idleFor(100);
		// A billing status of 1 shows no toast. The same intent is then re-sent with status 2; it
		// still carries credit_amount 150, so the credit toast appears.
		assertEquals(0, ShadowToast.shownToastCount());
		TestSupport.app().sendBroadcast(payment.putExtra("billing_status", 2), Manifest.permission.PAYMENT_BROADCAST_PERMISSION);
		TestSupport.idleFor(100);
		assertEquals("Your credit amount is :150 Rs", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLoungeIntentsPlayASongAndOpenAnAlbum() throws Exception {
		main = TestSupport.startSignedIn().get();
		// The grid value picks the song. The wait ends only when the player is playing, the song
		// title is shown, and the gateway has counted a stream keyed with 1 and the title.
		main.sendBroadcast(new Intent("in.white.sony.activebeats.ACTION_LOUNGE_PLAY_SONG").putExtra("grid", "G103"));
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()
						&& "Hill Climb".equals(TestSupport.text(main, R.id.songNameonPlaylist))
						&& TestSupport.gateway().counters.containsKey("LAUNGESTREAM:1:Hill Climb");
			}
		}, 10000);

		// The open-album intent must list the album's songs in order and count a stream keyed with
		// 0 and the album title.
		main.sendBroadcast(new Intent("in.white.sony.activebeats.ACTION_LOUNGE_OPEN_ALBUM").putExtra("grid", "A201"));
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.rowTitles((ListView) main.findViewById(R.id.pulltorefreshlistview1),
						R.id.txtPrimary_SongTitle).equals(Arrays.asList("Morning Run", "Steady Stride", "Night Jog"));
			}
		}, 10000);
		assertTrue(TestSupport.gateway().counters.containsKey("LAUNGESTREAM:0:Road Miles"));
	}

}
