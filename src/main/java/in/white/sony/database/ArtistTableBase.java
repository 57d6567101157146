/*
 * Shared columns for artist rows. Without @DatabaseTable it is never a table itself, and
 * subclasses pick up its annotated fields.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * Column set shared by the artist tables. It has no table of its own, and the favourite flag comes
 * from SonyJiveTableBase.
 */
public class ArtistTableBase extends SonyJiveTableBase {

	/**
	 * Column names, defined once for the annotations and for queries.
	 */
	public static final String _ID = "_id";
	public static final String ARTIST_ID = "artistid";
	public static final String NAME = "name";
	public static final String IMGURI = "image_uri";
	public static final String OPEN_ID = "open_id";
	public static final String ROLE = "role";

	/**
	 * The generated row key is r_id. The field named id holds the artist id string.
	 */
	@DatabaseField(columnName = _ID, generatedId = true, unique = true, dataType = DataType.INTEGER_OBJ, canBeNull = false)
	protected Integer r_id;

	@DatabaseField(columnName = ARTIST_ID, dataType = DataType.STRING)
	protected String id;

	@DatabaseField(columnName = NAME, dataType = DataType.STRING)
	protected String name;

	@DatabaseField(columnName = IMGURI, dataType = DataType.STRING)
	protected String image_uri;

	@DatabaseField(columnName = OPEN_ID, dataType = DataType.STRING)
	protected String open_id;

	/**
	 * The role is stored as text, and no check here limits its values.
	 */
	@DatabaseField(columnName = ROLE, dataType = DataType.STRING)
	protected String role;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage_uri() {
		return image_uri;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage_uri(String image_uri) {
		this.image_uri = image_uri;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public void setRole(String role) {
		this.role = role;
	}

}
