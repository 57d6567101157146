/*
 * Holds one song's columns as ORMLite-mapped fields, with string constants naming each column so
 * that queries and annotations use the same spelling. The class carries no table annotation of its
 * own, and the favourite flag inherited from SonyJiveTableBase is mapped with these fields.
 * hashCode and equals rest only on the track id, not on the generated row id. getPlayListTableObj
 * copies the song's values into a new PlayerQTable.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class SongTableBase extends SonyJiveTableBase {

	public static final String _ID = "_id";
	public static final String SNGURI = "song_uri";
	public static final String SNGTITL = "song_title";
	public static final String ALPHA = "alpha";
	public static final String TRACKID = "trackId";
	public static final String ARTSTNM = "artist_name";
	public static final String ALBMNM = "album_name";
	public static final String ALBUM = "whichalbum";
	public static final String IMGURI = "image_uri";
	public static final String PANELIMGURI = "panelimg_uri";
	public static final String YOUTUBEURI = "youtube_uri";
	public static final String ISALPHA = "isAlpha";
	public static final String IN_PLAYERQ = "inPlayLerQ";
	public static final String DURTN = "duration";
	public static final String SONGCATG = "category";

	/**
	 * The database generates this id on insert, so it stays null on a new object until the row is
	 * saved or set_Id is called.
	 */
	@DatabaseField(columnName = _ID, generatedId = true, unique = true, dataType = DataType.INTEGER_OBJ, canBeNull = false)
	protected Integer id;

	@DatabaseField(columnName = SNGURI, dataType = DataType.STRING)
	protected String song_url;

	@DatabaseField(columnName = SNGTITL, dataType = DataType.STRING)
	protected String songTitle;

	/**
	 * The schema declares a default of "ALL" for this column, but the Java field starts null.
	 */
	@DatabaseField(columnName = ALPHA, dataType = DataType.STRING, canBeNull = false, defaultValue = "ALL")
	protected String start_alpha;

	/**
	 * The track id must be present and unique across rows. hashCode and equals read it, so set it
	 * before the object goes into a hash-based collection.
	 */
	@DatabaseField(canBeNull = false, columnName = TRACKID, dataType = DataType.STRING, unique = true)
	protected String trackid;

	@DatabaseField(columnName = ARTSTNM, dataType = DataType.STRING)
	protected String artistName;

	@DatabaseField(columnName = ALBMNM, dataType = DataType.STRING)
	protected String albmName;

	/**
	 * Stores the referenced album's albmId value in the whichalbum column. With
	 * foreignAutoRefresh, ORMLite loads the full AlbumTable when this row is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "albmId", columnName = ALBUM)
	protected AlbumTable album;

	/**
	 * The image, panel image and YouTube URI columns are NOT NULL, so all three must be set before
	 * the row is created.
	 */
	@DatabaseField(canBeNull = false, columnName = IMGURI, dataType = DataType.STRING)
	protected String image_uri;

	@DatabaseField(canBeNull = false, columnName = PANELIMGURI, dataType = DataType.STRING)
	protected String panelimg_uri;

	@DatabaseField(canBeNull = false, columnName = YOUTUBEURI, dataType = DataType.STRING)
	protected String youtube_uri;

	/**
	 * Primitive flags start false in Java, which matches the schema default of "0".
	 */
	@DatabaseField(canBeNull = false, columnName = ISALPHA, dataType = DataType.BOOLEAN, defaultValue = "0")
	protected boolean isAlpha;

	@DatabaseField(canBeNull = false, columnName = IN_PLAYERQ, dataType = DataType.BOOLEAN, defaultValue = "0")
	protected boolean inPlayerQ;

	@DatabaseField(columnName = DURTN, dataType = DataType.STRING)
	protected String duration;

	@DatabaseField(columnName = SONGCATG, dataType = DataType.STRING, canBeNull = true)
	protected String category;

	public String getAlbmName() {
		return albmName;
	}

	public AlbumTable getAlbum() {
		return album;
	}

	public String getArtistName() {
		return artistName;
	}

	public String getCategory() {
		return category;
	}

	public String getDuration() {
		return duration;
	}

	/**
	 * Unboxes the Integer, so calling this before the row has an id throws NullPointerException.
	 */
	public int getId() {
		return id;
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

	/**
	 * Copies fifteen values into a fresh PlayerQTable, passing the same AlbumTable reference
	 * rather than a copy. The row id is not copied, so the new object carries no id of its own.
	 */
	public PlayerQTable getPlayListTableObj() {

		final PlayerQTable plt = new PlayerQTable();
		plt.setAlbmName(this.getAlbmName());
		plt.setArtistName(this.getArtistName());
		plt.setAlbum(this.getAlbum());
		plt.setAlpha(this.isAlpha());
		plt.setCategory(this.getCategory());
		plt.setDuration(this.getDuration());
		plt.setImage_uri(this.getImage_uri());
		plt.setPanelImage_uri(this.getPanelImage_uri());
		plt.setYouTube_uri(this.getYouTube_uri());
		plt.setInPlayerQ(this.isInPlayerQ());
		plt.setIs_favourite(this.is_favourite());
		plt.setStart_alpha(this.getStart_alpha());
		plt.setSong_url(this.getSong_url());
		plt.setSongTitle(this.getSongTitle());
		plt.setTrackid(this.getTrackid());

		return plt;
	}

	public String getSongTitle() {
		return songTitle;
	}

	public String getSong_url() {
		return song_url;
	}

	public String getStart_alpha() {
		return start_alpha;
	}

	public String getTrackid() {
		return trackid;
	}

	@Override
	public int hashCode() {
		// Hashes only the track id, which keeps it consistent with equals. It throws
		// NullPointerException while trackid is null.
		return trackid.hashCode();
	}

	public boolean isAlpha() {
		return isAlpha;
	}

	public boolean isInPlayerQ() {
		return inPlayerQ;
	}

	@Override
	public boolean equals(Object o) {
		// A null argument or a non-SongTableBase argument throws inside the try, prints the stack
		// trace and falls through to false. A null trackid on this object does the same. Two songs
		// with the same track id are equal even when their row ids differ.
		try {
			final SongTableBase id = (SongTableBase) o;
			return this.trackid.equals(id.trackid);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setAlbmName(String albmName) {
		this.albmName = albmName;
	}

	public void setAlbum(AlbumTable album) {
		this.album = album;
	}

	public void setAlpha(boolean isAlpha) {
		this.isAlpha = isAlpha;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDuration(String duration) {
		this.duration = duration;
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

	public void setInPlayerQ(boolean inPlayerQ) {
		this.inPlayerQ = inPlayerQ;
	}

	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}

	public void setSong_url(String song_url) {
		this.song_url = song_url;
	}

	public void setStart_alpha(String start_alpha) {
		this.start_alpha = start_alpha;
	}

	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}

	/**
	 * Replaces the generated id by hand, which changes the row that later ORMLite updates or
	 * deletes target.
	 */
	public void set_Id(int id) {
		this.id = id;
	}

}
