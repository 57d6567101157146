/*
 * Supplies the generated id, the foreign video reference and the item id column to link tables;
 * ORMLite reads these annotated fields when it maps a subclass table.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * This links a playlist item id to a video row. Subclasses add the table name and the playlist
 * column.
 */
public class PlaylistVideoLinkBase {

	public static final String TRACKID = "trackId";
	public static final String LST_DTL_ID = "itemid";
	public static final String _ID = "_id";

	@DatabaseField(canBeNull = false, generatedId = true, columnName = _ID, dataType = DataType.INTEGER_OBJ, unique = true)
	protected Integer id;

	/**
	 * Stored as the referenced VideoTable row's trackId value, not its generated id, and loaded
	 * automatically whenever a link row is read.
	 */
	@DatabaseField(columnName = TRACKID, foreign = true, foreignAutoRefresh = true, foreignColumnName = "trackId")
	protected VideoTable trackid;

	@DatabaseField(columnName = LST_DTL_ID, dataType = DataType.STRING)
	protected String auto_id;

	public PlaylistVideoLinkBase() {
	}

}
