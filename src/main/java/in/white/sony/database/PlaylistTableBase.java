/*
 * Declares the columns common to playlist tables as a plain class; ORMLite picks up annotated
 * superclass fields when it maps a subclass that carries a table annotation. The fields are
 * protected so subclasses can use them directly. Callers fill a row through the setters and read
 * back the list id, creator, image and title. The constants give the column names for building
 * queries.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * Column set shared by the playlist tables; each subclass names its own table. The favourite flag
 * comes from SonyJiveTableBase.
 */
public class PlaylistTableBase extends SonyJiveTableBase {

	public static final String _ID = "_id";
	public static final String LIST_ID = "playListId";
	public static final String ALPHA = "alpha";
	public static final String CREATED_BY = "created_by";
	public static final String IMGURI = "image_uri";
	public static final String TITLE = "title";
	public static final String ITEM_TYPE = "item_type";
	public static final String LIST_TYPE = "list_type";
	public static final String IS_MINE = "is_mine";

	/**
	 * Each subclass table gets its own _id column from this declaration; the key is generated on
	 * insert and is null before the row is created.
	 */
	@DatabaseField(columnName = _ID, generatedId = true, unique = true, dataType = DataType.INTEGER_OBJ, canBeNull = false)
	protected Integer id;

	/**
	 * The list's own identifier, kept apart from the generated _id; getListId and setListId work
	 * on this value, not on the row key.
	 */
	@DatabaseField(columnName = LIST_ID, dataType = DataType.STRING)
	protected String listId;

	@DatabaseField(columnName = ALPHA, dataType = DataType.STRING)
	protected String alpha;

	@DatabaseField(columnName = CREATED_BY, dataType = DataType.STRING)
	protected String created_by;

	@DatabaseField(columnName = IMGURI, dataType = DataType.STRING)
	protected String imageUri;

	@DatabaseField(columnName = TITLE, dataType = DataType.STRING)
	protected String title;

	@DatabaseField(columnName = ITEM_TYPE, dataType = DataType.STRING)
	protected String item_type;

	@DatabaseField(columnName = LIST_TYPE, dataType = DataType.STRING)
	protected String list_type;

	/**
	 * A column default of 0 means a row inserted without this value reads back as false, which
	 * also matches the Java default for the field.
	 */
	@DatabaseField(columnName = IS_MINE, dataType = DataType.BOOLEAN, defaultValue = "0")
	protected boolean is_mine;

	public String getListId() {
		return listId;
	}

	public String getCreated_by() {
		return created_by;
	}

	public String getImageUri() {
		return imageUri;
	}

	public String getTitle() {
		return title;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public void setCreated_by(String created_by) {
		this.created_by = created_by;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public void setList_type(String list_type) {
		this.list_type = list_type;
	}

	/**
	 * Spelled setIs_Mine, with a capital M, while the field and the column are is_mine.
	 */
	public void setIs_Mine(boolean is_mine) {
		this.is_mine = is_mine;
	}

}
