/*
 * Holds a video that belongs to a group: the video columns come from VideoTableBase, plus the
 * creator, a playlist id whose column defaults to "none", and a link to a programmed list. Two
 * converters copy the shared fields into a new VideoTable or a new PlayerQTable entry and leave
 * the group fields out. The copies are only built in memory, and the caller decides whether to
 * store them.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GroupVideoTable")
public class GroupVideoTable extends VideoTableBase {

    public static final String CREATED_BY = "created_by";
    public static final String LIST_ID = "programmed_list_id";
    public static final String PLAYLIST_ID = "playlist_id";

    /**
     * The column holds the list's list_id value; with foreignAutoRefresh, reading a video also
     * loads its ProgrammedListTable row.
     */
    @DatabaseField(
            columnName = LIST_ID,
            foreign = true,
            foreignAutoRefresh = true,
            foreignColumnName = "list_id")
    private ProgrammedListTable programmedListTable;

    @DatabaseField(columnName = CREATED_BY, dataType = DataType.STRING)
    private String created_by;

    /** to know song belongs to group it is or set to none */
    @DatabaseField(columnName = PLAYLIST_ID, dataType = DataType.STRING, defaultValue = "none")
    private String playlist_id;

    public GroupVideoTable() {
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String value) {
        this.created_by = value;
    }

    public String getPlaylistId() {
        return playlist_id;
    }

    public void setPlaylistId(String value) {
        this.playlist_id = value;
    }

    public ProgrammedListTable getProgrammed_list_id() {
        return programmedListTable;
    }

    public void setProgrammed_list_id(ProgrammedListTable value) {
        this.programmedListTable = value;
    }

    /**
     * Copies twelve fields, from album name through track id, into a new VideoTable; the artist
     * name, creator, playlist id and list link are not carried over.
     */
    public VideoTable getGroupVideoTableObj() {
        VideoTable videoTable = new VideoTable();
        videoTable.setAlbmName(getAlbmName());
        videoTable.setAlbum(getAlbum());
        videoTable.setAlpha(isAlpha());
        videoTable.setCategory(getCategory());
        videoTable.setDuration(getDuration());
        videoTable.setImage_uri(getImage_uri());
        videoTable.setInPlayerQ(isInPlayerQ());
        videoTable.setIs_favourite(is_favourite());
        videoTable.setStart_alpha(getStart_alpha());
        videoTable.setSong_url(getSong_url());
        videoTable.setSongTitle(getSongTitle());
        videoTable.setTrackid(getTrackid());
        return videoTable;
    }

    /**
     * The queue entry gets those twelve fields plus the artist name, thirteen in all; panel image
     * and YouTube URI are not set here, and albumId, isPlaying and from_sdcard keep their Java
     * defaults of 0 and false.
     */
    @Override
    public PlayerQTable getPlayListTableObj() {
        PlayerQTable queueTable = new PlayerQTable();
        queueTable.setAlbmName(getAlbmName());
        queueTable.setArtistName(getArtistName());
        queueTable.setAlbum(getAlbum());
        queueTable.setAlpha(isAlpha());
        queueTable.setCategory(getCategory());
        queueTable.setDuration(getDuration());
        queueTable.setImage_uri(getImage_uri());
        queueTable.setInPlayerQ(isInPlayerQ());
        queueTable.setIs_favourite(is_favourite());
        queueTable.setStart_alpha(getStart_alpha());
        queueTable.setSong_url(getSong_url());
        queueTable.setSongTitle(getSongTitle());
        queueTable.setTrackid(getTrackid());
        return queueTable;
    }
}
