/*
 * Maps a table of deletion records through ORMLite annotations: each row gets a generated integer
 * id and up to three string keys, which callers fill through the setters before saving, so a
 * deletion can later be matched by those keys.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Records a deletion as three keys, for example ("PlayListSongs", playlist id, track URL).
 */
@DatabaseTable(tableName = "DeletedRecordsTable")
public class DeletedRecordsTable {

	/**
	 * The database generates this key on insert, so it stays null until the row has been created.
	 */
	@DatabaseField(columnName = "_id", generatedId = true, unique = true, dataType = DataType.INTEGER_OBJ, canBeNull = false)
	private Integer id;

	@DatabaseField(columnName = "key1", dataType = DataType.STRING)
	private String key1;

	@DatabaseField(columnName = "key2", dataType = DataType.STRING)
	private String key2;

	@DatabaseField(columnName = "key3", dataType = DataType.STRING)
	private String key3;

	public DeletedRecordsTable() {
	}

	public void setkey1(String key1) {
		this.key1 = key1;
	}

	public void setkey2(String key2) {
		this.key2 = key2;
	}

	public void setkey3(String key3) {
		this.key3 = key3;
	}

}
