/*
 * An ORMLite entity for the AlbumTable table. The column-name constants feed both the field
 * annotations and any query that names a column, so each name is defined once.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per album. Songs point at an album through its albmId, not through the generated _id.
 * The favourite flag comes from SonyJiveTableBase.
 */
@DatabaseTable(tableName = "AlbumTable")
public class AlbumTable extends SonyJiveTableBase {

	/**
	 * Changing any of these strings renames the column, so an existing database would no longer
	 * match until it is rebuilt.
	 */
	public static final String _ID = "_id";
	public static final String ALBUM_ID = "albmId";
	public static final String IMGURI = "image_uri";
	public static final String PRIMARY_ARTIST = "primary_artist";
	public static final String TITLE = "title";
	public static final String LABEL_COLLECTION_CODE = "label_collection_code";
	public static final String ARTIST_ID = "artistid";
	public static final String OPEN_ID = "open_id";
	public static final String ITEM_COUNT = "item_count";
	public static final String LIST_ID = "program_list_id";

	/**
	 * The database assigns the id when the row is created; nothing here reads or sets it.
	 */
	@DatabaseField(columnName = _ID, generatedId = true, unique = true, dataType = DataType.INTEGER_OBJ, canBeNull = false)
	private Integer id;

	/**
	 * The albmId column has no unique constraint, so the same album can be stored in more than one
	 * row.
	 */
	@DatabaseField(columnName = ALBUM_ID, dataType = DataType.STRING)
	private String albumId;

	@DatabaseField(columnName = IMGURI, dataType = DataType.STRING)
	private String image_uri;

	@DatabaseField(columnName = PRIMARY_ARTIST, dataType = DataType.STRING)
	private String primary_artist;

	@DatabaseField(columnName = TITLE, dataType = DataType.STRING)
	private String title;

	@DatabaseField(columnName = LABEL_COLLECTION_CODE, dataType = DataType.STRING)
	private String label_collection_code;

	@DatabaseField(columnName = ARTIST_ID, dataType = DataType.STRING)
	private String artistid;

	/**
	 * Kept in the open_id column, though the field is named album_open_id.
	 */
	@DatabaseField(columnName = OPEN_ID, dataType = DataType.STRING)
	private String album_open_id;

	/**
	 * The count is stored as text, so sorting by this column is alphabetical: "10" comes before
	 * "9".
	 */
	@DatabaseField(columnName = ITEM_COUNT, dataType = DataType.STRING)
	private String item_count;

	/**
	 * The list is kept as plain text and, like item_count, has a setter but no getter here.
	 */
	@DatabaseField(columnName = LIST_ID, dataType = DataType.STRING)
	private String programListID;

	/**
	 * ORMLite needs the no-argument constructor to build rows read from the database.
	 */
	public AlbumTable() {
	}

	public String getAlbumId() {
		return albumId;
	}

	public String getImage_uri() {
		return image_uri;
	}

	public String getPrimary_artist() {
		return primary_artist;
	}

	public String getTitle() {
		return title;
	}

	public String getLabel_collection_code() {
		return label_collection_code;
	}

	public String getArtistid() {
		return artistid;
	}

	public String getAlbum_open_id() {
		return album_open_id;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setImage_uri(String image_uri) {
		this.image_uri = image_uri;
	}

	public void setPrimary_artist(String primary_artist) {
		this.primary_artist = primary_artist;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLabel_collection_code(String label_collection_code) {
		this.label_collection_code = label_collection_code;
	}

	public void setArtistid(String artistid) {
		this.artistid = artistid;
	}

	public void setAlbum_open_id(String album_open_id) {
		this.album_open_id = album_open_id;
	}

	public void setItem_count(String item_count) {
		this.item_count = item_count;
	}

	public void setProgramListID(String programListID) {
		this.programListID = programListID;
	}

}
