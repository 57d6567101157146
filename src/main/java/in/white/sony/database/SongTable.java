/*
 * Adds several columns to those inherited from SongTableBase: the item id, the id of the program
 * list the song came from, four flags recording which server call listed the song, a service id
 * and an in-app secret id. A loader sets the flag for its own source and saves the row.
 * PlaylistSongsTable's copying constructor reads the item id back through getItemId.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Every song the server has listed. The source flags use the same column names as VideoTable.
 */
@DatabaseTable(tableName = "SongTable")
public class SongTable extends SongTableBase {

	/**
	 * The column is itemId here but itemid in PlaylistSongsTable, so queries across the two tables
	 * must use each class's own constant.
	 */
	public static final String ITEM_ID = "itemId";
	public static final String PROGRAMMED_LIST_ID = "programmed_list_id";
	public static final String FROMLANGAPI = "fromlangApi";
	public static final String ISBANNER = "isFromBannerApi";
	public static final String ISFROMDISCOVERAPI = "isFromDiscoverApi";
	public static final String ISFROMALBUMDETAILS = "isFromAlbumDetails";
	public static final String SERVICE_ID = "service_id";
	public static final String INAPP_SECRET = "inapp_secret";

	@DatabaseField(columnName = ITEM_ID, dataType = DataType.STRING)
	private String itemId;

	/**
	 * Holds a program list id as a plain string, not a foreign reference, so no
	 * ProgrammedListTable row is loaded with the song.
	 */
	@DatabaseField(columnName = PROGRAMMED_LIST_ID, dataType = DataType.STRING)
	private String programmedListTable;

	/**
	 * The four flags are non-null with a column default of 0, so rows inserted without them read
	 * back false. They are independent fields, so one song can have more than one flag set.
	 */
	@DatabaseField(canBeNull = false, columnName = FROMLANGAPI, dataType = DataType.BOOLEAN, defaultValue = "0")
	private boolean isFromLangApi;

	@DatabaseField(canBeNull = false, columnName = ISBANNER, dataType = DataType.BOOLEAN, defaultValue = "0")
	private boolean isFromBannerApi;

	@DatabaseField(canBeNull = false, columnName = ISFROMDISCOVERAPI, dataType = DataType.BOOLEAN, defaultValue = "0")
	private boolean isFromDiscoverApi;

	@DatabaseField(canBeNull = false, columnName = ISFROMALBUMDETAILS, dataType = DataType.BOOLEAN, defaultValue = "0")
	private boolean isFromAlbumDetailsApi;

	@DatabaseField(columnName = SERVICE_ID, dataType = DataType.STRING)
	private String serviceId;

	@DatabaseField(columnName = INAPP_SECRET, dataType = DataType.STRING)
	private String inAppSecretId;

	public SongTable() {
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setProgrammedListTable(String programmedListTable) {
		this.programmedListTable = programmedListTable;
	}

	public void setFromLangApi(boolean isFromLangApi) {
		this.isFromLangApi = isFromLangApi;
	}

	public void setFromBannerApi(boolean isFromBannerApi) {
		this.isFromBannerApi = isFromBannerApi;
	}

	public void setFromDiscoverApi(boolean isFromDiscoverApi) {
		this.isFromDiscoverApi = isFromDiscoverApi;
	}

	public void setFromAlbumDetailsApi(boolean isFromAlbumDetailsApi) {
		this.isFromAlbumDetailsApi = isFromAlbumDetailsApi;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setInAppSecretId(String inAppSecretId) {
		this.inAppSecretId = inAppSecretId;
	}

}
