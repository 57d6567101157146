/*
 * Gives the columns of PlaylistTableBase their own table, named PlayListTable, and adds nothing
 * else.
 */
package in.white.sony.database;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PlayListTable")
public class PlayListTable extends PlaylistTableBase {

}
