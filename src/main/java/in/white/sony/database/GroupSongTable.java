/*
 * Holds a song that belongs to a group: the song columns come from SongTableBase, plus the
 * creator, a playlist id whose column defaults to "none", and a link to a programmed list. Two
 * converters copy the song columns into new SongTable and PlayerQTable objects and leave the group
 * fields behind. Nothing here reads or writes the database, so callers must store the copies
 * themselves.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GroupSongTable")
public class GroupSongTable extends SongTableBase {

    public static final String CREATED_BY = "created_by";
    public static final String PLAYLIST_ID = "playlist_id";
    public static final String LIST_ID = "programmed_list_id";

    /**
     * The column holds the list's list_id value; foreignAutoRefresh loads the whole
     * ProgrammedListTable row each time this song is read.
     */
    @DatabaseField(columnName = LIST_ID, foreign = true, foreignAutoRefresh = true, foreignColumnName = "list_id")
    private ProgrammedListTable programmedListTable;

    @DatabaseField(columnName = CREATED_BY, dataType = DataType.STRING)
    private String created_by;

    /** to know song belongs to group it is or set to none */
    @DatabaseField(columnName = PLAYLIST_ID, dataType = DataType.STRING, defaultValue = "none")
    private String playlist_id;

    public GroupSongTable() {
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
     * Builds a new SongTable from twelve inherited fields, from album name through track id;
     * artist name, panel image, YouTube URI, creator, playlist id and list link are not copied,
     * and the new object has no generated key yet.
     */
    public SongTable getGroupSongTableObj(){
        SongTable songTable =  new SongTable();
        songTable.setAlbmName(getAlbmName());
        songTable.setAlbum(getAlbum());
        songTable.setAlpha(isAlpha());
        songTable.setCategory(getCategory());
        songTable.setDuration(getDuration());
        songTable.setImage_uri(getImage_uri());
        songTable.setInPlayerQ(isInPlayerQ());
        songTable.setIs_favourite(is_favourite());
        songTable.setStart_alpha(getStart_alpha());
        songTable.setSong_url(getSong_url());
        songTable.setSongTitle(getSongTitle());
        songTable.setTrackid(getTrackid());
        return songTable;
    }

    /**
     * Builds the queue entry from fifteen fields: the twelve used by getGroupSongTableObj plus
     * artist name, panel image URI and YouTube URI. albumId, isPlaying and from_sdcard are not
     * set, so they keep their Java defaults of 0, false and false.
     */
    @Override
    public PlayerQTable getPlayListTableObj() {
        PlayerQTable queueTable =  new PlayerQTable();
        queueTable.setAlbmName(getAlbmName());
        queueTable.setArtistName(getArtistName());
        queueTable.setAlbum(getAlbum());
        queueTable.setAlpha(isAlpha());
        queueTable.setCategory(getCategory());
        queueTable.setDuration(getDuration());
        queueTable.setImage_uri(getImage_uri());
        queueTable.setPanelImage_uri(getPanelImage_uri());
        queueTable.setYouTube_uri(getYouTube_uri());
        queueTable.setInPlayerQ(isInPlayerQ());
        queueTable.setIs_favourite(is_favourite());
        queueTable.setStart_alpha(getStart_alpha());
        queueTable.setSong_url(getSong_url());
        queueTable.setSongTitle(getSongTitle());
        queueTable.setTrackid(getTrackid());
        return queueTable;
    }
}
