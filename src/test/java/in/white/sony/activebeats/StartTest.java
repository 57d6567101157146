/*
 * Robolectric checks of the app's start. Each test starts from TestSupport.reset, so no one is
 * signed in and no gateway is running until a test starts one. A first start ends on
 * LoginActivity, even when the splash is backed out of. A signed-in start shows the banners and
 * the home lists, which open albums, artists and banners, and the images are stored in the cache.
 * With the gateway stopped, a start with nothing cached closes, and a start after an earlier
 * online one shows the cached lists.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void aFirstStartEndsOnTheLoginScreen() throws Exception {
		// The gateway must be running before the splash, which calls it while it starts.
		TestSupport.gateway();
		Intent next = TestSupport.runSplash(new Intent(TestSupport.app(), SplashActivity.class));
		// With no sign-in stored, the splash hands over to the login screen.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// Backing out of the splash does not skip the login.
		TestSupport.reset();
		TestSupport.gateway();
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(TestSupport.app(), SplashActivity.class)).setup().get();
		// Back is pressed right after setup; the splash must still start LoginActivity instead of
		// closing.
		splash.onBackPressed();
		final Intent[] after = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				after[0] = shadowOf(splash).getNextStartedActivity();
				return after[0] != null;
			}
		}, 60000);
		assertEquals(LoginActivity.class.getName(), after[0].getComponent().getClassName());
	}

	@Test
	public void aSignedInStartShowsTheBannersAndListsAndOpensAlbumsArtistsAndBanners() throws Exception {
		final MainActivity main = TestSupport.startSignedIn().get();
		final ListView list = (ListView) main.findViewById(R.id.pulltorefreshlistview1);
		// The gateway serves two banners, and the list starts on "Top Songs".
		assertEquals(2, HomeFragment.coverFlow.getAdapter().getCount());
		assertEquals("Top Songs", HomeFragment.tv_listTitle.getText().toString());
		assertEquals(Arrays.asList("Morning Run", "Steady Stride", "Hill Climb", "Cool Down"),
				TestSupport.rowTitles(list, R.id.txtPrimary_SongTitle));

		// Each press on btnRight moves the list to its next kind: "Top Songs", then "New Albums",
		// then "Top Artists".
		press(main, R.id.btnRight);
		assertEquals("New Albums", HomeFragment.tv_listTitle.getText().toString());
		assertEquals(Arrays.asList("Road Miles", "Lung Power"), TestSupport.rowTitles(list, R.id.txtPrimary_SongTitle));
		// Row 1, "Lung Power", opens the album, and the same list then shows its three tracks.
		list.performItemClick(null, 1, 1);
		TestSupport.waitForRows(R.id.pulltorefreshlistview1, "Hill Climb", "Cool Down", "Last Lap");

		press(main, R.id.btnRight);
		assertEquals("Top Artists", HomeFragment.tv_listTitle.getText().toString());
		list.performItemClick(null, 0, 0);
		TestSupport.waitForRows(R.id.pulltorefreshlistview1, "Road Miles");

		// DownloadServicesImages has stored the images where the lists read them.
		// (A song's thumbnail and panel requests share one array that Robolectric, unlike Android,
		// does not copy when it is sent, so only the panel arrives here.)
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than 1000 bytes shows that a real image body was stored, not just an empty
				// file.
				return new File(Constants.ApplicationCachePath + "/albumThumbnails/a201.jpg").length() > 1000
						&& new File(Constants.ApplicationCachePath + "/panelimages/p101.jpg").exists()
						&& new File(Constants.ApplicationCachePath + "/bannerImages/banner11.jpg").exists();
			}
		}, 10000);

		// The banner row is built through the adapter, and the cover flow's click listener is
		// called with position 0, as a tap on the first banner would call it.
		View banner = HomeFragment.coverFlow.getAdapter().getView(0, null, HomeFragment.coverFlow);
		HomeFragment.coverFlow.getOnItemClickListener().onItemClick(HomeFragment.coverFlow, banner, 0, 0);
		TestSupport.waitForRows(R.id.pulltorefreshlistview1, "Sunrise Sprint", "Beach Miles", "Lost Track");
	}

	@Test
	public void withTheStandInStoppedTheStartShowsTheCachedListsOrClosesWhenThereAreNone() throws Exception {
		// With no gateway and nothing cached, the splash closes without starting a screen and
		// shows the insufficient-space toast.
		TestSupport.stopGateway();
		assertNull(TestSupport.runSplash(new Intent(TestSupport.app(), SplashActivity.class)));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, there is insufficient space"));

		// A first, online signed-in start stores the lists. The gateway is then stopped, and reset
		// puts the statics back, so the second start only has what the first one stored.
		TestSupport.startSignedIn();
		TestSupport.stopGateway();
		TestSupport.reset();
		Intent next = TestSupport.runSplash(new Intent(TestSupport.app(), SplashActivity.class));
		// Offline, the splash still hands over to the main screen and shows the offline-mode
		// toast.
		assertEquals("Network is not available, You are in offline mode", ShadowToast.getTextOfLatestToast());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(Arrays.asList("Morning Run", "Steady Stride", "Hill Climb", "Cool Down"), TestSupport.rowTitles(
				(ListView) main.findViewById(R.id.pulltorefreshlistview1), R.id.txtPrimary_SongTitle));
		// The cached banners come back as well: two, as when online.
		assertEquals(2, HomeFragment.coverFlow.getAdapter().getCount());
	}

	private static void press(MainActivity main, int id) throws Exception {
		// Only ACTION_DOWN is sent, since the list buttons act on touch-down; obtain takes down
		// time, event time, action, x, y and meta state.
		main.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		TestSupport.idleFor(100);
	}

}
