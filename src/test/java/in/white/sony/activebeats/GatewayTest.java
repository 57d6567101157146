package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.white.sony.database.DataBaseHelper;
import in.white.sony.reemparser.HTTPConnector;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GatewayTest {

	ReemParser parser = new ReemParser();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.gateway();
		DataBaseHelper.getSingleTonDatabase(TestSupport.app());
	}

	@Test
	public void programListsComeFromTheStandInAndAreStored() throws Exception {
		parser.saveProgramList(parser.getRecord(ReemConstants.getProgramlist, TestSupport.app()), Constants.PROGRAM_LIST,
				TestSupport.app());

		assertEquals("Top Songs", Constants.astrListTitle[0][Constants.LIST_TITLE]);
		assertEquals("album", Constants.astrListTitle[1][Constants.LIST_ITEM_TYPE]);
		assertEquals(3, MainActivity.iNoOfLists);
		String[] song = Constants.astrProgramListSong.get(0)[0];
		assertEquals("Morning Run", song[Constants.SONG_TITILE]);
		assertEquals(Constants.strBaseUrl + "128K/song101.mp3", song[Constants.SONG_URI]);
		assertEquals(Constants.strBaseUrl + "images/t101.jpg", song[Constants.IMAGE_URI]);
		assertEquals("Road Miles", Constants.astrProgramListSong.get(1)[0][Constants.ALBUM_TITLE]);
		assertEquals("302", Constants.astrProgramListSong.get(2)[1][Constants.ARTIST_ID]);
		assertEquals(4, DataBaseHelper.getSingleTonDatabase(null).getSongTableDao().queryForAll().size());
		assertEquals(3, DataBaseHelper.getSingleTonDatabase(null).getProgrammedListTabaleDao().queryForAll().size());

		// An album's tracks are stored as its songs.
		String[][] tracks = parser.saveSongs(parser.getRecord(ReemConstants.getAlbumTracks + "202", TestSupport.app()),
				"album", TestSupport.app());
		assertEquals(3, tracks.length);
		assertEquals(3, CommonMethods.GetAlbumSongsFromDatabase(TestSupport.app(), "202", "A202").length);
	}

	@Test
	public void searchFindsSongsAlbumsArtistsAndPlaylistsByName() {
		ArrayList<ArrayList<String[]>> found = parser.getSearchRecord(ReemConstants.searchdetails + "miles", 0,
				TestSupport.app());
		assertEquals("Beach Miles", found.get(0).get(0)[1]);
		assertEquals(Constants.strBaseUrl + "128K/song106.mp3", found.get(0).get(0)[4]);
		assertEquals("Road Miles", found.get(1).get(0)[1]);
		assertEquals(0, found.get(2).size());

		found = parser.getSearchRecord(ReemConstants.searchdetails + "evening jog", 0, TestSupport.app());
		assertEquals("701", found.get(3).get(0)[3]);
	}

	@Test
	public void unknownIdsGiveAnEmptyAnswerAndAStoppedServerGivesFailed() throws Exception {
		assertNull(parser.getRecord(ReemConstants.getAlbumTracks + "999", TestSupport.app()));
		assertNull(CommonMethods.DownloadAlbumSongs("999", TestSupport.app()));

		TestSupport.stopGateway();
		assertEquals("Failed", new HTTPConnector(TestSupport.app()).getResponse(ReemConstants.getProgramlist));
		TestSupport.idleFor(100);
		Intent broadcast = shadowOf(TestSupport.app()).getBroadcastIntents().get(0);
		assertEquals(Constants.ERR_SERVER, broadcast.getAction());
	}

	@Test
	public void recordGrammar() {
		assertNull(parser.parseReponse("Failed"));
		String[][] empty = parser.parseReponse("{##count::0##}").get(0);
		assertEquals(" ", parser.getValueofRecord(empty, "title"));
		ArrayList<String[][]> records = parser.parseReponse("{##count::2##trackid::11;;displaytitle::A;;youtubeuri::&&trackid::12}");
		assertEquals(2, records.size());
		assertEquals("A", parser.getValueofRecord(records.get(0), "DisplayTitle"));
		assertEquals("null", parser.getValueofRecord(records.get(0), "youtubeuri"));
		assertEquals(" ", parser.getValueofRecord(records.get(1), "displaytitle"));
	}

	@Test
	public void theSmallerImageIsTheThumbnailAndRecordsWithoutImagesAreSkipped() {
		String[][] songs = parser.saveSongs(parser.parseReponse("{##tracks::2##trackid::1;;displaytitle::Big First;;"
				+ "imageuri1::r/big.jpg[h:400;w:400];;imageuri2::r/small.jpg[h:100;w:100];;trackiduri::r/one.mp3&&"
				+ "trackid::2;;displaytitle::No Art;;trackiduri::r/two.mp3}"), "banner", TestSupport.app());
		assertEquals(Constants.strBaseUrl + "small.jpg", songs[0][Constants.IMAGE_URI]);
		assertEquals(Constants.strBaseUrl + "big.jpg", songs[0][Constants.IMAGE_URI2]);
		assertEquals(Arrays.asList(new String[9]), Arrays.asList(songs[1]));
	}

	@Test
	public void passwordAndVersionRules() {
		assertEquals("runfast1", CommonMethods.getDeCryptedPassword(CommonMethods.getEnCryptedPassword("runfast1")));
		CommonMethods.getDeCryptedPassword(" ");
		CommonMethods.getDeCryptedPassword("null");
		assertTrue(CommonMethods.CheckForceUpgrade("4.0.18", "5.0.0"));
		assertFalse(CommonMethods.CheckForceUpgrade("4.0.18", "4.1.0"));
		assertTrue(CommonMethods.isUpdateAvailable("4.0.19", TestSupport.app()));
		assertFalse(CommonMethods.isUpdateAvailable("4.0.18", TestSupport.app()));
		assertFalse(CommonMethods.isUpdateAvailable("3.9", TestSupport.app()));
	}

}
