/*
 * Stores one playlist item that belongs to a group, with its image, title, creator and playlist
 * id, in the GroupPlaylistTable table, and links it to a programmed list. The accessors only pass
 * values through. The item_id column keeps each item to a single row.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GroupPlaylistTable")
public class GroupPlaylistTable extends SonyJiveTableBase {

    public static final String _ID = "_id";
    public static final String IMGURI = "image_uri";
    public static final String ITEM_ID = "item_id";
    public static final String TITLE = "item_title";
    public static final String OPEN_ID = "open_id";
    public static final String LIST_ID = "programmed_list_id";
    public static final String SNGURI = "song_url";
    public static final String CREATED_BY = "created_by";
    public static final String PLAYLIST_ID = "playlist_id";

    /**
     * Left null on new objects; ORMLite fills it with the key the database assigns on create, and
     * get_id returns that key afterwards.
     */
    @DatabaseField(
            canBeNull = false,
            generatedId = true,
            columnName = _ID,
            dataType = DataType.INTEGER_OBJ,
            unique = true)
    private Integer _id;

    @DatabaseField(columnName = IMGURI, dataType = DataType.STRING)
    private String image_uri;

    /**
     * Required and unique, so each item can appear here once; creating a second row with the same
     * item_id fails the constraint instead of adding a duplicate.
     */
    @DatabaseField(canBeNull = false, columnName = ITEM_ID, dataType = DataType.STRING, unique = true)
    private String item_id;

    @DatabaseField(columnName = OPEN_ID, dataType = DataType.STRING)
    private String open_id;

    @DatabaseField(columnName = TITLE, dataType = DataType.STRING)
    private String item_title;

    @DatabaseField(columnName = SNGURI, dataType = DataType.STRING)
    private String song_url;

    @DatabaseField(columnName = CREATED_BY, dataType = DataType.STRING)
    private String created_by;

    /**
     * The Java field is named id but is stored in the playlist_id column and reached through
     * getPlaylistId and setPlaylistId, not through get_id, which returns the generated key.
     */
    @DatabaseField(columnName = PLAYLIST_ID, dataType = DataType.STRING)
    private String id;

    /**
     * The column holds the list's list_id value, not its generated key; with foreignAutoRefresh
     * every read of this row runs another query to fill in the ProgrammedListTable object.
     */
    @DatabaseField(
            columnName = LIST_ID,
            foreign = true,
            foreignAutoRefresh = true,
            foreignColumnName = "list_id")
    private ProgrammedListTable programmedListTable;

    public GroupPlaylistTable() {
    }

    public String getImage_uri() {
        return this.image_uri;
    }

    public String getItem_id() {
        return this.item_id;
    }

    public String getTitle() {
        return this.item_title;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String value) {
        this.created_by = value;
    }

    public void setImage_uri(String value) {
        this.image_uri = value;
    }

    public void setItem_id(String value) {
        this.item_id = value;
    }

    public void setTitle(String value) {
        this.item_title = value;
    }

    public ProgrammedListTable getProgrammedListTable() {
        return programmedListTable;
    }

    public void setProgrammedListTable(ProgrammedListTable value) {
        this.programmedListTable = value;
    }

    public String getPlaylistId() {
        return id;
    }

    public void setPlaylistId(String value) {
        this.id = value;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer value) {
        this._id = value;
    }
}
