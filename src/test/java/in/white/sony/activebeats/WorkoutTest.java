/*
 * Robolectric checks of a workout, run on a 1200dp-tall screen. Location fixes go in through the
 * shadow LocationManager, each one a given number of metres north of a start point. The signed-in
 * user's weight is set to 70 kg in the login row, which the calorie count depends on. A run is
 * started from the choose-workout screen and followed until it finishes; its distance, speed and
 * calories are checked, along with the workout the gateway stores, the share intent and the
 * history screen and its filter. With both providers off, picking a workout only brings up a
 * dialog asking for location.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.LoginTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WorkoutTest {

	/**
	 * Kept so that a test can pause and resume the main screen.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;
	LocationManager locations;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		controller = TestSupport.startSignedIn();
		main = controller.get();
		locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// Row 0 is the signed-in user that signIn left; calories are worked out from this weight.
		LoginTable user = DataBaseHelper.getSingleTonDatabase(null).getLoginTabaleDao().queryForAll().get(0);
		user.setWeight("70 kg");
		DataBaseHelper.getSingleTonDatabase(null).getLoginTabaleDao().update(user);
	}

	private Fragment screen() {
		return main.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** A fix the given number of metres north of the start, moving at 3 m/s. */
	private Location fix(String provider, int metres, int second) {
		Location location = new Location(provider);
		// Dividing by 111195 turns metres into degrees of latitude, so 100 m moves the fix about
		// 0.0009 degrees north.
		location.setLatitude(18.5204 + metres / 111195.0);
		location.setLongitude(73.8567);
		// The fix at the start point has speed 0; every other fix moves at 3 m/s, which is 180
		// m/min.
		location.setSpeed(metres == 0 ? 0 : 3f);
		// The same second count is given both as time in ms and as elapsed realtime in ns.
		location.setTime(1000L * second);
		location.setElapsedRealtimeNanos(1000000000L * second);
		return location;
	}

	@Test
	public void aRunIsTrackedFinishedSharedAndListedInTheHistory() throws Exception {
		// GPS is switched on, so getBestProvider names an enabled provider, and the tracked fixes
		// come from it.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		String provider = locations.getBestProvider(new Criteria(), true);
		// A network fix at 0 m, given before the workout starts, serves as the earlier fix that
		// the run begins from.
		shadowOf(locations).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 0, 0));
		((ListView) main.findViewById(R.id.pulltorefreshlistview1)).performItemClick(null, 0, 0);
		TestSupport.idleFor(100);
		// Row 0 of the home list leads to the choose-workout screen, where tv_home_running starts
		// a run.
		screen().getView().findViewById(R.id.tv_home_running).performClick();
		TestSupport.idleFor(100);
		for (int i = 1; i <= 4; i++) {
			// Fixes go in at 0, 100, 200 and 300 m, at 200, 400, 600 and 800 s; the first of them
			// has speed 0 and the other three move.
			shadowOf(locations).simulateLocation(fix(provider, (i - 1) * 100, 200 * i));
			TestSupport.idleFor(50);
		}
		// The track covers 300 m, which is shown as 0.3 km.
		assertEquals("0.3", TestSupport.text(main, R.id.tv_workout_distance));
		// The speed of the last fix, 3 m/s, times 3.6 gives 10.8 km/h.
		assertEquals("10.8", TestSupport.text(main, R.id.tv_speed));
		// Three moving fixes at 180 m/min for 70 kg: (0.2*180 + 0.9*180*0.02 + 3.5) * 70 / 200 each.
		assertEquals("45.0", TestSupport.text(main, R.id.tv_calories_burned));

		main.findViewById(R.id.btn_finish_workout).performClick();
		TestSupport.idleFor(200);
		assertTrue(screen() instanceof FinishWorkout);
		// Finishing takes off every location listener, so no more fixes reach the workout.
		assertEquals(0, shadowOf(locations).getRequestLocationUpdateListeners().size());
		assertEquals("0.3", TestSupport.text(main, R.id.tv_distance_finish));
		assertEquals("45.0", TestSupport.text(main, R.id.tv_calorie_burn_finish));
		// The gateway's stored workout rows for this user; the first one is this run.
		Map<String, String> stored = TestSupport.gateway().find("workout", "email", TestSupport.EMAIL).get(0);
		assertEquals("Running", stored.get("activity"));
		assertEquals("45.0", stored.get("calories"));
		main.findViewById(R.id.iv_share_fb).performClick();
		// Sharing starts a chooser, and the real share intent travels inside its EXTRA_INTENT.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Completed My Workout with ActiveBeats"));

		// Drawer item 6 is the history screen.
		main.selectItem(6);
		TestSupport.idleFor(200);
		ListView history = (ListView) main.findViewById(R.id.lv_historyList);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("0.3KM", TestSupport.text(main, R.id.tv_history_total_kmofmonth));
		// The heading is the current month's full name in the default locale.
		assertEquals(new SimpleDateFormat("MMMM").format(new Date()), TestSupport.text(main, R.id.tv_history_month));
		Spinner activity = (Spinner) main.findViewById(R.id.spinner_activity);
		// Filter 2 matches no stored run, so the list is empty; filter 1 matches this Running
		// workout and shows it again.
		activity.setSelection(2);
		TestSupport.idleFor(100);
		assertEquals(0, ((ListView) main.findViewById(R.id.lv_historyList)).getAdapter().getCount());
		activity.setSelection(1);
		TestSupport.idleFor(100);
		assertEquals(1, ((ListView) main.findViewById(R.id.lv_historyList)).getAdapter().getCount());
		// Coming back, the history is unfiltered and its spinner says so.
		controller.pause().resume();
		TestSupport.idleFor(100);
		assertEquals(0, activity.getSelectedItemPosition());

		// With no earlier fix, the first one starts the track at 0 km.
		main.selectItem(0);
		TestSupport.idleFor(100);
		// Clearing the last network fix leaves nothing earlier for the new run to start from.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		((ListView) main.findViewById(R.id.pulltorefreshlistview1)).performItemClick(null, 0, 0);
		TestSupport.idleFor(100);
		screen().getView().findViewById(R.id.tv_home_running).performClick();
		TestSupport.idleFor(100);
		// The very first fix of this run is at the start point, so the track starts at 0.0 km and
		// not at a distance from an old fix.
		shadowOf(locations).simulateLocation(fix(provider, 0, 1000));
		TestSupport.idleFor(50);
		assertEquals("0.0", TestSupport.text(main, R.id.tv_workout_distance));
	}

	@Test
	public void withBothLocationProvidersOffTheWorkoutAsksForLocation() throws Exception {
		// With neither GPS nor network enabled, no provider is left to track with.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		((ListView) main.findViewById(R.id.pulltorefreshlistview1)).performItemClick(null, 0, 0);
		TestSupport.idleFor(100);
		screen().getView().findViewById(R.id.Walking_Workout).performClick();
		assertEquals(main.getString(R.string.gps_network_not_enabled),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The dialog comes up over the choose-workout screen, and no workout starts.
		assertTrue(screen() instanceof ChooseWorkout);
	}

}
