/*
 * Robolectric checks of the main screen's search. Typing fills the suggestion list, and submitting
 * swaps in a new SearchFragment. Its song, album, artist and playlist tabs all refill the one list
 * view favouriteslistView1, so tab() and open() first click a tab and then read or tap that list.
 * Album, artist and playlist rows open a FavouritesAlbum screen, and a tapped suggestion plays its
 * song. Every step that leaves work to the app's threads goes through TestSupport.waitFor, which
 * throws AssertionError when its timeout passes.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.white.sony.reemparser.ReemParser;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Set afresh for every test by setUp, from the MainActivity that the signed-in start opens.
	 */
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		// reset must come first: it stops the gateway and puts the app's statics back, and
		// startSignedIn then starts a new gateway and signs in against it.
		TestSupport.reset();
		main = TestSupport.startSignedIn().get();
	}

	/** Submits a search and waits for the new results screen. */
	private void submit(String query) throws Exception {
		// Keeping the fragment shown before the submit lets a repeated query still wait for a new
		// screen. The second submit("miles") only passes once a SearchFragment other than the
		// first one is in content_frame.
		final Fragment before = main.getFragmentManager().findFragmentById(R.id.content_frame);
		// The second argument submits the query. With false, as in the tests below, the text
		// changes and only suggestions follow.
		MainActivity.mSearchView.setQuery(query, true);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Fragment now = main.getFragmentManager().findFragmentById(R.id.content_frame);
				return now instanceof SearchFragment && now != before;
			}
		}, 10000);
	}

	/**
	 * Reads the rows right after the click, with no wait. A query with no match in that tab gives
	 * an empty list, because rowTitles returns nothing for a missing adapter or zero rows.
	 */
	private List<String> tab(int tabId) {
		main.findViewById(tabId).performClick();
		return TestSupport.rowTitles((ListView) main.findViewById(R.id.favouriteslistView1), R.id.txtPrimary_SongTitle);
	}

	/** Taps a row of the search screen and waits for the screen it opens. */
	private ListView open(int tabId, int row) throws Exception {
		main.findViewById(tabId).performClick();
		ListView list = (ListView) main.findViewById(R.id.favouriteslistView1);
		// The null view with position and id both equal to row is enough for the list's item-click
		// listener.
		list.performItemClick(null, row, row);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Albums, artists and playlists all open a FavouritesAlbum screen, so one wait
				// serves every tab.
				return main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FavouritesAlbum;
			}
		}, 10000);
		// The opened screen's song list, looked up only after the wait so that it belongs to the
		// new screen.
		return (ListView) main.findViewById(R.id.list_song);
	}

	@Test
	public void typingSuggestsTheMatchesAndSubmittingShowsThemInTheirTabs() throws Exception {
		// With false the text changes without a submit, so only the suggestion list responds.
		MainActivity.mSearchView.setQuery("miles", false);
		final ListView suggestions = (ListView) main.findViewById(R.id.search_suggestions);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.shown(main, R.id.search_suggestions);
			}
		}, 10000);
		// Suggestion rows keep their title under txtSongTitle, not under the txtPrimary_SongTitle
		// id that result rows use.
		assertEquals(Arrays.asList("Beach Miles", "Road Miles"), TestSupport.rowTitles(suggestions, R.id.txtSongTitle));

		submit("miles");
		assertEquals(Arrays.asList("Beach Miles"), tab(R.id.songView1));
		assertEquals(Arrays.asList("Road Miles"), tab(R.id.albumView1));
		// "miles" matches one song and one album, and neither an artist nor a playlist, so both of
		// those tabs come back empty.
		assertEquals(0, tab(R.id.artistView1).size());
		assertEquals(0, tab(R.id.playlistView1).size());

		// A new search opens on its songs, and a tapped song is taken as one.
		submit("miles");
		((ListView) main.findViewById(R.id.favouriteslistView1)).performItemClick(null, 0, 0);
		// A found song tapped before it is a favourite only raises this toast and opens nothing.
		assertEquals("You have to add this song in favourites", ShadowToast.getTextOfLatestToast());

		// A query with no match leaves every tab empty rather than keeping the rows of the last
		// search.
		submit("zzz");
		assertEquals(0, tab(R.id.songView1).size());
		assertEquals(0, tab(R.id.albumView1).size());
		// An answer without its tracks section gives no tracks.
		assertNull(new ReemParser().parseSearchReponse("{\"ALBUM\":[]}", 0).get(0));
	}

	@Test
	public void foundAlbumsArtistsAndPlaylistsOpenAndAFoundSongPlays() throws Exception {
		submit("miles");
		// Row 0 of the album tab is the album "Road Miles"; its screen lists these three tracks in
		// this order.
		assertEquals(Arrays.asList("Morning Run", "Steady Stride", "Night Jog"),
				TestSupport.rowTitles(open(R.id.albumView1, 0), R.id.txtPrimary_SongTitle));

		// Leaving the screen while an album loads leaves the new screen in place.
		submit("miles");
		// The album is tapped and, with no wait, the home screen is picked at once, so the album
		// load is still running when the screen changes.
		main.findViewById(R.id.albumView1).performClick();
		((ListView) main.findViewById(R.id.favouriteslistView1)).performItemClick(null, 0, 0);
		main.selectItem(0);
		// Runs the switch to HomeFragment now, before the album load can finish and try to show
		// its screen.
		main.getFragmentManager().executePendingTransactions();
		// Gives the album load time to end, so the assertion checks that its late result did not
		// replace the home screen.
		TestSupport.idleFor(1000);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);

		submit("pacers");
		// "pacers" finds an artist, and row 0 of the artist tab opens a screen with that artist's
		// one song.
		assertEquals(Arrays.asList("Road Miles"), TestSupport.rowTitles(open(R.id.artistView1, 0), R.id.txtPrimary_SongTitle));

		// A playlist found by "evening" opens on its two songs.
		submit("evening");
		assertEquals(Arrays.asList("Morning Run", "Hill Climb"),
				TestSupport.rowTitles(open(R.id.playlistView1, 0), R.id.txtPrimary_SongTitle));

		// Only typing, with no submit; the suggestions that come back must be "Beach Miles" alone.
		MainActivity.mSearchView.setQuery("beach", false);
		final ListView suggestions = (ListView) main.findViewById(R.id.search_suggestions);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits on the exact titles rather than on visibility, since the suggestion list
				// may still hold the rows of an earlier query.
				return TestSupport.rowTitles(suggestions, R.id.txtSongTitle).equals(Arrays.asList("Beach Miles"));
			}
		}, 10000);
		// Builds row 0 through the adapter and clicks that view, which starts the song rather than
		// opening a search screen.
		suggestions.getAdapter().getView(0, null, suggestions).performClick();
		TestSupport.waitForSong("Beach Miles");
	}

	@Test
	public void theAddToPlaylistMenuItemHandsTheShownListToThePlaylistTapped() throws Exception {
		// topMenu is a static of MainActivity that holds the options menu of the screen shown.
		MenuItem add = MainActivity.topMenu.findItem(R.id.menu_add_to_playlist);
		assertTrue(add.isVisible());
		main.onOptionsItemSelected(add);
		// Lets the playlist chooser that the menu item opens come up before its views are looked
		// up.
		TestSupport.idleFor(100);
		// Makes a new playlist "Warm Up" in the chooser, saves it, and then taps row 0 of the
		// playlist list.
		main.findViewById(R.id.img_addPlayList).performClick();
		((EditText) main.findViewById(R.id.ed_playlistname)).setText("Warm Up");
		main.findViewById(R.id.imgbtn_savePlayList).performClick();
		((ListView) main.findViewById(R.id.lv_playlist)).performItemClick(null, 0, 0);
		// The new playlist ends up with the four top songs that the home screen was showing when
		// the menu item was picked.
		TestSupport.waitForRows(R.id.lv_playlist, "Morning Run", "Steady Stride", "Hill Climb", "Cool Down");
	}

}
