package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.white.sony.database.AlbumTable;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.ProgrammedListTable;
import in.white.sony.database.SongTable;
import in.white.sony.database.UserPlayListTable;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void songWithItsAlbumIsStoredAndReadBackThroughTheAppsDaos() throws Exception {
		DataBaseHelper db = DataBaseHelper.getSingleTonDatabase(TestSupport.app());
		assertSame(db, DataBaseHelper.getSingleTonDatabase(null));
		AlbumTable album = new AlbumTable();
		album.setAlbumId("201");
		album.setTitle("Road Miles");
		db.getAlbumTabaleDao().create(album);
		SongTable song = new SongTable();
		song.setTrackid("101");
		song.setSongTitle("Morning Run");
		song.setSong_url("http://localhost/content/128K/song101.mp3");
		song.setImage_uri("");
		song.setPanelImage_uri("");
		song.setYouTube_uri("null");
		song.setAlbum(album);
		db.getSongTableDao().create(song);

		SongTable stored = db.getSongTableDao().queryForEq("trackId", "101").get(0);
		assertEquals("Road Miles", stored.getAlbum().getTitle());
		assertEquals("http://localhost/content/128K/song101.mp3",
				CommonMethods.GetAlbumSongsFromDatabase(TestSupport.app(), "201", "A201")[0][Constants.SONG_URI]);
	}

	@Test
	public void theScreensRawStatementsRunOnTheSchema() throws Exception {
		DataBaseHelper db = DataBaseHelper.getSingleTonDatabase(TestSupport.app());
		for (String[] list : new String[][] { { "1", "program_list" }, { "2", "program_list" }, { "11", "banner_list" } }) {
			ProgrammedListTable row = new ProgrammedListTable();
			row.set_listid(list[0]);
			row.setList_type(list[1]);
			db.getProgrammedListTabaleDao().createOrUpdate(row);
		}
		// The splash's clean-up of program lists the server no longer names (banners stay).
		db.getProgrammedListTabaleDao().queryRaw(
				"DELETE FROM ProgrammedListTable where list_id not in (?,-1) and list_type != 'banner_list'", "1");
		assertEquals(2, db.getProgrammedListTabaleDao().queryForAll().size());

		UserPlayListTable playlist = new UserPlayListTable();
		playlist.setListId("p1");
		playlist.setIs_public("");
		db.getUserPlaylistTableDao().create(playlist);
		db.getUserPlaylistTableDao().queryRaw("update  UserPlaylistTable set Is_Public = 1 where playListId = ?", "p1");
		assertEquals("1", db.getUserPlaylistTableDao().queryForAll().get(0).getIs_public());
	}

}
