/*
 * Maps the download queue table through ORMLite annotations. The string constants name the columns
 * so that queries built elsewhere use the same names as the annotations. A caller fills a row
 * through the setters and hands it to a DAO. It reads back only the song URL, title, artist and
 * image, which are what is needed to show or fetch the song. Status, time, type and flag have
 * setters but no getters, so this class only writes them.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per song queued for download. status holds a Constants.DWNLD_STATUS_* value, and
 * noti_id the id of the song's finished-download notification.
 */
@DatabaseTable(tableName = "DownloadQTable")
public class DownloadQTable {

	public static final String _ID = "_id";
	public static final String NOTI_ID = "noti_id";
	public static final String STATUS = "status";
	public static final String SNGURI = "song_uri";
	public static final String SNGTITL = "song_title";
	public static final String ARTSTNM = "artist_name";
	public static final String IMGURI = "image_uri";
	public static final String TIME = "time";
	public static final String TYPE = "type";
	public static final String FLAG = "flag";

	/**
	 * The key is null until the row is created, when ORMLite fills in the generated value; unique
	 * and canBeNull false keep it usable as the primary key.
	 */
	@DatabaseField(columnName = _ID, generatedId = true, unique = true, dataType = DataType.INTEGER_OBJ, canBeNull = false)
	private Integer id;

	/**
	 * Both ints are primitives, so a row saved without setting them stores 0 in these columns.
	 */
	@DatabaseField(columnName = NOTI_ID, dataType = DataType.INTEGER)
	private int noti_id;

	@DatabaseField(columnName = STATUS, dataType = DataType.INTEGER)
	private int status;

	/**
	 * The field name differs from its column, song_uri, so queries must use SNGURI rather than the
	 * field name.
	 */
	@DatabaseField(columnName = SNGURI, dataType = DataType.STRING)
	private String song_url;

	@DatabaseField(columnName = SNGTITL, dataType = DataType.STRING)
	private String songTitle;

	@DatabaseField(columnName = ARTSTNM, dataType = DataType.STRING)
	private String artistName;

	@DatabaseField(columnName = IMGURI, dataType = DataType.STRING)
	private String image_uri;

	/**
	 * Primitive long, so an unset time is stored as 0.
	 */
	@DatabaseField(columnName = TIME, dataType = DataType.LONG)
	private long time;

	@DatabaseField(columnName = TYPE, dataType = DataType.STRING)
	private String type;

	@DatabaseField(columnName = FLAG, dataType = DataType.INTEGER)
	private int flag;

	public DownloadQTable() {
	}

	public String getSong_url() {
		return song_url;
	}

	public String getSongTitle() {
		return songTitle;
	}

	public String getArtistName() {
		return artistName;
	}

	public String getImage_uri() {
		return image_uri;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSong_url(String song_url) {
		this.song_url = song_url;
	}

	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setImage_uri(String image_uri) {
		this.image_uri = image_uri;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
