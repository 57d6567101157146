/*
 * Keeps a per-track counter in the StreamedVideo table, with one row per unique track id. Equality
 * and hashing use only that track id.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "StreamedVideo")
public class StreamedVideo {

	public StreamedVideo() {
	}

	public static final String _ID = "_id";
	public static final String COUNT = "count";
	public static final String TRACKID = "trackId";

	@DatabaseField(columnName = _ID, generatedId = true, unique = true, dataType = DataType.INTEGER_OBJ, canBeNull = false)
	protected Integer id;

	/**
	 * The schema default is 1, but the Java field stays null until it is set or loaded.
	 */
	@DatabaseField(columnName = COUNT, dataType = DataType.INTEGER_OBJ, defaultValue = "1")
	protected Integer count;

	@DatabaseField(canBeNull = false, columnName = TRACKID, dataType = DataType.STRING, unique = true)
	protected String trackid;

	public Integer getCount() {
		return count;
	}

	public Integer getId() {
		return id;
	}

	public String getTrackid() {
		return trackid;
	}

	/**
	 * Throws NullPointerException while trackid is null.
	 */
	@Override
	public int hashCode() {
		return trackid.hashCode();
	}

	/**
	 * A null or non-StreamedVideo argument is caught, its stack trace is printed, and the method
	 * returns false.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			final StreamedVideo id = (StreamedVideo) o;
			return this.trackid.equals(id.getTrackid());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}

}
