/*
 * Robolectric tests for saving songs from the home list. Each test starts from a reset, signed-in
 * app and saves rows through their menus. It then checks the results: files in the download
 * folder, the gateway's recorded requests, posted notifications and the persisted download queue.
 * Setting TestSupport.runServices to false keeps saved songs queued instead of downloading, so the
 * queue can be inspected, cancelled or resumed by hand.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import in.white.sony.services.DownloadServices;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DownloadTest {

	/**
	 * Rebuilt in setUp for every test; home is the pull-to-refresh list that all the row menus are
	 * opened on.
	 */
	MainActivity main;
	ListView home;

	@Before
	public void setUp() throws Exception {
		// Reset must come first so that queue entries, files and gateway requests left by an
		// earlier test cannot satisfy this test's waits.
		TestSupport.reset();
		main = TestSupport.startSignedIn().get();
		home = (ListView) main.findViewById(R.id.pulltorefreshlistview1);
	}

	/**
	 * Polls for up to 20000 ms for downloadFolder() + title + ".mp3", so title must match the
	 * saved display title exactly, e.g. "Morning Run" gives ".../Morning Run.mp3".
	 */
	private void waitForFile(final String title) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(TestSupport.downloadFolder() + title + ".mp3").exists();
			}
		}, 20000);
	}

	/**
	 * Reads titles from the download screen's list, which exists only after selectItem(4) has
	 * shown that screen.
	 */
	private List<String> queued() {
		return TestSupport.rowTitles((ListView) main.findViewById(R.id.lv_dowloading), R.id.txtPrimary_SongTitle1);
	}

	@Test
	public void savedSongsDownloadInOrderAndAFailedOneLetsTheQueueGoOn() throws Exception {
		TestSupport.chooseFromRowMenu(home, 0, R.id.sve_song);
		TestSupport.chooseFromRowMenu(home, 1, R.id.sve_song);
		// Both rows are saved before either wait, so the two downloads run through the queue one
		// after the other.
		waitForFile("Morning Run");
		waitForFile("Steady Stride");
		byte[] served = TestSupport.gateway().content("/content/128K/song101.mp3");
		byte[] saved = Files.readAllBytes(new File(TestSupport.downloadFolder() + "Morning Run.mp3").toPath());
		// Only the first served.length bytes of the saved file are compared, so the file may be
		// longer than what the gateway served, but its start must match.
		assertTrue(Arrays.equals(served, Arrays.copyOf(saved, served.length)));
		List<String> requests = TestSupport.gateway().requests;
		// Request order shows the first saved song was fetched before the second, i.e. the queue
		// keeps save order.
		assertTrue(requests.indexOf(TestSupport.tokened(Constants.strBaseUrl + "128K/song101.mp3")) < requests
				.indexOf(TestSupport.tokened(Constants.strBaseUrl + "128K/song102.mp3")));
		View row = home.getAdapter().getView(0, null, home);
		// A downloaded row is redrawn with the homefragment_black_back colour as its background.
		assertEquals(main.getResources().getColor(R.color.homefragment_black_back),
				((ColorDrawable) row.findViewById(R.id.ll_songitem).getBackground()).getColor());

		TestSupport.chooseFromRowMenu(home, 0, R.id.sve_song);
		// Saving a song that is already on disk is refused with a toast and not queued again.
		assertEquals("Song is already downloaded.", ShadowToast.getTextOfLatestToast());

		// Tapping the finished download's notification plays it.
		notification("Morning Run", "download complete").contentIntent.send();
		TestSupport.waitForSong("Morning Run");

		// The banner's last song is one the stand-in does not have.
		View banner = HomeFragment.coverFlow.getAdapter().getView(0, null, HomeFragment.coverFlow);
		// Clicking the first banner item loads its songs into the home list; the wait below ends
		// once "Lost Track" is among the rows.
		HomeFragment.coverFlow.getOnItemClickListener().onItemClick(HomeFragment.coverFlow, banner, 0, 0);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.rowTitles(home, R.id.txtPrimary_SongTitle).contains("Lost Track");
			}
		}, 10000);
		// Row 2 is saved before row 0, so the failing "Lost Track" download comes first and
		// "Sunrise Sprint" still arriving proves the queue moves on after a failure.
		TestSupport.chooseFromRowMenu(home, 2, R.id.sve_song);
		TestSupport.chooseFromRowMenu(home, 0, R.id.sve_song);
		waitForFile("Sunrise Sprint");
		// A failed download leaves no file behind and is reported by an "error in download"
		// notification.
		assertTrue(!new File(TestSupport.downloadFolder() + "Lost Track.mp3").exists());
		assertTrue(notification("Lost Track", "error in download") != null);
	}

	@Test
	public void aQueuedDownloadGoesOnWhenTheServiceStartsAgain() throws Exception {
		// With services held, the save only writes the queue entry, which the next wait reads back
		// as exactly one item.
		TestSupport.runServices = false;
		TestSupport.chooseFromRowMenu(home, 0, R.id.sve_song);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CommonMethods.GetDownloadQueue(main).length == 1;
			}
		}, 10000);
		// As the re-armed alarm starts it after the app was gone.
		Robolectric.buildService(DownloadServices.class, new Intent(main, DownloadServices.class)
				.putExtra("downloadNextSong", "downloadNext")).create().startCommand(0, 1);
		// The file appearing shows that a service started with the "downloadNextSong" extra picks
		// up the entry already in the queue.
		waitForFile("Morning Run");
	}

	/**
	 * Returns the first posted notification whose text and title both match exactly, or null if
	 * none does, so callers can assert absence.
	 */
	private Notification notification(String title, String text) {
		for (Notification notification : shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications()) {
			if (text.equals(notification.extras.getString(Notification.EXTRA_TEXT))
					&& title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
				return notification;
			}
		}
		return null;
	}

	@Test
	public void theQueueScreenShowsCancelsAndClearsAndAnAlbumSaveQueuesItsSongs() throws Exception {
		TestSupport.runServices = false;
		// An ACTION_DOWN on btnRight switches the home rows to albums, so saving row 1 queues that
		// album's three songs.
		main.findViewById(R.id.btnRight).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		TestSupport.chooseFromRowMenu(home, 1, R.id.sve_song);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CommonMethods.GetDownloadQueue(main).length == 3;
			}
		}, 10000);
		// Menu item 4 opens the download queue screen.
		main.selectItem(4);
		TestSupport.idleFor(100);
		assertEquals(Arrays.asList("Hill Climb", "Cool Down", "Last Lap"), queued());

		ListView downloads = (ListView) main.findViewById(R.id.lv_dowloading);
		// The options control on row 1 cancels "Cool Down" alone, leaving the other two in order.
		downloads.getAdapter().getView(1, null, downloads).findViewById(R.id.btn_options_container1).performClick();
		assertEquals(Arrays.asList("Hill Climb", "Last Lap"), queued());
		main.findViewById(R.id.img_clear_all).performClick();
		// Clear-all asks first; after confirming, the stored queue is empty and the list has no
		// adapter at all.
		TestSupport.confirm();
		assertEquals(0, CommonMethods.GetDownloadQueue(main).length);
		assertEquals(null, downloads.getAdapter());
	}

}
