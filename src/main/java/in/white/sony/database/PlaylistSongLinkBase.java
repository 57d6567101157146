/*
 * Holds the columns shared by tables that link a playlist item to a song: a generated key, a
 * reference to a PlaylistSongsTable row and an item id string. It has no @DatabaseTable annotation
 * itself, and ORMLite includes annotated superclass fields in the table of any subclass it maps.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class PlaylistSongLinkBase {


    public static final String TRACKID = "trackId";
    public static final String PLAYLISID = "playlistid";
    public static final String LST_DTL_ID = "itemid";
    public static final String _ID = "_id";

    /**
     * Protected so that subclasses can read the key the database assigns when a link row is
     * created.
     */
    @DatabaseField(
            canBeNull = false,
            generatedId = true,
            columnName = _ID,
            dataType = DataType.INTEGER_OBJ,
            unique = true)
    protected Integer id;

    /**
     * Stores the song's trackId value, not its generated key; foreignAutoRefresh loads the
     * PlaylistSongsTable row whenever a link is read.
     */
    @DatabaseField(
            columnName = TRACKID,
            foreign = true,
            foreignAutoRefresh = true,
            foreignColumnName = "trackId")
    protected PlaylistSongsTable trackid;

    /**
     * Named auto_id in Java but stored in the itemid column, the name that LST_DTL_ID holds.
     */
    @DatabaseField(columnName = LST_DTL_ID, dataType = DataType.STRING)
    protected String auto_id;

    public PlaylistSongLinkBase() {
    }

    public String getAuto_id() {
        return this.auto_id;
    }

    public PlaylistSongsTable getTrackid() {
        return this.trackid;
    }

    public void setAuto_id(String value) {
        this.auto_id = value;
    }

    public void setTrackid(PlaylistSongsTable value) {
        this.trackid = value;
    }

}
