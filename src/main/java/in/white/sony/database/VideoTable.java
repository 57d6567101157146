/*
 * Persists video entries in VideoTable, extending VideoTableBase with links to a language and a
 * programmed list, a playlist id, and flags that record which API a row came from.
 * getGroupVideoTableObj builds a GroupVideoTable from the inherited video values.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "VideoTable")
public class VideoTable extends VideoTableBase {
	public static final String LANGUAGE = "language";
	public static final String PLAYLIST_ID = "playlist_id";
	public static final String PROGRAMMED_LIST_ID = "programmed_list_id";
	public static final String FROMLANGAPI = "fromlangApi";
	public static final String ISBANNER = "isFromBannerApi";
	public static final String ISFROMDISCOVERAPI = "isFromDiscoverApi";
	public static final String ISFROMALBUMDETAILS = "isFromAlbumDetails";

	/**
	 * Stores the language's language_code in the language column. foreignAutoRefresh loads the
	 * whole LanguageTable when this row is read.
	 */
	@DatabaseField(columnName = LANGUAGE, foreign = true, foreignColumnName = "language_code", foreignAutoRefresh = true)
	private LanguageTable language;

	/**
	 * Plain text rather than a foreign reference, so nothing ties it to a playlist row.
	 */
	@DatabaseField(columnName = PLAYLIST_ID, dataType = DataType.STRING)
	private String playlist_id;

	/**
	 * Stores the referenced list's list_id and loads the full ProgrammedListTable on read.
	 */
	@DatabaseField(columnName = PROGRAMMED_LIST_ID, foreign = true, foreignColumnName = "list_id", foreignAutoRefresh = true)
	private ProgrammedListTable programmedListTable;

	/**
	 * Has no DatabaseField annotation, so it is never stored and is lost when the row is reloaded.
	 */
	private String itemId;

	/**
	 * Each source flag is a NOT NULL column with a default of "0", and all four start false in
	 * Java.
	 */
	@DatabaseField(canBeNull = false, columnName = FROMLANGAPI, dataType = DataType.BOOLEAN, defaultValue = "0")
	private boolean isFromLangApi;

	@DatabaseField(canBeNull = false, columnName = ISBANNER, dataType = DataType.BOOLEAN, defaultValue = "0")
	private boolean isFromBannerApi;

	@DatabaseField(canBeNull = false, columnName = ISFROMDISCOVERAPI, dataType = DataType.BOOLEAN, defaultValue = "0")
	private boolean isFromDiscoverApi;

	@DatabaseField(canBeNull = false, columnName = ISFROMALBUMDETAILS, dataType = DataType.BOOLEAN, defaultValue = "0")
	private boolean isFromAlbumDetailsApi;

	public VideoTable() {
	}

	/**
	 * Copies thirteen inherited values into a new GroupVideoTable, passing the album by reference.
	 * The row id and the fields declared in this class are not copied.
	 */
	public GroupVideoTable getGroupVideoTableObj() {

		final GroupVideoTable plt = new GroupVideoTable();
		plt.setAlbmName(this.getAlbmName());
		plt.setArtistName(this.getArtistName());
		plt.setAlbum(this.getAlbum());
		plt.setAlpha(this.isAlpha());
		plt.setCategory(this.getCategory());
		plt.setDuration(this.getDuration());
		plt.setImage_uri(this.getImage_uri());
		plt.setInPlayerQ(this.isInPlayerQ());
		plt.setIs_favourite(this.is_favourite());
		plt.setStart_alpha(this.getStart_alpha());
		plt.setSong_url(this.getSong_url());
		plt.setSongTitle(this.getSongTitle());
		plt.setTrackid(this.getTrackid());

		return plt;
	}

	public String getItemId() {
		return itemId;
	}

	public LanguageTable getLanguage() {
		return language;
	}

	/**
	 * Returns null in every case.
	 */
	public Object getList_type() {
		return null;
	}

	public String getPlaylist_id() {
		return playlist_id;
	}

	public ProgrammedListTable getProgrammedListTable() {
		return programmedListTable;
	}

	public boolean isFromAlbumDetailsApi() {
		return isFromAlbumDetailsApi;
	}

	public boolean isFromBannerApi() {
		return isFromBannerApi;
	}

	public boolean isFromDiscoverApi() {
		return isFromDiscoverApi;
	}

	public boolean isFromLangApi() {
		return isFromLangApi;
	}

	public void setFromAlbumDetailsApi(boolean isFromAlbumDetailsApi) {
		this.isFromAlbumDetailsApi = isFromAlbumDetailsApi;
	}

	public void setFromBannerApi(boolean isFromBannerApi) {
		this.isFromBannerApi = isFromBannerApi;
	}

	public void setFromDiscoverApi(boolean isFromDiscoverApi) {
		this.isFromDiscoverApi = isFromDiscoverApi;
	}

	public void setFromLangApi(boolean isFromLangApi) {
		this.isFromLangApi = isFromLangApi;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setLanguage(LanguageTable language) {
		this.language = language;
	}

	public void setPlaylist_id(String playlist_id) {
		this.playlist_id = playlist_id;
	}

	public void setProgrammedListTable(ProgrammedListTable programmedListTable) {
		this.programmedListTable = programmedListTable;
	}

}
