/*
 * Records per-track activity as an ORMLite table, with one row per unique track id. Each row holds
 * stream, video-stream and download counts, a yes/no flag for each of those actions, and an
 * online/offline text marker. Identity in hashCode and equals comes only from the track id, so two
 * instances for the same track are treated as the same entry.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "StreamedSongs")
public class StreamedSongs {

	public StreamedSongs() {
	}

	public static final String _ID = "_id";
	public static final String STREAMCOUNT = "streamcount";
	public static final String DOWNLOADCOUNT = "downloadcount";
	public static final String VIDEOSTREAMCOUNT = "videostreamcount";
	public static final String TRACKID = "trackId";
	public static final String isDOWNLOAD = "isdownload";
	public static final String isSTREAMED = "isstreamed";
	public static final String isVIDEOSTREAMED = "isvideostreamed";
	public static final String iOnlineOrOffline = "0";

	/**
	 * The database generates this id on insert; it stays null until the row is saved.
	 */
	@DatabaseField(columnName = _ID, generatedId = true, unique = true, dataType = DataType.INTEGER_OBJ, canBeNull = false)
	protected Integer id;

	/**
	 * The unique, non-null track id is the key that callers match rows on, and both hashCode and
	 * equals read it.
	 */
	@DatabaseField(canBeNull = false, columnName = TRACKID, dataType = DataType.STRING, unique = true)
	protected String trackid;

	/**
	 * The counts are Integer objects. They are null on a fresh Java object even though the schema
	 * declares a default of 0, so getStreamCount and its siblings can return null before a value
	 * is set or loaded.
	 */
	@DatabaseField(columnName = STREAMCOUNT, dataType = DataType.INTEGER_OBJ, defaultValue = "0")
	protected Integer streamcount;

	@DatabaseField(columnName = VIDEOSTREAMCOUNT, dataType = DataType.INTEGER_OBJ, defaultValue = "0")
	protected Integer videostreamcount;

	@DatabaseField(columnName = DOWNLOADCOUNT, dataType = DataType.INTEGER_OBJ, defaultValue = "0")
	protected Integer downloadcount;

	/**
	 * The columns allow null, but the fields are primitive booleans, so they read as false until
	 * they are set.
	 */
	@DatabaseField(canBeNull = true, columnName = isDOWNLOAD, dataType = DataType.BOOLEAN)
	protected boolean isdownload;

	@DatabaseField(canBeNull = true, columnName = isSTREAMED, dataType = DataType.BOOLEAN)
	protected boolean isstreamed;

	@DatabaseField(canBeNull = true, columnName = isVIDEOSTREAMED, dataType = DataType.BOOLEAN)
	protected boolean isvideostreamed;

	/**
	 * The column name is written inline rather than through one of the constants above.
	 */
	@DatabaseField(canBeNull = true, columnName = "OnlineOrOffline", dataType = DataType.STRING)
	protected String OnlineOrOffline;

	public Integer getStreamCount() {
		return streamcount;
	}

	public Integer getDownloadCount() {
		return downloadcount;
	}

	public Integer getId() {
		return id;
	}

	public Integer getVideoStreamCount() {
		return videostreamcount;
	}

	public String getTrackid() {
		return trackid;
	}

	public boolean getdownloadFlag() {
		return isdownload;
	}

	public boolean getstreameFlag() {
		return isstreamed;
	}

	public boolean getVideostreameFlag() {
		return isvideostreamed;
	}

	public String getOnlineOrOffline() {
		return OnlineOrOffline;
	}

	/**
	 * Throws NullPointerException while trackid is null.
	 */
	@Override
	public int hashCode() {
		return trackid.hashCode();
	}

	/**
	 * A null or non-StreamedSongs argument throws inside the try, prints the stack trace and
	 * returns false. Rows with the same track id compare equal whatever their counts.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			final StreamedSongs id = (StreamedSongs) o;
			return this.trackid.equals(id.getTrackid());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setStreamCount(Integer streamcount) {
		this.streamcount = streamcount;
	}

	public void setVideoStreamCount(Integer videostreamcount) {
		this.videostreamcount = videostreamcount;
	}

	public void setDownloadCount(Integer downloadcount) {
		this.downloadcount = downloadcount;
	}

	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}

	public void setdownloadFlag(boolean isdownload) {
		this.isdownload = isdownload;
	}

	public void setstreameFlag(boolean isstreamed) {
		this.isstreamed = isstreamed;
	}

	public void setVideostreameFlag(boolean isvideostreamed) {
		this.isvideostreamed = isvideostreamed;
	}

	public void setOnlineOrOffline(String onlineorOffline) {
		OnlineOrOffline = onlineorOffline;
	}

}
