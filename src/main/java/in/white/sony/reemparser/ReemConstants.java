package in.white.sony.reemparser;

public class ReemConstants {

	/**
	 * The gateway's host. The system property activebeats.host points this and every other
	 * address below at another machine; without it each keeps the address it names.
	 */
	public static final String strHost = System.getProperty("activebeats.host", "203.0.113.2");

	/**
	 * Plain http base with its own default host, and not final; nothing else in this class is
	 * built from it.
	 */
	public static String strBaseUrl1 = "http://" + System.getProperty("activebeats.host", "203.0.113.1");
	
	/**
	 * Not final, but the constants below copied its value during class initialization, so
	 * reassigning it later leaves them unchanged. It reads strHost, which therefore has to stay
	 * declared above it.
	 */
	public static String strBaseUrl = "https://" + strHost;

	/**
	 * Search service on its own host and servlet, fixed at the first page (offset 0) of 15 rows;
	 * the track name is appended raw, and getResponse only turns its spaces into %20.
	 */
	public static final String searchdetails = "https://" + System.getProperty("activebeats.host", "203.0.113.3") + ":8449/IndoAOMASearch/AOMASearchServlet?offset=0&rowcount=15&trackname=";

	/**
	 * getListTracks and getProgramListItems build exactly the same GPT string as this one.
	 */
	public static final String getProgramListTracks = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GPT&m::p3=";

	public static final String getProgramListAlbums = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GPAL&m::p3=";

	public static final String getProgramListArtist = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GPAR&m::p3=";

	/**
	 * Identical to getProgramListTracks.
	 */
	public static final String getListTracks = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GPT&m::p3=";

	/**
	 * Plain http on the gateway's host, built once, so changing strBaseUrl does not update it.
	 * Because it is http, it has to be fetched with getResponse1; getResponse cannot fetch it.
	 */
	public static final String checkVersionExist = "http://" + strHost + "/content/VersionExist.php?version=";

	/**
	 * The token server, on its own host and the default port; it does not follow strBaseUrl.
	 */
	public static final String getAkamaiToken = "https://" + System.getProperty("activebeats.host", "203.0.113.4") + ":/gaktk.php?url1=";

	/**
	 * The user requests end with a bare & instead of a named parameter, so the caller appends
	 * whole name=value pairs.
	 */
	public static final String saveUser = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=USER&";

	public static final String registerUser = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=SAVEUSER&";

	public static final String UpdateUser = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=UPDATEUSER&";

	/**
	 * Ends right after the RId value, so anything appended must start with its own &; the same
	 * holds for updateStreamOnServer, chkAppUpdate, validateUser, signInuser, clReport and
	 * updateLaungeStreamOnServer.
	 */
	public static final String updateCount = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=UPDTCNT";

	public static final String visitUrl = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=VISIT&m::p3=";

	public static final String updateStreamOnServer = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=DWNSTREAM";

	public static final String chkAppUpdate = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=CHKVRSN";

	public static final String validateUser = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=VLDTUSR";

	public static final String signInuser = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=SIGNIN";

	/**
	 * Both GPLA requests carry a fixed m::p3 value, program_list here and banner_list below, so
	 * they are complete URLs.
	 */
	public static final String getProgramlist = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GPLA&m::p3=program_list";

	public static final String getBannerList = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GPLA&m::p3=banner_list";

	public static final String getArtistAlbum = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GARA&m::p3=";

	public static final String getTrackDetails = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GTLA&m::p3=";

	public static final String getProgramListItems = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GPT&m::p3=";

	public static final String getAlbumTracks = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GAT&m::p3=";

	/**
	 * Unlike most gateway requests this one takes its value in m::p1, as does SaveHistoryOnServer.
	 */
	public static final String getnotification = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=NOTF1&m::p1=";

	public static final String clReport = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=CLREPORT";

	public static final String getAlbumDetails = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GADETS&m::p3=";

	/**
	 * No port, so the file comes from the default https port of the gateway host and not from
	 * 8449.
	 */
	public static final String appUpdateUrl = strBaseUrl
			+ "/content/ActiveBeats.apk";

	public static final String savePlaylist = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=SAVEPL&m::p3=";

	public static final String deletePlaylist = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=DELETPL&m::p3=";

	public static final String savePlaylistSong = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=SAVEPLSONG&m::p3=";

	public static final String deletePlaylistSong = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=DELETPLSONG&m::p3=";

	public static final String sharePlaylist = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=UPDATEPL&m::p3=";

	public static final String getPlaylists = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETALLPL&m::p3=";

	public static final String saveFavouriteItem = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=SAVEFAV&m::p3=";

	public static final String removeFavouriteItem = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=REMOVEFAV&m::p3=";

	public static final String getArtistDetails = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GARD&m::p3=";

	public static final String getFavouriteItems = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETFAV&m::p3=";

	public static final String getAlbumDetails_favourites = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GALAFAV&m::p3=";

	public static final String getTrackDetailsWithGrid = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETTRACKWITHGRID&m::p3=";

	public static final String getAlbumDetailsWithGrid = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETALBUMWITHGRID&m::p3=";

	public static final String getActivateAd = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=ACTIVEDAYS&m::p3=";

	public static final String getPlaylistsSongs = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETPLSONGS&m::p3=";

	/**
	 * The Ex deletions use their own RId values but are built the same way as deletePlaylistSong
	 * and deletePlaylist.
	 */
	public static final String deletePlaylistSongEx = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=DELETPLSONGEX&m::p3=";

	public static final String deletePlaylistEx = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=DELETPLEX&m::p3=";

	public static final String getSettingInfo = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETSETINFO&m::p3=";

	public static final String forgotPassword = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=FORGOTPASSWORD&m::p3=";

	/**
	 * Complete URL with m::p3 fixed at 1.
	 */
	public static final String getsearchkw = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETSEARCHKW&m::p3=1";

	// Search report
	public static final String searchreports = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=SEARCHKEYCNT&m::p3=";

	// Auto notification
	public static final String autoSongNotification = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=AUTONOTISONG&m::p3=";

	public static final String autoAlbumNotification = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=AUTONOTIALBUM&m::p3=";

	public static final String getRegIMEI = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETREGIMEI&m::p3=";

	public static final String getUserDetails = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETUSERDATA&m::p3=";

	public static final String getValidity1 = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETVALIDITY1&m::p3=";

	public static final String getKey = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=GETKEY&m::p3=1";

	public static final String updateLaungeStreamOnServer = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=LAUNGESTREAM";

	public static final String updatePaymentStatus = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=UPDATEPAYMENTSTATUS&m::p3=";

	public static final String updatePastPaymentStatus = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=UPDATEPASTPAYMENTSTATUS&m::p3=";

	public static final String signingOut = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=SIGNOUT&m::p3=";

	public static final String SignInCnt = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=SIGNOUT&m::p3=";

	public static final String SaveHistoryOnServer = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR20&RId=SVWRKUTHTRY&m::p1=";

	// Voucher redemption (BR21)
	public static final String valdtVoucher = strBaseUrl + ":8449" + "/Gateway/GatewayServlet?RS=BR21&RId=52.1&m::p2=";

	/**
	 * Like valdtVoucher and getVoucherRedemption, passes its value in m::p2 and picks the
	 * operation with a dotted RId.
	 */
	public static final String updateVoucher = strBaseUrl + ":8449" + "/Gateway/GatewayServlet?RS=BR21&RId=52.2&m::p2=";

	public static final String getVoucherRedemption = strBaseUrl + ":8449"
			+ "/Gateway/GatewayServlet?RS=BR21&RId=52.3&m::p2=";

}
