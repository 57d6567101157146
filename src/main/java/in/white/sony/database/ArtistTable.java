/*
 * An ORMLite entity for the ArtistTable table: every column of ArtistTableBase plus the programmed
 * list id.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table gets the inherited columns because ORMLite also maps the annotated fields of
 * superclasses.
 */
@DatabaseTable(tableName = "ArtistTable")
public class ArtistTable extends ArtistTableBase {

	public static final String LIST_ID = "program_list_id";

	/**
	 * The programmed list the artist was last listed in, kept as plain text.
	 */
	@DatabaseField(columnName = LIST_ID, dataType = DataType.STRING)
	private String programListID;

	/**
	 * ORMLite needs the no-argument constructor to build rows it reads.
	 */
	public ArtistTable() {
	}

	public void setProgramListID(String programListID) {
		this.programListID = programListID;
	}

}
