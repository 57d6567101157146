/*
 * Maps one entry of a user playlist through ORMLite. A row is usually built from a stored
 * SongTable by the copying constructor and then given its playlist id before it is saved. The
 * album column holds a foreign reference to AlbumTable, joined on AlbumTable's albmId column. The
 * constants give the column names for queries, and duration is kept non-null both in the column
 * and in memory.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per song in a user playlist. A song may sit in several playlists, so trackId is not
 * unique here, unlike the SongTableBase tables.
 */
@DatabaseTable(tableName = "PlayListSongs")
public class PlaylistSongsTable {

	public static final String _ID = "_id";
	public static final String PLAYLIST_ID = "playlist_id";
	public static final String SNGURI = "song_uri";
	public static final String TRACKID = "trackId";
	public static final String SNGTITL = "song_title";
	public static final String ARTSTNM = "artist_name";
	public static final String ALBMNM = "album_name";
	public static final String ALBUM = "whichalbum";
	public static final String IMGURI = "image_uri";
	public static final String PANELIMGURI = "panelimg_uri";
	public static final String YOUTUBEURI = "youtube_uri";
	public static final String DURTN = "duration";
	public static final String ITEM_ID = "itemid";

	@DatabaseField(columnName = _ID, generatedId = true, unique = true, dataType = DataType.INTEGER_OBJ, canBeNull = false)
	private Integer id;

	/**
	 * Stored as a string, and every entry of the same playlist shares this value; it is the only
	 * link from an entry to its playlist in this table.
	 */
	@DatabaseField(columnName = PLAYLIST_ID, dataType = DataType.STRING)
	private String playlist_id;

	@DatabaseField(columnName = SNGURI, dataType = DataType.STRING)
	private String song_url;

	/**
	 * A trackid column with a setter and no getter here, so this class writes it but never reads
	 * it back.
	 */
	@DatabaseField(columnName = TRACKID, dataType = DataType.STRING)
	private String trackid;

	@DatabaseField(columnName = SNGTITL, dataType = DataType.STRING)
	private String songTitle;

	@DatabaseField(columnName = ARTSTNM, dataType = DataType.STRING)
	private String artistName;

	@DatabaseField(columnName = ALBMNM, dataType = DataType.STRING)
	private String albmName;

	/**
	 * Saved as the referenced album's albmId value in the whichalbum column. With
	 * foreignAutoRefresh, ORMLite loads the album row for every entry it reads, so a query
	 * returning many entries also runs one album lookup per entry.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "albmId", columnName = ALBUM)
	private AlbumTable album;

	@DatabaseField(columnName = IMGURI, dataType = DataType.STRING)
	private String image_uri;

	@DatabaseField(columnName = PANELIMGURI, dataType = DataType.STRING)
	private String panelimg_uri;

	@DatabaseField(columnName = YOUTUBEURI, dataType = DataType.STRING)
	private String youtube_uri;

	/**
	 * Never null, because the screens call replace on it.
	 */
	@DatabaseField(canBeNull = false, columnName = DURTN, dataType = DataType.STRING, defaultValue = "")
	private String duration = "";

	@DatabaseField(columnName = ITEM_ID, dataType = DataType.STRING)
	private String itemId;

	public PlaylistSongsTable() {
	}

	/**
	 * Starts the playlist entry from a stored song. The playlist id is left for the caller.
	 */
	public PlaylistSongsTable(SongTable song) {
		setSongTitle(song.getSongTitle());
		setSong_url(song.getSong_url());
		setTrackid(song.getTrackid());
		setArtistName(song.getArtistName());
		setAlbmName(song.getAlbmName());
		setAlbum(song.getAlbum());
		setImage_uri(song.getImage_uri());
		setPanelImage_uri(song.getPanelImage_uri());
		setYouTube_uri(song.getYouTube_uri());
		// Goes through setDuration rather than assigning the field, so a null duration on the song
		// becomes an empty string here.
		setDuration(song.getDuration());
		setItemId(song.getItemId());
	}

	public String getPlaylistId() {
		return playlist_id;
	}

	/**
	 * Returns the value stored under the song_uri column, not a column named after the field.
	 */
	public String getSong_url() {
		return song_url;
	}

	public String getSongTitle() {
		return songTitle;
	}

	public String getArtistName() {
		return artistName;
	}

	public String getImage_uri() {
		return image_uri;
	}

	public String getPanelImage_uri() {
		return panelimg_uri;
	}

	public String getYouTube_uri() {
		return youtube_uri;
	}

	public String getDuration() {
		return duration;
	}

	public void setPlaylistId(String playlist_id) {
		this.playlist_id = playlist_id;
	}

	public void setSong_url(String song_url) {
		this.song_url = song_url;
	}

	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}

	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setAlbmName(String albmName) {
		this.albmName = albmName;
	}

	public void setAlbum(AlbumTable album) {
		this.album = album;
	}

	public void setImage_uri(String image_uri) {
		this.image_uri = image_uri;
	}

	public void setPanelImage_uri(String panelimg_uri) {
		this.panelimg_uri = panelimg_uri;
	}

	public void setYouTube_uri(String youtube_uri) {
		this.youtube_uri = youtube_uri;
	}

	public void setDuration(String duration) {
		// Maps null to an empty string so the in-memory value matches the canBeNull false column;
		// for example, setDuration(null) leaves duration as "" and getDuration never returns null.
		this.duration = duration == null ? "" : duration;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

}
