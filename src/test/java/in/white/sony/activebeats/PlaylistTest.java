/*
 * Robolectric tests for playlists and favourites. The first test creates playlists, fills them
 * from a song menu, an album menu and the player queue, then plays, trims and deletes them,
 * checking the rows shown and the records the gateway keeps. The second test adds a song, album,
 * artist and playlist to the favourites and then removes each one. Both walk the app through
 * selectItem menu numbers and row menus chosen with TestSupport.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PlaylistTest {

	MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		main = TestSupport.startSignedIn().get();
	}

	/**
	 * Switches the main screen by menu position (0 home, 1 favourites, 2 playlists, 3 player
	 * queue) and idles 100 ms for the fragment to appear.
	 */
	private void open(int menuItem) throws Exception {
		main.selectItem(menuItem);
		TestSupport.idleFor(100);
	}

	private ListView list(int id) {
		return (ListView) main.findViewById(id);
	}

	/**
	 * Titles of a list's rows, read from txtPrimary_SongTitle.
	 */
	private List<String> rows(int listId) {
		return TestSupport.rowTitles(list(listId), R.id.txtPrimary_SongTitle);
	}

	/**
	 * Taps add, types the name and saves; empty and duplicate names end with a toast instead of a
	 * new row.
	 */
	private void createPlaylist(String name) throws Exception {
		main.findViewById(R.id.img_addPlayList).performClick();
		((EditText) main.findViewById(R.id.ed_playlistname)).setText(name);
		main.findViewById(R.id.imgbtn_savePlayList).performClick();
		TestSupport.idleFor(100);
	}

	/** Picks a home list row's menu item, then the playlist it asks for. */
	private void fromHomeRowToPlaylist(int homeRow, int menuItem, int playlistRow) throws Exception {
		TestSupport.chooseFromRowMenu(list(R.id.pulltorefreshlistview1), homeRow, menuItem);
		tapPlaylist(playlistRow);
	}

	/**
	 * Clicks a row of the playlist picker by position with a null view, idling before and after so
	 * the list exists and the add can finish.
	 */
	private void tapPlaylist(int playlistRow) throws Exception {
		TestSupport.idleFor(100);
		list(R.id.lv_playlist).performItemClick(null, playlistRow, playlistRow);
		TestSupport.idleFor(100);
	}

	@Test
	public void playlistsAreMadeFilledFromThreePlacesPlayedTrimmedAndDeletedOnceNoLongerFavourite() throws Exception {
		open(2);
		createPlaylist("Run Mix");
		// Names are compared ignoring case, so "run mix" clashes with "Run Mix".
		createPlaylist("run mix");
		assertEquals("Playlist by this name already exists; request to add songs to existing or rename this one",
				ShadowToast.getTextOfLatestToast());
		createPlaylist("");
		assertEquals("Request to enter playlist title or name.", ShadowToast.getTextOfLatestToast());
		createPlaylist("Cool Off");
		// Playlists are listed in creation order.
		assertEquals(Arrays.asList("Run Mix", "Cool Off"), rows(R.id.lv_playlist));

		// A song from its menu, an album, and the player queue.
		open(0);
		// Home row 2 ("Hill Climb") goes into "Run Mix" (row 0), then into "Cool Off" (row 1).
		fromHomeRowToPlaylist(2, R.id.menu_addto_plyst, 0);
		open(0);
		fromHomeRowToPlaylist(2, R.id.menu_addto_plyst, 1);
		open(0);
		// An ACTION_DOWN on btnRight switches the home rows to albums, so row 0's menu adds that
		// album's three songs.
		main.findViewById(R.id.btnRight).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		fromHomeRowToPlaylist(0, R.id.menu_addalbumtoplst, 0);
		TestSupport.waitForRows(R.id.lv_playlist, "Hill Climb", "Morning Run", "Steady Stride", "Night Jog");
		open(0);
		// Queues home row 3, then adds the player queue to "Run Mix" from the queue screen,
		// appending "Cool Down".
		TestSupport.chooseFromRowMenu(list(R.id.pulltorefreshlistview1), 3, R.id.menu_q);
		open(3);
		PlayerQueueFragment.imgBtn_Add.performClick();
		tapPlaylist(0);
		TestSupport.waitForRows(R.id.lv_playlist, "Hill Climb", "Morning Run", "Steady Stride", "Night Jog", "Cool Down");
		assertEquals("5 Songs", TestSupport.text(main, R.id.tv_no_of_songs));
		// The open playlist's id is read from the static field and used to count its records at
		// the gateway.
		String runMix = MyPlayListFragment.staticPlayListId;
		assertEquals(5, TestSupport.gateway().find("playlistsong", "playlist_id", runMix).size());

		// Inside a playlist this button plays it after a confirmation, queueing all five songs and
		// starting with the first.
		main.findViewById(R.id.img_addPlayList).performClick();
		TestSupport.confirm();
		TestSupport.waitForSong("Hill Climb");
		assertEquals(5, Constants.player_queue.size());

		// A song removed from one playlist stays in the other.
		list(R.id.lv_playlist).getAdapter().getView(0, null, list(R.id.lv_playlist))
				.findViewById(R.id.ib_remove_tracks_playlist).performClick();
		// Removing "Hill Climb" from "Run Mix" removes its record at the gateway, but "Cool Off"
		// keeps its copy.
		TestSupport.confirm();
		assertEquals(Arrays.asList("Morning Run", "Steady Stride", "Night Jog", "Cool Down"), rows(R.id.lv_playlist));
		assertEquals(4, TestSupport.gateway().find("playlistsong", "playlist_id", runMix).size());
		main.findViewById(R.id.iv_playlist_songs_back).performClick();
		tapPlaylist(1);
		assertEquals(Arrays.asList("Hill Climb"), rows(R.id.lv_playlist));

		// A workout started from a playlist plays its first song.
		main.findViewById(R.id.iv_playlist_songs_back).performClick();
		tapPlaylist(0);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(
				LocationManager.GPS_PROVIDER, true);
		// Start workout leads to ChooseWorkout; with "Hill Climb" gone, the playlist's first song
		// is now "Morning Run".
		main.findViewById(R.id.btn_start_workout).performClick();
		TestSupport.idleFor(100);
		main.findViewById(R.id.Running_Workout).performClick();
		TestSupport.waitForSong("Morning Run");

		// New playlists start among the favourites, so deleting one waits for its removal from them.
		open(2);
		// Every new playlist is added to the favourites, so deleting "Run Mix" is refused while it
		// is still there.
		TestSupport.chooseFromRowMenu(list(R.id.lv_playlist), 0, R.id.menu_deleteplst);
		TestSupport.confirm();
		assertEquals("This Playlist is in My Favourite, Please remove it first from favourites",
				ShadowToast.getTextOfLatestToast());
		open(1);
		main.findViewById(R.id.playlistView).performClick();
		// Played from the favourites, the playlist's songs keep their durations.
		list(R.id.favouriteslistView).performItemClick(null, 0, 0);
		// Opening a favourite playlist shows it in FavouritesAlbum, whose play-all asks for
		// confirmation.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FavouritesAlbum;
			}
		}, 10000);
		main.findViewById(R.id.artistalbumPlayAll).performClick();
		TestSupport.confirm();
		// Durations survive into the queue, e.g. "3:45" for the first song.
		assertEquals("3:45", Constants.player_queue.get(0)[Constants.SONG_DURATION]);
		open(1);
		main.findViewById(R.id.playlistView).performClick();
		// After removal from the favourites only "Cool Off" is left, so the delete below succeeds.
		TestSupport.chooseFromRowMenu(list(R.id.favouriteslistView), 0, R.id.menu_removeplaylistfromfavourites);
		TestSupport.confirm();
		assertEquals(Arrays.asList("Cool Off"), rows(R.id.favouriteslistView));
		open(2);
		TestSupport.chooseFromRowMenu(list(R.id.lv_playlist), 0, R.id.menu_deleteplst);
		TestSupport.confirm();
		assertEquals(Arrays.asList("Cool Off"), rows(R.id.lv_playlist));
		TestSupport.idleFor(500);
		// The delete is also sent to the gateway, recorded as "DELETPL:" plus the playlist id.
		assertTrue(TestSupport.gateway().counters.containsKey("DELETPL:" + runMix));
	}

	@Test
	public void favouritesTabsShowWhatWasAddedAndEmptyAfterRemoval() throws Exception {
		ListView home = list(R.id.pulltorefreshlistview1);
		// Adding the same song twice gives the "already added" toast the second time.
		TestSupport.chooseFromRowMenu(home, 1, R.id.menu_favorite);
		assertEquals("Song is added to My Favourites", ShadowToast.getTextOfLatestToast());
		TestSupport.chooseFromRowMenu(home, 1, R.id.menu_favorite);
		assertEquals("Song already added to My Favourites", ShadowToast.getTextOfLatestToast());
		// Each ACTION_DOWN on btnRight moves the home rows on: the first to albums, the second to
		// artists.
		main.findViewById(R.id.btnRight).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		TestSupport.chooseFromRowMenu(home, 1, R.id.menu_favorite);
		assertEquals("Album is added to My Favourites", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.btnRight).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		TestSupport.chooseFromRowMenu(home, 0, R.id.menu_favorite);
		assertEquals("Artist is added to My Favourites", ShadowToast.getTextOfLatestToast());
		open(2);
		// A new playlist goes into the favourites on its own, which the playlist tab shows.
		createPlaylist("Sprints");

		open(1);
		assertEquals(Arrays.asList("Steady Stride"), rows(R.id.favouriteslistView));
		main.findViewById(R.id.albumView).performClick();
		assertEquals(Arrays.asList("Lung Power"), rows(R.id.favouriteslistView));
		main.findViewById(R.id.artistView).performClick();
		assertEquals(Arrays.asList("The Pacers"), rows(R.id.favouriteslistView));
		main.findViewById(R.id.playlistView).performClick();
		assertEquals(Arrays.asList("Sprints"), rows(R.id.favouriteslistView));
		// An empty playlist offers nothing to play.
		list(R.id.favouriteslistView).performItemClick(null, 0, 0);
		// Waits for FavouritesAlbum; for an empty playlist the play-all button stays hidden.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FavouritesAlbum;
			}
		}, 10000);
		assertFalse(TestSupport.shown(main, R.id.artistalbumPlayAll));

		// Opened again, the screen shows the songs and a tap plays one.
		open(1);
		list(R.id.favouriteslistView).performItemClick(null, 0, 0);
		TestSupport.idleFor(100);
		// The song tab is back on screen, and tapping its song goes straight to ChooseWorkout.
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ChooseWorkout);

		// Leaving while an album loads leaves the new screen in place.
		open(1);
		// Opens the album favourite and switches to home before it loads; HomeFragment must stay
		// in content_frame.
		main.findViewById(R.id.albumView).performClick();
		list(R.id.favouriteslistView).performItemClick(null, 0, 0);
		main.selectItem(0);
		main.getFragmentManager().executePendingTransactions();
		TestSupport.idleFor(1000);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
		open(1);

		// Each pair is a favourites tab and the menu item that removes its row.
		int[][] removals = { { R.id.songView, R.id.menu_removefromfavourites },
				{ R.id.albumView, R.id.menu_removealbumfromfavourites },
				{ R.id.artistView, R.id.menu_removeartistfromfavourites },
				{ R.id.playlistView, R.id.menu_removeplaylistfromfavourites } };
		// Each tab holds exactly one entry; removing row 0 and reopening the tab must leave it
		// empty.
		for (int[] removal : removals) {
			main.findViewById(removal[0]).performClick();
			TestSupport.chooseFromRowMenu(list(R.id.favouriteslistView), 0, removal[1]);
			TestSupport.confirm();
			main.findViewById(removal[0]).performClick();
			assertEquals(0, rows(R.id.favouriteslistView).size());
		}
	}

}
