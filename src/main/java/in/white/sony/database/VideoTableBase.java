/*
 * Maps one stored track row through ORMLite: each annotated field becomes a column named by the
 * constants at the top, with its nullability, uniqueness and defaults set in the annotation.
 * Identity rests on the track id alone, since equals and hashCode both use it, so two objects with
 * different generated ids but the same track id count as equal. getPlayListTableObj copies the
 * row's values field by field into a new PlayerQTable.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class VideoTableBase extends SonyJiveTableBase{
	
	/**
	 * Column names used by the annotations below; changing a value changes the column name ORMLite
	 * maps the field to.
	 */
	public static final String TRACKID = "trackId";
	public static final String SNGTITL = "song_title";
	public static final String ARTSTNM = "artist_name";
	public static final String ALBMNM = "album_name";
	public static final String SNGURI = "song_uri";
	public static final String IMGURI = "image_uri";
	public static final String DURTN = "duration";
	public static final String SONGCATG = "category";	
	public static final String _ID = "_id";
	public static final String IN_PLAYERQ = "inPlayLerQ";
	public static final String ISALPHA = "isAlpha";
	public static final String ALPHA = "alpha";
	public static final String ALBUM="whichalbum";
	
	/**
	 * Generated by the database on insert, so it stays null until the object has been created in a
	 * table.
	 */
	@DatabaseField(canBeNull = false, columnName = VideoTableBase._ID, dataType = DataType.INTEGER_OBJ, generatedId = true, unique = true)
	protected Integer id;
	
	/**
	 * Required and unique, so a second row with the same track id is rejected by the constraint;
	 * this is also the only value equals and hashCode look at.
	 */
	@DatabaseField(canBeNull = false, columnName = VideoTableBase.TRACKID, dataType = DataType.STRING, unique = true)
	protected String trackid;
	
	@DatabaseField( columnName = VideoTableBase.SNGTITL, dataType = DataType.STRING)
	protected String songTitle;
	
	@DatabaseField( columnName = VideoTableBase.ARTSTNM, dataType = DataType.STRING)
	protected String artistName;
	
	@DatabaseField( columnName = VideoTableBase.ALBMNM, dataType = DataType.STRING)
	protected String albmName;

	@DatabaseField( columnName = VideoTableBase.SNGURI, dataType = DataType.STRING)
	protected String song_url;

	/**
	 * Unlike the other text columns here, the image URI is declared not null, so it must be set
	 * before the row is written.
	 */
	@DatabaseField(canBeNull = false, columnName = VideoTableBase.IMGURI, dataType = DataType.STRING)
	protected String image_uri;
	
	@DatabaseField(columnName = VideoTableBase.DURTN, dataType = DataType.STRING)
	protected String duration;	
	
	@DatabaseField(canBeNull = true, columnName = VideoTableBase.SONGCATG, dataType = DataType.STRING)
	protected String category;
	
	/**
	 * Both flags are stored as booleans and default to false ("0") at the column level.
	 */
	@DatabaseField(canBeNull = false, columnName = VideoTableBase.IN_PLAYERQ, dataType = DataType.BOOLEAN, defaultValue = "0")
	protected boolean inPlayerQ;
	
	@DatabaseField(canBeNull = false, columnName = VideoTableBase.ISALPHA, dataType = DataType.BOOLEAN, defaultValue = "0")
	protected boolean isAlpha;
	
	/**
	 * The column default is the text ALL when the database gets no value.
	 */
	@DatabaseField(canBeNull = false, columnName = VideoTableBase.ALPHA, dataType = DataType.STRING, defaultValue = "ALL" )
	protected String start_alpha;
	
	/**
	 * Stored as the AlbumTable's albmId value in column whichalbum; foreignAutoRefresh makes
	 * ORMLite load the full album object whenever this row is read.
	 */
	@DatabaseField(foreign = true, columnName=VideoTableBase.ALBUM ,foreignAutoRefresh = true, foreignColumnName = "albmId")
	protected AlbumTable album;
	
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
	 * Unboxes the Integer id, so on an object not yet inserted the null id throws a
	 * NullPointerException.
	 */
	public int getId() {
		return id;
	}
	
	public String getImage_uri() {
		return image_uri;
	}
	/**
	 * Builds a new PlayerQTable from this row's values; the generated id is not passed on, and the
	 * favourite flag comes from is_favourite, which is not declared in this class.
	 */
	public PlayerQTable getPlayListTableObj(){
		PlayerQTable playerQTable=new PlayerQTable();
		playerQTable.setAlbmName(this.getAlbmName());
		playerQTable.setArtistName(this.getArtistName());
		playerQTable.setAlbum(this.getAlbum());
		
		playerQTable.setAlpha(this.isAlpha());
		playerQTable.setCategory(this.getCategory());
		playerQTable.setDuration(this.getDuration());
		playerQTable.setImage_uri(this.getImage_uri());
		playerQTable.setInPlayerQ(this.isInPlayerQ());
		playerQTable.setIs_favourite(this.is_favourite());
		playerQTable.setStart_alpha(this.getStart_alpha());
		playerQTable.setSong_url(this.getSong_url());
		playerQTable.setSongTitle(this.getSongTitle());
		playerQTable.setTrackid(this.getTrackid());
		return playerQTable;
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

	/**
	 * Hashes only the track id, matching equals; trackid must be set before the object goes into a
	 * hash-based collection, and changing it afterwards leaves the entry under the old hash.
	 */
	@Override
	public int hashCode() {
		return trackid.hashCode();
	}

	public boolean isAlpha() {
		return isAlpha;
	}

	public boolean isInPlayerQ() {
		return inPlayerQ;
	}

	/**
	 * Compares track ids only. Any exception, such as a ClassCastException for another type or a
	 * NullPointerException for a null argument or a null track id on this object, is printed and
	 * yields false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result=false;
		try{
			VideoTableBase other=(VideoTableBase)o;
			result=this.trackid.equals(other.trackid);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return result;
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
	 * Sets the key by hand; ORMLite fills it itself on insert.
	 */
	public void set_Id(int id) {
		this.id = id;
	}
}
