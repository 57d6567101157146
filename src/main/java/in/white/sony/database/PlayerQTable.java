/*
 * Represents one entry of the player queue: the song columns from SongTableBase plus an album id
 * and flags for whether the entry is playing and whether it came from the SD card. Two converters
 * turn an entry back into a SongTable or a GroupSongTable. Both copy the shared song fields, mark
 * the copy as in the queue, and do no database work.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PlayerQTable")
public class PlayerQTable extends SongTableBase {

    public static final String ALBUM_ID = "albumId";
    public static final String ISPLAYING = "isPlaying";
    public static final String PROGRAMMEDLISTID = "programmed_list_id";
    public static final String ISSERVERPLAYLISTSONG = "is_serverplaylist_song";
    public static final String FROM_SDCARD = "from_sdcard";

    /**
     * Primitive long, so an entry whose album id was never set is stored as 0.
     */
    @DatabaseField(columnName = ALBUM_ID, dataType = DataType.LONG)
    private long albumId;

    /**
     * Non-null with column default "0"; both this flag and from_sdcard are primitives, so a new
     * object starts with them false.
     */
    @DatabaseField(canBeNull = false, columnName = ISPLAYING, dataType = DataType.BOOLEAN, defaultValue = "0")
    private boolean isPlaying;

    @DatabaseField(canBeNull = false, columnName = FROM_SDCARD, dataType = DataType.BOOLEAN, defaultValue = "0")
    private boolean from_sdcard;

    public PlayerQTable() {
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public boolean isFrom_sdcard() {
        return this.from_sdcard;
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    public void setAlbumId(long value) {
        this.albumId = value;
    }

    public void setFrom_sdcard(boolean value) {
        this.from_sdcard = value;
    }

    public void setPlaying(boolean value) {
        this.isPlaying = value;
    }

    /**
     * Copies twelve song fields but writes true for inPlayerQ whatever this entry holds, so the
     * copy always reports being in the queue; albumId, isPlaying, from_sdcard and the artist name
     * are not carried over.
     */
    public SongTable getSongTableObj() {
        SongTable songTable = new SongTable();
        songTable.setAlbmName(getAlbmName());
        songTable.setAlbum(getAlbum());
        songTable.setAlpha(isAlpha());
        songTable.setCategory(getCategory());
        songTable.setDuration(getDuration());
        songTable.setImage_uri(getImage_uri());
        songTable.setInPlayerQ(true);
        songTable.setIs_favourite(is_favourite());
        songTable.setStart_alpha(getStart_alpha());
        songTable.setSong_url(getSong_url());
        songTable.setSongTitle(getSongTitle());
        songTable.setTrackid(getTrackid());
        return songTable;
    }

    /**
     * Copies the same twelve fields into a GroupSongTable and also forces inPlayerQ to true; its
     * creator, playlist id and programmed list link are left unset.
     */
    public GroupSongTable getGroupSongTableObj() {
        GroupSongTable groupSongTable = new GroupSongTable();
        groupSongTable.setAlbmName(getAlbmName());
        groupSongTable.setAlbum(getAlbum());
        groupSongTable.setAlpha(isAlpha());
        groupSongTable.setCategory(getCategory());
        groupSongTable.setDuration(getDuration());
        groupSongTable.setImage_uri(getImage_uri());
        groupSongTable.setInPlayerQ(true);
        groupSongTable.setIs_favourite(is_favourite());
        groupSongTable.setStart_alpha(getStart_alpha());
        groupSongTable.setSong_url(getSong_url());
        groupSongTable.setSongTitle(getSongTitle());
        groupSongTable.setTrackid(getTrackid());
        return groupSongTable;
    }
}
