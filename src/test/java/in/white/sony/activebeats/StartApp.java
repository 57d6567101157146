/*
 * Runs the app from its launcher under Robolectric and prints what it reaches instead of
 * asserting. The splash is run through TestSupport.runSplash, and the screen it starts is then
 * built from that intent. A main screen is reported by its banner count, list title and row
 * titles; any other screen by all of its visible texts.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The README's start command: the gateway stand-in and the app's launcher, SplashActivity, under
 * Robolectric until it hands over; then the screen reached and what it shows. With
 * -Dstart.signedIn=true it starts as a user who signed in before. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// reset stops any gateway, and gateway() then starts a fresh one before the splash needs
		// it.
		TestSupport.reset();
		TestSupport.gateway();
		// Boolean.getBoolean reads the system property, so the signed-in start is taken only when
		// -Dstart.signedIn=true is given.
		if (Boolean.getBoolean("start.signedIn")) {
			TestSupport.signIn(TestSupport.app());
		}
		// null means the splash finished without starting any screen.
		Intent next = TestSupport.runSplash(new Intent(TestSupport.app(), SplashActivity.class));
		if (next == null) {
			System.out.println("[start] the splash closed without opening a screen");
			return;
		}
		// The activity class comes from the intent's component, and the intent is passed along so
		// that its extras reach the new screen.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// Two seconds of looper and service work let the lists and banners load before they are
		// read.
		TestSupport.idleFor(2000);
		System.out.println("[start] screen reached: " + screen.getClass().getSimpleName());
		if (screen instanceof MainActivity) {
			System.out.println("[start] banners: " + HomeFragment.coverFlow.getAdapter().getCount());
			System.out.println("[start] list: " + HomeFragment.tv_listTitle.getText());
			System.out.println("[start] items: "
					+ TestSupport.rowTitles((ListView) screen.findViewById(R.id.pulltorefreshlistview1), R.id.txtPrimary_SongTitle));
		} else {
			ArrayList<String> texts = new ArrayList<String>();
			// android.R.id.content is the root of the screen's own layout, so the walk leaves out
			// the window's decoration.
			addTexts(screen.findViewById(android.R.id.content), texts);
			System.out.println("[start] shows: " + texts);
		}
	}

	/** The text of each shown view that has one, else its hint, in layout order. */
	private static void addTexts(View view, ArrayList<String> texts) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text falls back to the hint; for example, an empty email field that has a
			// hint reports the hint.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				texts.add(shown.toString());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				addTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

}
