/*
 * Shared state and helpers for the Robolectric checks and for StartApp. reset puts the non-final
 * statics of the app classes in STATEFUL back to the values first seen, stops the gateway, and
 * prepares the package signature, permissions and media player. Every wait goes through waitFor,
 * which runs the main looper, and any service starts queued in the meantime, until a condition
 * holds; the app's worker threads keep running in real time alongside. startSignedIn links the
 * pieces together: gateway, then signIn, then runSplash, then MainActivity. gateway() starts the
 * gateway lazily after each stop.
 */
package in.white.sony.activebeats;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import gateway.GatewayStub;
import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared by the tests and the start launcher: the gateway stand-in, the app's statics put back
 * between tests, the waits for the app's worker threads, and a start as a signed-in user.
 */
public class TestSupport {

	/**
	 * The credentials that signIn checks against the gateway; WorkoutTest also looks up stored
	 * workouts by EMAIL.
	 */
	public static final String EMAIL = "asha@example.com";
	public static final String PASSWORD = "runfast1";

	/**
	 * null while stopped; gateway() makes a new one on its next call.
	 */
	private static GatewayStub gateway;
	/**
	 * Each static field's value at its first reset, keyed by Field, so later resets restore that
	 * same starting value.
	 */
	private static final Map<Field, Object> initial = new HashMap<Field, Object>();
	/**
	 * One controller for each service class, as Android keeps one instance of a started service;
	 * emptied by reset.
	 */
	private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();
	/**
	 * A count that only grows across all starts, so each onStartCommand gets a start id not used
	 * before.
	 */
	private static int startId;
	/** Whether waits run the services the app starts; off, they stay queued like a busy phone's. */
	public static boolean runServices;
	/**
	 * The classes whose non-final statics reset restores.
	 */
	private static final Class<?>[] STATEFUL = { Constants.class, MainActivity.class, GenericOnTouchListner.class,
			HomeFragment.class, SplashActivity.class, MyPlayListFragment.class, DataBaseHelper.class,
			com.facebook.AccessToken.class, WhitePhoneStateListener.class, in.white.sony.services.DownloadServices.class,
			DownloadSongsAndImages.class };

	/** The gateway stand-in, started once for the test run. */
	public static synchronized GatewayStub gateway() throws Exception {
		// Lazily starts one gateway, reused until stopGateway; synchronized so that two callers
		// cannot both start one.
		if (gateway == null) {
			gateway = GatewayStub.start();
		}
		return gateway;
	}

	/** Stops the stand-in; the next call of gateway() starts it again. */
	public static synchronized void stopGateway() throws Exception {
		if (gateway != null) {
			gateway.stop();
			gateway = null;
		}
	}

	/**
	 * Puts the app's statics back as they were when first seen, so each test starts like a fresh
	 * process with a fresh stand-in, and lets Robolectric's media player take any song URL.
	 */
	public static void reset() throws Exception {
		// Stopping first makes the next gateway() call start a gateway with fresh data.
		stopGateway();
		for (Class<?> type : STATEFUL) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Final statics cannot be set, so they are left as they are.
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
					field.setAccessible(true);
					if (!initial.containsKey(field)) {
						// A copy is stored so that a collection the app later changes in place
						// does not change the saved starting value.
						initial.put(field, copy(field.get(null)));
					}
					// Sets a new copy each time, so the saved value stays untouched. Values other
					// than collections, maps included, are set back by reference.
					field.set(null, copy(initial.get(field)));
				}
			}
		}
		// The old controllers are dropped, so every service is created again on its next start.
		services.clear();
		// Switched back on, so one test turning off runServices cannot carry over into the next.
		runServices = true;
		// An installed app is signed; Robolectric's package has no signature of its own.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] { new Signature("00") };
		// The user has answered the splash's permission request already.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Every song source reports a length of 200000 ms with no preparation delay, so the player
		// accepts any URL the app gives it.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(200000, 0);
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object copy(Object value) throws Exception {
		if (value instanceof Collection) {
			// The copy needs the collection's class to have a public no-argument constructor, as
			// ArrayList and HashSet have; otherwise the reflection exception ends reset.
			Collection copy = (Collection) value.getClass().newInstance();
			copy.addAll((Collection) value);
			return copy;
		}
		return value;
	}

	public static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the main looper, and the services the app starts, until the condition holds, while the
	 * app's worker threads go on.
	 */
	public static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		// The deadline is measured in wall-clock time, because the work being waited for runs on
		// real threads.
		long end = System.currentTimeMillis() + timeoutMillis;
		// The condition is checked before any idling, so one that already holds returns after just
		// the final idle.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Runs the main-looper tasks queued so far, including the results that worker threads
			// post back.
			shadowOf(Looper.getMainLooper()).idle();
			if (runServices) {
				runStartedServices();
			}
			// Sleeping gives the worker threads real time to progress between checks.
			Thread.sleep(50);
		}
		// A last idle runs whatever the final check left queued, so the caller sees a settled
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Does what Android does with startService: one instance a service, created on first start. */
	public static void runStartedServices() throws Exception {
		Intent intent;
		// Drains every queued start, including the ones that a service's own start queues while
		// the loop runs.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			ServiceController<? extends Service> service = services.get(type);
			// A service that stopped itself gets a new instance, as Android creates a stopped
			// service again on its next start.
			if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
				service = Robolectric.buildService(type, intent).create();
				services.put(type, service);
			}
			// Each start delivers its own intent and a new start id, with flags 0.
			service.withIntent(intent).startCommand(0, ++startId);
		}
	}

	/** Runs the main looper for a while. */
	public static void idleFor(long millis) throws Exception {
		final long end = System.currentTimeMillis() + millis;
		// The wait's own timeout is millis plus a second, so it never fires before the condition's
		// end time.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() >= end;
			}
		}, millis + 1000);
	}

	/** Runs the splash as the launcher does and returns the screen it hands over to. */
	public static Intent runSplash(Intent launch) throws Exception {
		// setup takes the splash through create, start and resume, as a launch would.
		final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(splash.get()).getNextStartedActivity();
				// Stops as soon as the splash starts a screen or finishes; the second case returns
				// null.
				return next[0] != null || splash.get().isFinishing();
			}
		}, 60000);
		return next[0];
	}

	/**
	 * Leaves the preferences and the login row as signing in with the stand-in's user does,
	 * behind the voucher check: the SIGNIN request, then validateUserPassword.
	 */
	public static void signIn(Context context) {
		// The app reads its preferences through Constants.sharedPreferences, so they are opened
		// here before the sign-in is checked.
		Constants.sharedPreferences = context.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
		// The database singleton must exist before validateUserPassword, which leaves the login
		// row in it.
		DataBaseHelper.getSingleTonDatabase(context);
		ReemParser parser = new ReemParser();
		// Builds the SIGNIN query with the device's IMEI, the encrypted password and m::p5=0,
		// fetches it from the gateway with getRecord, and checks the answer against PASSWORD and
		// EMAIL.
		boolean bSignedIn = parser.validateUserPassword(parser.getRecord(ReemConstants.signInuser + "&m::p3="
				+ Utilities.getIMEINumber(context) + "&m::p4=" + CommonMethods.getEnCryptedPassword(PASSWORD) + "&m::p5=0",
				context), PASSWORD, EMAIL);
		// commit writes the flag at once, so the splash that follows reads isSignedIn as true.
		Constants.sharedPreferences.edit().putBoolean("isSignedIn", bSignedIn).commit();
	}

	/** A start as a user who signed in before: the splash, then the main screen it opens. */
	public static ActivityController<MainActivity> startSignedIn() throws Exception {
		// The gateway must be running before signIn, which sends the SIGNIN request.
		gateway();
		signIn(app());
		Intent next = runSplash(new Intent(app(), SplashActivity.class));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		// A short idle lets the main screen's first loads begin before the caller looks at it.
		idleFor(300);
		return main;
	}

	/** The first text of each row a list shows. */
	public static ArrayList<String> rowTitles(ListView list, int textId) {
		ArrayList<String> titles = new ArrayList<String>();
		// A null list or one without an adapter gives an empty result rather than an exception.
		ListAdapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row is built with getView and no recycled view, so titles can be read without
			// any layout pass.
			titles.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return titles;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		// A view that does not exist counts as not shown.
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/** Waits until the player plays the song with this title. */
	public static void waitForSong(final String title) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Reads the player and the title view through the app's statics, so it follows
				// whatever main screen is current.
				return GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()
						&& title.equals(text((Activity) MainActivity.cContext, R.id.songNameonPlaylist));
			}
		}, 20000);
	}

	/** Waits until a song list of the main screen shows these titles. */
	public static void waitForRows(final int listId, final String... titles) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list is looked up in the activity held by MainActivity.cContext, not in one
				// the caller passes.
				return rowTitles((ListView) ((Activity) MainActivity.cContext).findViewById(listId),
						R.id.txtPrimary_SongTitle).equals(java.util.Arrays.asList(titles));
			}
		}, 20000);
	}

	/** Picks an item of a row's popup menu, as a tap on the row's dots and then on the item does. */
	public static void chooseFromRowMenu(ListView list, int row, int itemId) {
		// The row is built through the adapter and its dots are clicked; the popup that opens is
		// the latest one.
		View dots = list.getAdapter().getView(row, null, list).findViewById(R.id.btn_options_dots_container);
		org.junit.Assert.assertEquals("the row shows its dots", View.VISIBLE, dots.getVisibility());
		dots.performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's item listener directly, as a tap on the item would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
	}

	/** Answers the latest two-button dialog with its positive button. */
	public static void confirm() {
		// The latest dialog must have a positiveButton, or this throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	/** The request that the app makes for a file at this URL: its path, with the token given for it. */
	public static String tokened(String url) throws Exception {
		return url.substring(url.indexOf('/', 8)) + "?token=" + gateway().tokens.get(url);
	}

	/** Where the app keeps downloaded songs. */
	public static String downloadFolder() {
		return Environment.getExternalStorageDirectory() + "/Download/SonyMusic/";
	}

}
