/*
 * Tests ReemParser on raw response strings. A response is a braced block whose "##" header is
 * followed by records split on "&&", each holding "key::value" fields split on ";;". Field lookups
 * ignore case, a missing field reads as " " and an empty value as "null". saveSongs turns parsed
 * records into song rows, picking the smaller image as IMAGE_URI and the larger as IMAGE_URI2 and
 * leaving records without images as all-null rows.
 */
package in.white.sony.activebeats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.white.sony.database.DataBaseHelper;
import in.white.sony.reemparser.ReemParser;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GatewayTest {

	ReemParser parser = new ReemParser();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Opens the database singleton before the saveSongs test runs.
		DataBaseHelper.getSingleTonDatabase(TestSupport.app());
	}

	@Test
	public void recordGrammar() {
		// A response that is not a braced block parses to null, not an empty list.
		assertNull(parser.parseReponse("Failed"));
		// A header-only response still yields one record, whose lookups all give " ".
		String[][] empty = parser.parseReponse("{##count::0##}").get(0);
		assertEquals(" ", parser.getValueofRecord(empty, "title"));
		ArrayList<String[][]> records = parser.parseReponse("{##count::2##trackid::11;;displaytitle::A;;youtubeuri::&&trackid::12}");
		assertEquals(2, records.size());
		// Stored as "displaytitle" but found under "DisplayTitle".
		assertEquals("A", parser.getValueofRecord(records.get(0), "DisplayTitle"));
		assertEquals("null", parser.getValueofRecord(records.get(0), "youtubeuri"));
		// The second record holds only trackid, so displaytitle falls back to " ".
		assertEquals(" ", parser.getValueofRecord(records.get(1), "displaytitle"));
	}

	@Test
	public void theSmallerImageIsTheThumbnailAndRecordsWithoutImagesAreSkipped() {
		String[][] songs = parser.saveSongs(parser.parseReponse("{##tracks::2##trackid::1;;displaytitle::Big First;;"
				+ "imageuri1::r/big.jpg[h:400;w:400];;imageuri2::r/small.jpg[h:100;w:100];;trackiduri::r/one.mp3&&"
				+ "trackid::2;;displaytitle::No Art;;trackiduri::r/two.mp3}"), "banner", TestSupport.app());
		// The 100x100 image wins as the thumbnail; its "r/" path segment is dropped when joined to
		// strBaseUrl.
		assertEquals(Constants.strBaseUrl + "small.jpg", songs[0][Constants.IMAGE_URI]);
		assertEquals(Constants.strBaseUrl + "big.jpg", songs[0][Constants.IMAGE_URI2]);
		// "No Art" has no imageuri fields, so its row of nine columns is left entirely null.
		assertEquals(Arrays.asList(new String[9]), Arrays.asList(songs[1]));
	}

}
