/*
 * Robolectric checks of the settings screen, on a 1200dp-tall screen. Every test opens settings
 * through drawer item 7 after a signed-in start. The quality radios decide which bitrate folder
 * the next download and stream request from the gateway, which the tests confirm through the
 * request paths the gateway records. The About, Privacy and Terms pages show the gateway's text
 * while it runs and the text bundled in Constants once it is stopped. Clearing the cache deletes
 * cached songs, and the update item follows the version the gateway reports.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import in.white.sony.reemparser.ReemConstants;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsTest {

	MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		main = TestSupport.startSignedIn().get();
		// Every test starts on the settings screen.
		openSettings();
	}

	private void openSettings() throws Exception {
		// Drawer item 7 is the settings screen; the 100 ms idle lets the fragment change run.
		main.selectItem(7);
		TestSupport.idleFor(100);
	}

	/**
	 * The gateway records each request as path plus token, so the full URL is turned into that
	 * form by tokened before the lookup; the wait gives up after 20 s.
	 */
	private void waitForRequest(final String url) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return TestSupport.gateway().requests.contains(TestSupport.tokened(url));
			}
		}, 20000);
	}

	private String page(int id) {
		main.findViewById(id).performClick();
		// Reads the HTML last given to the WebView's loadDataWithBaseURL, which is how each
		// settings page is shown.
		return shadowOf((WebView) main.findViewById(R.id.txt_setting_static)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void chosenQualitiesShapeTheNextDownloadAtOnceAndSurviveARestartForTheNextStream() throws Exception {
		// Picks stream choice 0 and download choice 2, and then goes home to download a song from
		// the top-songs list.
		main.findViewById(R.id.streamRadio0).performClick();
		main.findViewById(R.id.downloadRadio2).performClick();
		main.selectItem(0);
		TestSupport.idleFor(100);
		TestSupport.chooseFromRowMenu((ListView) main.findViewById(R.id.pulltorefreshlistview1), 1, R.id.sve_song);
		// Download choice 2 maps to the 300K folder: row 1 is song102, so the request path is
		// 300K/song102.mp3.
		waitForRequest(Constants.strBaseUrl + "300K/song102.mp3");

		// reset puts back only the statics and the gateway. The stored preferences stay, so the
		// stream choice seen after the restart has to come from storage.
		TestSupport.reset();
		main = TestSupport.startSignedIn().get();
		((ListView) main.findViewById(R.id.pulltorefreshlistview1)).performItemClick(null, 0, 0);
		TestSupport.idleFor(100);
		main.findViewById(R.id.Running_Workout).performClick();
		// Playing row 0, song101, from the running workout streams it from the 64K folder that
		// stream choice 0 stands for.
		waitForRequest(Constants.strBaseUrl + "64K/song101.mp3");
		openSettings();
		assertTrue(((RadioButton) main.findViewById(R.id.streamRadio0)).isChecked());
		assertTrue(((RadioButton) main.findViewById(R.id.downloadRadio2)).isChecked());
	}

	@Test
	public void thePagesShowTheStandInsTextOnlineAndTheBundledTextWithoutIt() throws Exception {
		// While the gateway runs, each page shows the text the gateway serves, checked by a phrase
		// it contains.
		assertTrue(page(R.id.aboutUs).contains("made by runners for runners"));
		assertTrue(page(R.id.privacypolicy).contains("We share them with no one"));
		assertTrue(page(R.id.termcondition).contains("for your personal use"));

		// With the gateway gone, each page shows exactly the bundled text from Constants.
		TestSupport.stopGateway();
		assertEquals(Constants.settingAboutUs, page(R.id.aboutUs));
		assertEquals(Constants.settingPrivacy, page(R.id.privacypolicy));
		assertEquals(Constants.settingTemrmAndCondition, page(R.id.termcondition));
	}

	@Test
	public void clearCacheEmptiesTheSongsAndTheUpdateItemFollowsTheServersVersion() throws Exception {
		// Puts a file into the cache's songs folder, so that clearing the cache has something to
		// delete.
		File cached = new File(Constants.ApplicationCachePath + "/songs/song101.mp3c");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		main.findViewById(R.id.clearcache).performClick();
		// Clearing only happens after the confirmation dialog's positive button is pressed.
		TestSupport.confirm();
		assertFalse(cached.exists());
		assertEquals("Cache Cleared !", ShadowToast.getTextOfLatestToast());

		// With the gateway's default version the update star stays hidden, and both update entries
		// only raise a toast.
		assertFalse(TestSupport.shown(main, R.id.fl_update_star));
		main.findViewById(R.id.ll_setting_update).performClick();
		assertEquals("No updates available .. ", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the second assertion see a toast from app_update rather than
		// the one left over from ll_setting_update.
		ShadowToast.reset();
		main.findViewById(R.id.app_update).performClick();
		assertEquals("No updates available .. ", ShadowToast.getTextOfLatestToast());

		TestSupport.reset();
		// reset stopped the gateway, so gateway() starts a new one here; the version has to be set
		// before startSignedIn, which reuses that same gateway.
		TestSupport.gateway().set("version", "version", "4.1.0");
		main = TestSupport.startSignedIn().get();
		openSettings();
		assertTrue(TestSupport.shown(main, R.id.fl_update_star));
		main.findViewById(R.id.ll_setting_update).performClick();
		final Intent[] install = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls the application's list of started activities until the install intent
				// shows up.
				install[0] = shadowOf(TestSupport.app()).getNextStartedActivity();
				return install[0] != null;
			}
		}, 10000);
		// The package-archive MIME type marks an intent that installs the downloaded app.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file came from appUpdateUrl, as a tokened request.
		assertTrue(TestSupport.gateway().requests.contains(TestSupport.tokened(ReemConstants.appUpdateUrl)));
	}

}
