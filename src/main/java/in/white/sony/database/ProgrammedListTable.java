/*
 * Maps program lists and banners through ORMLite, with list_id as the declared primary key instead
 * of a generated one. Callers must set every field before saving. They read back the id, item
 * type, title and uri. The list type, sequence number and banner thumbnail are only ever written
 * through this class.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per program list or banner, keyed by the server's program id, so each refresh updates
 * the row in place.
 */
@DatabaseTable(tableName = "ProgrammedListTable")
public class ProgrammedListTable {

	public static final String LIST_ID = "list_id";
	public static final String LIST_TYPE = "list_type";
	public static final String SEQUENCE_NUMBER = "sequence_number";
	public static final String ITEM_TYPE = "item_type";
	public static final String TITLE = "title";
	public static final String URI = "uri";
	public static final String BANNER_THUMBNAIL = "banner_thumbnail";

	/**
	 * Nothing generates this key, so set_listid must be called before the row is created; two
	 * saves with the same value address the same row.
	 */
	@DatabaseField(columnName = LIST_ID, id = true, dataType = DataType.STRING)
	private String list_id;

	@DatabaseField(columnName = LIST_TYPE, dataType = DataType.STRING)
	private String list_type;

	/**
	 * A primitive int, so an unset sequence is stored as 0.
	 */
	@DatabaseField(columnName = SEQUENCE_NUMBER, dataType = DataType.INTEGER)
	private int sequence_number;

	@DatabaseField(columnName = ITEM_TYPE, dataType = DataType.STRING)
	private String item_type;

	@DatabaseField(columnName = TITLE, dataType = DataType.STRING)
	private String title;

	@DatabaseField(columnName = URI, dataType = DataType.STRING)
	private String uri;

	@DatabaseField(columnName = BANNER_THUMBNAIL, dataType = DataType.STRING)
	private String banner_thumbnail;

	public ProgrammedListTable() {
	}

	public String get_listid() {
		return list_id;
	}

	public String getItem_type() {
		return item_type;
	}

	public String getTitle() {
		return title;
	}

	public String getUri() {
		return uri;
	}

	public void set_listid(String list_id) {
		this.list_id = list_id;
	}

	public void setList_type(String list_type) {
		this.list_type = list_type;
	}

	public void setSequence_number(int sequence_number) {
		this.sequence_number = sequence_number;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setBanner_thumbnail(String banner_thumbnail) {
		this.banner_thumbnail = banner_thumbnail;
	}

}
