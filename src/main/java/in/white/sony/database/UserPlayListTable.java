/*
 * Maps user playlists to the UserPlaylistTable table, adding one required column to those
 * inherited from PlaylistTableBase.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserPlaylistTable")
public class UserPlayListTable extends PlaylistTableBase {

    public static final String ISPUBLIC = "is_public";

    /**
     * Stored as text rather than a boolean. Because the column is NOT NULL, it must be set before
     * the row is created.
     */
    @DatabaseField(columnName = ISPUBLIC, canBeNull = false, dataType = DataType.STRING)
    private String is_public;


    public String getIs_public() {
        return is_public;
    }

    public void setIs_public(String is_public) {
        this.is_public = is_public;
    }
}
