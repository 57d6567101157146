/*
 * Supplies the is_favourite column and its accessors for classes that extend it.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class SonyJiveTableBase {

	public static final String IS_FAVOURITE = "is_favourite";

	/**
	 * Declares a schema default of "0". The primitive field starts false in Java.
	 */
	@DatabaseField(columnName = IS_FAVOURITE, dataType = DataType.BOOLEAN, defaultValue = "0")
	protected boolean is_favourite;

	public SonyJiveTableBase() {
	}

	public boolean is_favourite() {
		return is_favourite;
	}

	public void setIs_favourite(boolean is_favourite) {
		this.is_favourite = is_favourite;
	}

}
