/*
 * Holds the index constants that name the cells of the String[] rows the app passes around for
 * songs, albums, artists, playlists, list titles and notifications. It also holds the code values
 * for list kinds, screen states, repeat modes and download status. The mutable fields are
 * process-wide state: the current song's fields, the player queues, search results and the flags
 * screens set so the next screen knows how it was reached. They are plain statics with no locking
 * of their own. MainActivity fills the queue from them and reads them to drive the player.
 */
package in.white.sony.activebeats;

import android.content.SharedPreferences;
import android.widget.TextView;

import in.white.sony.reemparser.ReemConstants;

import java.util.ArrayList;

/**
 * Row indexes, broadcast actions, settings and the state the screens share.
 */
public class Constants {

	/* Song row: [title, artist, thumbnail, song URL, duration, panel image, youtube, service id, in-app secret] */
	public static final int SONG_TITILE = 0;
	/**
	 * A row read with INAPP_SECRET needs at least nine cells, or the read throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int ARTIST_NAME = 1;
	public static final int IMAGE_URI = 2;
	public static final int SONG_URI = 3;
	public static final int SONG_DURATION = 4;
	public static final int IMAGE_URI2 = 5;
	public static final int YOUTTUBE_URI = 6;
	public static final int SERVICE_ID = 7;
	public static final int INAPP_SECRET = 8;

	/* Album row: [title, artist, image, album id, label code] */
	public static final int ALBUM_TITLE = 0;
	/**
	 * ALBUM_ID is 3, the same index as SONG_URI in a song row, so the kind of a row must be known
	 * before a cell is read from it.
	 */
	public static final int ALBUM_ID = 3;
	public static final int ALBUM_LBLCLNCODE = 4;

	/* Artist row: [name, "", image, open id, artist id] */
	public static final int ARTIST_TITLE = 0;
	public static final int ARTIST_OPENID = 3;
	public static final int ARTIST_ID = 4;

	/* User playlist row: [title, ..., playlist id] */
	public static final int USER_PLAYLIST_TITLE = 0;
	public static final int USER_PLAYLIST_ID = 3;

	/* Program list titles: [title, item type, program id] */
	public static final int LIST_TITLE = 0;
	public static final int LIST_ITEM_TYPE = 1;
	public static final int LIST_ID = 2;

	/* Notification row */
	public static final int NOTI_ID = 0;
	public static final int NOTI_ITEM_ID = 1;
	public static final int NOTI_ITEM_TYPE = 2;
	public static final int NOTI_TITLE = 3;
	public static final int NOTI_DESCRIPTION = 4;
	public static final int NOTI_IMG = 5;

	public static final int PROGRAM_LIST = 1;
	public static final int BANNER_LIST = 2;

	/* Where the home screen is inside the album and artist flows; 0 means outside them. */
	public static final int ON_MAIN_SCREEEN = 1;
	public static final int ON_ALBUM_SONG_SCREEEN = 2;
	public static final int ON_ARTIST_MAIN_SCREEEN = 3;
	public static final int ON_ARTIST_ALBUM_SCREEEN = 4;
	public static final int ON_ARTIST_ALBUM_SONG_SCREEEN = 5;

	/**
	 * Codes for Constants.iCurrentList; MainActivity.LaunchFragment opens the playlists screen
	 * only for iUserPlayList (5) and opens home for any other value.
	 */
	public static final int iSongList = 1;
	public static final int iAlbumList = 2;
	public static final int iArtistsList = 3;
	public static final int iVideoSongList = 4;
	public static final int iUserPlayList = 5;

	/**
	 * Codes for iFavouriteCurrentList, numbered apart from the iSongList codes, so one number
	 * means different lists in the two fields: 5 is iUserPlayList in one and iFavouriteAlbumSongs
	 * in the other.
	 */
	public static final int iFavouriteSongList = 1;
	public static final int iFavouriteAlbumList = 2;
	public static final int iFavouriteArtistsList = 3;
	public static final int iFavouriteUserPlayList = 4;
	public static final int iFavouriteAlbumSongs = 5;
	public static final int iFavouriteArtistsAlbumSongs = 6;
	public static final int iFavouriteUserPlaylistSongs = 7;

	/* iRepeat: 0 plays the queue once */
	public static final int iAllRepeat = 1;
	/**
	 * MainActivity's repeat menu item cycles iRepeat through 0, then 1, then 2, then back to 0.
	 */
	public static final int iSongRepeat = 2;

	/* A download is pending while FAILED <= status < SUCCESS. */
	public static final int DWNLD_STATUS_FAILED = 0;
	/**
	 * By the range rule above, a status of 1 or 2 counts as pending and 3 does not.
	 */
	public static final int DWNLD_STATUS_INPROGRESS = 1;
	public static final int DWNLD_STATUS_TEMPCREATED = 2;
	public static final int DWNLD_STATUS_SUCCESS = 3;

	public static final String ERR_TIMEOUT = "in.white.sony.activebeats.ERR_TIMEOUT";
	public static final String ERR_SERVER = "in.white.sony.activebeats.ERR_SERVER";
	public static final String ERR_NETWORK = "in.white.sony.activebeats.ERR_NETWORK";
	/**
	 * RELOAD is the action of the repeating alarm MainActivity arms for
	 * AudioPlayerBroadcastReceiver when program lists failed to load.
	 */
	public static final String RELOAD = "in.white.sony.activebeats.RELOAD";

	/**
	 * Content base for images and songs. Plain http, and the same host as the gateway.
	 */
	public static final String strBaseUrl = "http://" + ReemConstants.strHost + "/content/";

	/* Each response has the two old host names replaced with the new one; all three are the gateway's host. */
	public static final String strOldHostName = ReemConstants.strHost;
	public static final String strOldHostName1 = ReemConstants.strHost;
	public static final String strNewHostName = ReemConstants.strHost;

	/**
	 * Bit-rate values kept as strings; they are not final, so any code may change them at run
	 * time.
	 */
	public static String STREAM_QALITY = "128";
	public static String DOWNLOAD_QALITY = "128";

	public static final String MyPREFERENCES = "ActiveBeatsPrefs";
	public static String ApplicationCachePath = "";

	/* The payment service id and in-app secret stored with each song; both are empty. */
	public static final String fortumoserviceId = "";
	public static final String fortumoinAppSecret = "";

	public static final String BLACKLISTED_NO = "0";
	public static final String strCustomerName = "Daman";

	public static final String settingAboutUs = "<html><body><h2>About Us</h2><p>ActiveBeats plays music for your workouts.</p></body></html>";
	public static final String settingPrivacy = "<html><body><h2>Privacy Policy</h2><p>Your details stay on this phone and our server.</p></body></html>";
	public static final String settingTemrmAndCondition = "<html><body><h2>Terms and Conditions</h2><p>Use ActiveBeats for personal listening only.</p></body></html>";

	public static String strAvlblAppVersionOnServer = "";
	public static final String DownloadTitle = "ActiveBeats";
	public static final String ArtistTitle = "Unknown artist";

	/**
	 * Fields of the song now in the player; MainActivity.LoadPlayerQueue finds the queue position
	 * by matching strCurrentSong_URL against each row's SONG_URI cell, ignoring case.
	 */
	public static String strCurrentSong_URL = "";
	public static String strCurrentSong_Name = "";
	public static String strCurrentSong_Thumbnail_URL = "";
	public static String strCurrentSong_Panel_URL = "";
	public static String strCurrentSong_Artist_Name = "";
	/**
	 * Read by MainActivity as minutes and seconds split by ':' or '.', so "3.45" becomes 225
	 * seconds; anything it cannot parse falls back to 240.
	 */
	public static String strCurrentSong_Duration = "";
	public static String strCurrentSong_TrackId = "";
	public static String strDownloadSong_Duration = "";
	public static String playListName = "";
	public static String strWorkoutType = "Running";

	public static boolean bOffline = false;
	public static boolean bisSignedIn = false;
	public static boolean bisFirstTime = false;
	public static boolean bisRmSong = false;
	public static boolean bversion40018 = false;
	public static boolean isAppUpdateAvailble = false;
	public static boolean isForceAppUpdateAvailble = false;
	public static boolean fromLoginActivity = false;
	public static boolean bisAdEnabled = false;
	public static boolean bSearchViewItemClick = false;
	public static boolean bInsearchFragment = false;
	public static boolean bSearchView = false;
	public static boolean bSongs_Loaded = false;
	public static boolean bisFromLaunge = false;
	public static boolean bisFromHomeFragment = false;
	public static boolean bisFromPlayerQueue = false;
	public static boolean bisFromSearch = false;
	public static boolean FromSettingDrawer = false;
	/**
	 * MainActivity clears OnPlaylistFragment and OnPlaylistSongs together whenever it opens a
	 * side-menu screen or a search result screen.
	 */
	public static boolean OnPlaylistFragment = false;
	public static boolean OnPlaylistSongs = false;
	public static boolean bpausebtnClicked = false;
	public static boolean bPlayerTouch = false;
	public static boolean bPreNextClick = false;
	public static boolean bShuffle = false;
	public static boolean bIsSongNoti = false;
	public static boolean ERR_MSG_SHOWN = false;
	public static boolean bStopChronoMeter = false;
	public static boolean isScreenOn = true;

	/**
	 * iPosition is handed to each new HomeFragment as the string argument "iPosition".
	 */
	public static int iPosition = 0;
	public static int iBanner_Count = 0;
	public static int validDays = 0;
	public static int loadNotification = 0;
	public static int loadAlbumNotification = 0;
	public static int playSong = 0;
	public static int iArtistState = 0;
	public static int iAlbumState = 0;
	public static int iCurrentList = 0;
	public static int iList_Download = 0;
	public static int iFavouriteCurrentList = 0;
	public static int iRepeat = 0;
	public static int imgbtn1 = 0;
	public static int isFaveExist = 0;
	public static int REQ_CODE = 0;
	public static int tempCount = 1;
	public static int noOfdays = 0;

	public static String[][] astrListTitle = null;
	/* Banner row: [program id, image URL, title, songs URL] */
	public static String[][] banner_Data = null;
	public static ArrayList<String[][]> astrProgramListSong = new ArrayList<String[][]>();
	/**
	 * MainActivity fills player_queue from the database on start when it is empty, and PlaySong
	 * appends rows that are not yet in it; queue positions index into this list.
	 */
	public static ArrayList<String[]> player_queue = new ArrayList<String[]>();
	public static ArrayList<String[]> online_player_queue = new ArrayList<String[]>();
	/**
	 * MainActivity replaces this with a new list after each search rather than changing it in
	 * place, so a reference kept from an earlier search still holds the old rows.
	 */
	public static ArrayList<String[]> arrList_SearchResults = new ArrayList<String[]>();
	/* Program lists that failed to load, as "index,item type,program id" */
	public static ArrayList<String> arrDirtyProgramList = new ArrayList<String>();
	public static ArrayList<String> strSongDetails = new ArrayList<String>();
	public static ArrayList<String> strAlbumDetails = new ArrayList<String>();

	/**
	 * Stays null until something assigns it; MainActivity.onCreate takes a null here as the sign
	 * that the process started fresh, and sends a notification tap back through the splash.
	 */
	public static SharedPreferences sharedPreferences;
	/**
	 * Reassigned to the title view of each new MainActivity in onCreate.
	 */
	public static TextView displayTitle;

}
