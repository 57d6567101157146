/*
 * Keeps the app's state across launches and network loss. Its static helpers read and write the
 * local tables that back the program lists, banners, player queue, playlists, favourites,
 * notifications, download queue and per-song counters, and turn those rows into the String[] rows
 * the screens use. Songs, albums, artists and playlists each have one row layout, and every reader
 * goes through the shared builders so index constants such as Constants.SONG_URI mean the same
 * cell everywhere. Network work is handed to ReemParser, HTTPConnector or a background thread.
 * Screen-facing state lives in Constants, MainActivity and MyPlayListFragment statics, so most
 * methods need MainActivity.cContext set first.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.AlbumTable;
import in.white.sony.database.ArtistTable;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.DownloadQTable;
import in.white.sony.database.GroupSongTable;
import in.white.sony.database.LoginTable;
import in.white.sony.database.NotificationTable;
import in.white.sony.database.PlayerQTable;
import in.white.sony.database.PlaylistSongsTable;
import in.white.sony.database.ProgrammedListTable;
import in.white.sony.database.SongTable;
import in.white.sony.database.SongTableBase;
import in.white.sony.database.StreamedSongs;
import in.white.sony.database.StreamedVideo;
import in.white.sony.database.UserPlayListTable;
import in.white.sony.reemparser.HTTPConnector;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;
import in.white.sony.services.DownloadServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Helpers shared by the screens, services and parser: settings, alerts, the local tables behind
 * the lists, queue, playlists, favourites and downloads, and the reports sent to the server.
 * Only decrypt throws a checked exception.
 */
public class CommonMethods {

	/* Downloaded songs are saved here as <title>.mp3 */
	private static final String DOWNLOAD_FOLDER = "/Download/SonyMusic/";

	/**
	 * Does nothing: the gateway sends no server time, so the device clock is used as it is.
	 */
	public static void convertServerTimeInMillis() {
	}

	/**
	 * Does nothing: the tables are created as 4.0.18 reads them, so there is nothing to convert.
	 */
	public static void migrate40018(Context context) {
	}

	/**
	 * Copies the saved quality and ad settings into Constants; Constants.sharedPreferences must
	 * already be set, and any missing key falls back to "128", "128" and false.
	 */
	public static void LoadSharedPreferences() {
		// The quality is kept as the bitrate text, such as "128", because downloadUrl pastes it
		// straight into the song URL as "128K".
		Constants.DOWNLOAD_QALITY = Constants.sharedPreferences.getString("download_quality", "128");
		Constants.STREAM_QALITY = Constants.sharedPreferences.getString("stream_quality", "128");
		Constants.bisAdEnabled = Constants.sharedPreferences.getBoolean("bisAdEnabled", false);
	}

	/**
	 * Gives the same values LoadSharedPreferences yields from empty preferences, for when no
	 * preferences can be read.
	 */
	public static void SetConstantValues() {
		Constants.DOWNLOAD_QALITY = "128";
		Constants.STREAM_QALITY = "128";
		Constants.bisAdEnabled = false;
	}

	/**
	 * Fetches the new apk from the server into the download folder and hands it to the package
	 * installer.
	 */
	public static void UpdateApp(final Context context) {
		// Runs on its own thread because it opens a network connection and copies the whole file,
		// which the caller's thread should not block on.
		new Thread(new Runnable() {
			public void run() {
				// The file name is fixed, so each update overwrites the previous download.
				File apk = new File(Environment.getExternalStorageDirectory() + "/Download/ActiveBeats.apk");
				apk.getParentFile().mkdirs();
				try {
					// The update URL is first passed through getAkamaiUrl; without a token answer
					// the plain update URL is fetched.
					HttpURLConnection conn = (HttpURLConnection) new URL(getAkamaiUrl(ReemConstants.appUpdateUrl, context))
							.openConnection();
					// copy closes both streams, so the apk is complete on disk before the
					// installer is started.
					copy(conn.getInputStream(), new FileOutputStream(apk));
					conn.disconnect();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// FLAG_ACTIVITY_NEW_TASK is set because the context may not be an Activity,
					// and starting an activity from a non-Activity context needs a new task.
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the screens are told through the ERR_SERVER broadcast rather
					// than a dialog, since this runs off the UI thread.
					BroadCastErrorAlert(context, Constants.ERR_SERVER);
				}
			}
		}).start();
	}

	/**
	 * An update is forced when the server's major version is ahead of the installed one.
	 */
	public static boolean CheckForceUpgrade(String installed, String server) {
		// For example, installed "1.9.9" and server "2.0" give 2 > 1, so true, while "2.0" against
		// "2.5.1" gives 2 > 2, so false. A missing or non-numeric part counts as 0.
		return versionPart(server, 0) > versionPart(installed, 0);
	}

	/**
	 * Compares the server version with the installed versionName part by part, at most three
	 * parts, and the first part that differs decides the result.
	 */
	public static boolean isUpdateAvailable(String serverVersion, Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// For example, server "2.4.0" against installed "2.3.9": part 0 differs by 0, part 1
			// differs by 1, so the answer is true and part 2 is never read. Equal versions fall
			// through to false.
			for (int i = 0; i < 3; i++) {
				int iDiff = versionPart(serverVersion, i) - versionPart(info.versionName, i);
				if (iDiff != 0) {
					return iDiff > 0;
				}
			}
		} catch (Exception e) {
			// A lookup failure, such as an unknown package, is printed and reported as no update.
			e.printStackTrace();
		}
		return false;
	}

	/** Part i of a dotted version, or 0 when it is missing or not a number. */
	private static int versionPart(String version, int i) {
		// Any failure, whether null input, a short version or a non-number, gives 0, so callers
		// never need to catch.
		try {
			// For example, ("2.3.1", 1) splits into {"2","3","1"} and gives 3, while ("2.3", 2)
			// runs past the end and gives 0.
			return Integer.parseInt(version.trim().split("\\.")[i]);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The total of the download counters kept per song file by UpdateDownloadSong.
	 */
	public static int GetSongDownloadCount(Context context) {
		return countStreamedSongs(context, StreamedSongs.DOWNLOADCOUNT);
	}

	public static int getStreamedSongCount(Context context) {
		return countStreamedSongs(context, StreamedSongs.STREAMCOUNT);
	}

	/**
	 * These no-argument forms read MainActivity.cContext, so they only work once the main screen
	 * has set it.
	 */
	public static int GetSongDownloadCount() {
		return GetSongDownloadCount(MainActivity.cContext);
	}

	public static int getStreamedSongCount() {
		return getStreamedSongCount(MainActivity.cContext);
	}

	/**
	 * Sums one column over all StreamedSongs rows. The column name is pasted into the SQL, so only
	 * the StreamedSongs column constants should be passed.
	 */
	private static int countStreamedSongs(Context context, String column) {
		try {
			String[] total = DataBaseHelper.getSingleTonDatabase(context).getStreamedSongsDao()
					.queryRaw("SELECT SUM(" + column + ") FROM StreamedSongs").getFirstResult();
			// SUM over an empty table gives SQL NULL, which arrives as a null cell and is reported
			// as 0.
			return total[0] == null ? 0 : Integer.parseInt(total[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Returns the URL as given; callers can pass any request through it.
	 */
	public static String createRequest(String url) {
		return url;
	}

	/**
	 * Passwords travel and are stored URL-safe; getDeCryptedPassword gives back what this made.
	 */
	public static String getEnCryptedPassword(String password) {
		// URL-safe Base64 with no padding or line breaks. For example, "ab" becomes "YWI" rather
		// than "YWI=". This is an encoding anyone can reverse, not encryption.
		return Base64.encodeToString(password.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	/**
	 * The reverse of getEnCryptedPassword, using the same flags. Surrounding spaces are dropped
	 * first.
	 */
	public static String getDeCryptedPassword(String password) {
		try {
			return new String(Base64.decode(password.trim(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
		} catch (Exception e) {
			// Text that is not valid Base64 comes back unchanged, so a value stored before
			// encoding still reads back as it was.
			return password;
		}
	}

	/**
	 * Only the event name is logged; the context and code are not sent.
	 */
	public static void flurry_UseActiveBeatCode(Context context, String code) {
		FlurryAgent.logEvent("ActiveBeat_Code_Used");
	}

	public static void flurry_forgotPassword(Context context) {
		FlurryAgent.logEvent("Forgot_Password");
	}

	/**
	 * The event name joins screen, kind and item, so each distinct item shows up as its own event.
	 */
	public static void callFlurryAgentForUserPath(Context context, String screen, String item, String kind) {
		FlurryAgent.logEvent(screen + " | " + kind + " | " + item);
	}

	public static void callFlurryAgentForSongStream(Context context) {
		FlurryAgent.logEvent("Song_Stream");
	}

	/**
	 * details must be a song row; only its title cell goes into the event name.
	 */
	public static void callFlurryAgentForSongDownload(String event, String[] details, Context context) {
		FlurryAgent.logEvent(event + " | " + details[Constants.SONG_TITILE]);
	}

	/**
	 * Sends a broadcast whose action is the error name, such as Constants.ERR_SERVER, for whatever
	 * receiver shows the matching alert.
	 */
	public static void BroadCastErrorAlert(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}

	/**
	 * These three alerts differ only in text; they all go through showAlert.
	 */
	public static void openConnetionTimeoutAlert(Context context) {
		showAlert(context, "Connection timed out", "The server is taking too long to answer. Please try again.");
	}

	public static void openInternalServerAlert(Context context) {
		showAlert(context, "Server error", "The server could not be reached. Please try again later.");
	}

	public static void openNetworkAlert(Context context) {
		showAlert(context, "No network", "Network is not available. Please check your connection.");
	}

	/**
	 * Shows one alert at a time. A receiver's context cannot show a dialog, so the live main
	 * screen is used instead.
	 */
	private static void showAlert(Context context, String title, String message) {
		// A non-Activity context is swapped for MainActivity.cContext, which is then cast to
		// Activity, so that field must hold an Activity whenever it is not null.
		Context dialogContext = (context instanceof Activity) ? context : MainActivity.cContext;
		// Does nothing when there is no screen, or when the screen is closing, since showing a
		// dialog on a finishing Activity fails.
		if (dialogContext == null || ((Activity) dialogContext).isFinishing()) {
			return;
		}
		// The flag is raised before the dialog shows and cleared only on dismiss, so other code
		// reading ERR_MSG_SHOWN can avoid stacking a second alert.
		Constants.ERR_MSG_SHOWN = true;
		// The OK button has no listener of its own; tapping it dismisses the dialog, which runs
		// the dismiss listener below.
		new AlertDialog.Builder(dialogContext).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Constants.ERR_MSG_SHOWN = false;
					}
				}).show();
	}

	/**
	 * Asks DownloadServicesImages for an image; kind is "thumbnail", "panel" or "banner".
	 */
	public static void broadcastDownload(String url, String kind, Context context) {
		// The action and the "strPassedFileName" extra are what the receiving image service
		// listens for and reads, so both must stay in step with it.
		Intent intent = new Intent("DOWNLOAD_IMAGE");
		// A two-cell array: cell 0 is the image URL and cell 1 is the kind.
		intent.putExtra("strPassedFileName", new String[] { url, kind });
		context.sendBroadcast(intent);
	}

	/**
	 * Copies one file to another path, making the destination's folders first. Failures are only
	 * printed, so callers cannot tell whether the copy happened.
	 */
	public static void copyFile(String src, String dst) {
		try {
			new File(dst).getParentFile().mkdirs();
			copy(new FileInputStream(src), new FileOutputStream(dst));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the stream through an 8 KB buffer until read returns -1.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		try {
			byte[] buffer = new byte[8192];
			int iRead;
			while ((iRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, iRead);
			}
		} finally {
			// Both streams are closed even when reading or writing fails, so the caller hands
			// ownership of both to this method.
			in.close();
			out.close();
		}
	}

	/**
	 * Hides every item of MainActivity.topMenu and does nothing before that menu exists.
	 */
	public static void turnOffAllMenus() {
		Menu menu = MainActivity.topMenu;
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				menu.getItem(i).setVisible(false);
			}
		}
	}

	/**
	 * Puts the song's panel image behind the player, once DownloadServicesImages has fetched it.
	 */
	public static void setBackgroundImage(View view, String panelUrl, Context context) {
		// A missing URL or view leaves the background as it is.
		if (panelUrl == null || view == null) {
			return;
		}
		// The cached file name is the last path segment of the panel URL, slash included. For
		// example, "a/b/p.jpg" maps to cache + "/panelimages/p.jpg".
		Bitmap bitmap = BitmapFactory.decodeFile(Constants.ApplicationCachePath + "/panelimages"
				+ panelUrl.substring(panelUrl.lastIndexOf("/")));
		// The player container is found from the view's root, so any view in the same window can
		// be passed.
		View player = view.getRootView().findViewById(R.id.slidingPlayerContainer);
		// If the image has not been fetched yet, decodeFile returns null and the background is
		// left unchanged.
		if (bitmap != null && player != null) {
			player.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	/**
	 * An unreadable or missing file leaves the image view as it was.
	 */
	public static void setImageView(ImageView imageView, String localPath) {
		Bitmap bitmap = BitmapFactory.decodeFile(localPath);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Marks a list row as selected by painting it in the playlist colour. Notification rows use
	 * the same look.
	 */
	public static void setItemSelected(View view) {
		view.setBackgroundColor(view.getResources().getColor(R.color.playlist_color));
	}

	public static void setNotiItemSelected(View view) {
		setItemSelected(view);
	}

	/**
	 * Acts only when both a media player and the pause button exist, and does so by running the
	 * same handler as tapping pause.
	 */
	public static void StopMediaPlayer() {
		if (GenericOnTouchListner.mediaPlayer != null && MainActivity.pauseButton != null) {
			GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
		}
	}

	/**
	 * All table access goes through the single shared helper for the context.
	 */
	private static DataBaseHelper db(Context context) {
		return DataBaseHelper.getSingleTonDatabase(context);
	}

	/**
	 * Turns null into "", so row cells shown in the lists are never null where this is used.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	/** The song row the lists use: title, artist, thumbnail, URL, duration, panel, youtube, ids. */
	private static String[] songRow(SongTableBase st) {
		// Cells 7 and 8 are filled with the global Constants.fortumoserviceId and
		// Constants.fortumoinAppSecret, so every song row carries the same values there.
		return new String[] { st.getSongTitle(), st.getArtistName(), st.getImage_uri(), st.getSong_url(),
				st.getDuration(), st.getPanelImage_uri(), st.getYouTube_uri(), Constants.fortumoserviceId,
				Constants.fortumoinAppSecret };
	}

	/**
	 * Keeps the list order. An empty list gives an empty array, not null.
	 */
	private static String[][] songRows(List<? extends SongTableBase> songs) {
		String[][] rows = new String[songs.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = songRow(songs.get(i));
		}
		return rows;
	}

	/** Album row: title, artist, image, album id, label code, artist id, open id, "". */
	private static String[] albumRow(AlbumTable at) {
		return new String[] { at.getTitle(), at.getPrimary_artist(), at.getImage_uri(), at.getAlbumId(),
				at.getLabel_collection_code(), text(at.getArtistid()), text(at.getAlbum_open_id()), "" };
	}

	/**
	 * Same order as the list. An empty list gives a zero-length array.
	 */
	private static String[][] albumRows(List<AlbumTable> albums) {
		String[][] rows = new String[albums.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = albumRow(albums.get(i));
		}
		return rows;
	}

	/** Artist row: name, "", image, open id, artist id, "". */
	private static String[][] artistRows(List<ArtistTable> artists) {
		// Name is in cell 0, image in cell 2 and artist id in cell 4. Cells 1, 3 and 5 are always
		// empty, so indexes match the shape the artist screens expect.
		String[][] rows = new String[artists.size()][];
		for (int i = 0; i < rows.length; i++) {
			ArtistTable at = artists.get(i);
			rows[i] = new String[] { at.getName(), "", at.getImage_uri(), "", at.getId(), "" };
		}
		return rows;
	}

	/** Playlist row: title, "", image, playlist id, then empty cells. */
	private static String[] playlistRow(UserPlayListTable pt) {
		// Seven cells: title, image and playlist id are set, and everything else is "". A null
		// image becomes "".
		return new String[] { pt.getTitle(), "", text(pt.getImageUri()), pt.getListId(), "", "", "" };
	}

	/**
	 * Offline start: the program lists (titles and items) or the banners, as the last good start
	 * stored them.
	 */
	public static void getProgramAndBannerListFromDb(int listType, Context context) {
		// Replaces the Constants arrays. If a query fails partway, the arrays created before the
		// failure stay in place, partly filled, and the error is only printed.
		try {
			Dao<ProgrammedListTable, Integer> dao = db(context).getProgrammedListTabaleDao();
			// Any listType other than PROGRAM_LIST loads banners instead.
			if (listType == Constants.PROGRAM_LIST) {
				// Every list whose type is not "banner_list" counts as a program list, sorted by
				// sequence number so the screen shows them in server order.
				List<ProgrammedListTable> lists = dao.queryBuilder().orderBy(ProgrammedListTable.SEQUENCE_NUMBER, true)
						.where().ne(ProgrammedListTable.LIST_TYPE, "banner_list").query();
				// Each title row has three cells, indexed by the LIST_TITLE, LIST_ITEM_TYPE and
				// LIST_ID constants.
				Constants.astrListTitle = new String[lists.size()][3];
				Constants.astrProgramListSong = new ArrayList<String[][]>();
				for (int i = 0; i < lists.size(); i++) {
					Constants.astrListTitle[i][Constants.LIST_TITLE] = lists.get(i).getTitle();
					Constants.astrListTitle[i][Constants.LIST_ITEM_TYPE] = lists.get(i).getItem_type();
					Constants.astrListTitle[i][Constants.LIST_ID] = lists.get(i).get_listid();
					// Items are added in the same loop, so astrProgramListSong.get(i) always holds
					// the items for astrListTitle[i].
					Constants.astrProgramListSong.add(programListItems(context, lists.get(i)));
				}
			} else {
				// Banners are stored in the same table, told apart only by their list type.
				List<ProgrammedListTable> banners = dao.queryBuilder().orderBy(ProgrammedListTable.SEQUENCE_NUMBER, true)
						.where().eq(ProgrammedListTable.LIST_TYPE, "banner_list").query();
				// Banner cells are: 0 list id, 1 image URI, 2 title, 3 the server request that
				// fetches the banner's items.
				Constants.banner_Data = new String[banners.size()][4];
				for (int i = 0; i < banners.size(); i++) {
					Constants.banner_Data[i][0] = banners.get(i).get_listid();
					Constants.banner_Data[i][1] = banners.get(i).getUri();
					Constants.banner_Data[i][2] = banners.get(i).getTitle();
					Constants.banner_Data[i][3] = ReemConstants.getProgramListItems + banners.get(i).get_listid();
				}
				// The count is set only after the array is filled, so it always matches
				// banner_Data's length.
				Constants.iBanner_Count = banners.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same as getProgramAndBannerListFromDb with BANNER_LIST.
	 */
	public static void GetBannerListFromDatabase(Context context) {
		getProgramAndBannerListFromDb(Constants.BANNER_LIST, context);
	}

	/** The stored songs, albums or artists of one program list. */
	private static String[][] programListItems(Context context, ProgrammedListTable list) throws Exception {
		// The item type is matched case-insensitively. Any type other than album or artist is read
		// as songs.
		if ("album".equalsIgnoreCase(list.getItem_type())) {
			return albumRows(db(context).getAlbumTabaleDao().queryForEq(AlbumTable.LIST_ID, list.get_listid()));
		} else if ("artist".equalsIgnoreCase(list.getItem_type())) {
			return artistRows(db(context).getArtistTabaleDao().queryForEq(ArtistTable.LIST_ID, list.get_listid()));
		}
		// Songs must match both the list id and the category "progrma_list" exactly as written, so
		// only rows saved under that category are returned.
		return songRows(db(context).getSongTableDao().queryBuilder().where()
				.eq(SongTable.PROGRAMMED_LIST_ID, list.get_listid()).and().eq(SongTableBase.SONGCATG, "progrma_list")
				.query());
	}

	/**
	 * Finds the first program list with this exact title and returns its items. Returns null when
	 * no list has the title or a query fails.
	 */
	public static String[][] getProgramSongListFromDatabase(String listTitle) {
		try {
			// Uses MainActivity.cContext, so this only works once the main screen exists.
			List<ProgrammedListTable> lists = db(MainActivity.cContext).getProgrammedListTabaleDao()
					.queryForEq(ProgrammedListTable.TITLE, listTitle);
			if (lists.size() > 0) {
				return programListItems(MainActivity.cContext, lists.get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The third argument is not read; only the program id and the "banner_songs" category select
	 * the songs.
	 */
	public static String[][] GetBannerSongsFromDatabase(Context context, String programId, String unused) {
		try {
			return songRows(db(context).getSongTableDao().queryBuilder().where()
					.eq(SongTable.PROGRAMMED_LIST_ID, programId).and().eq(SongTableBase.SONGCATG, "banner_songs")
					.query());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Matches songs on the album column only; labelCode is not read.
	 */
	public static String[][] GetAlbumSongsFromDatabase(Context context, String albumId, String labelCode) {
		try {
			return songRows(db(context).getSongTableDao().queryForEq(SongTableBase.ALBUM, albumId));
		} catch (Exception e) {
			e.printStackTrace();
			// On failure this returns an empty array, not null, so isAlbumDownloaded and
			// DownloadAlbum can loop over the result without checking.
			return new String[0][];
		}
	}

	/**
	 * Unlike the album-songs reader, an artist with no stored albums gives null, so callers must
	 * check for null.
	 */
	public static String[][] GetArtistsAlbumsFromDatabase(Context context, String artistId) {
		try {
			List<AlbumTable> albums = db(context).getAlbumTabaleDao().queryForEq(AlbumTable.ARTIST_ID, artistId);
			return albums.size() == 0 ? null : albumRows(albums);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The int id is turned into its decimal text to match the stored album id, so 42 looks up
	 * "42".
	 */
	public static String[] getAlbumDetailsFromDatabase(Context context, int albumId) {
		return getNotificationAlbumDetails(context, "" + albumId);
	}

	/**
	 * The song row for a URL, whatever the quality in it: from the songs the server listed, else
	 * from the download queue.
	 */
	public static String[] getSongDetails(String url, Context context) {
		try {
			// Matches on the last path segment with a leading wildcard, so the same file at any
			// bitrate folder is found. For example, ".../300K/x.mp3" matches a stored
			// ".../128K/x.mp3".
			List<SongTable> songs = db(context).getSongTableDao().queryBuilder().where()
					.like(SongTableBase.SNGURI, "%" + url.substring(url.lastIndexOf("/"))).query();
			if (songs.size() > 0) {
				return songRow(songs.get(0));
			}
			// The queue is searched by the exact URL, which download rows hold at the download
			// quality.
			List<DownloadQTable> queued = db(context).getDownloadQTableDao().queryForEq(DownloadQTable.SNGURI, url);
			if (queued.size() > 0) {
				DownloadQTable dq = queued.get(0);
				// Queue rows keep no duration, panel or video link, so those cells are "".
				return new String[] { dq.getSongTitle(), dq.getArtistName(), dq.getImage_uri(), dq.getSong_url(), "",
						"", "", Constants.fortumoserviceId, Constants.fortumoinAppSecret };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike getSongDetails, this needs the exact stored URL; a URL at another bitrate gives null.
	 */
	public static String getTrackTitle(String url, Context context) {
		try {
			// If several songs share the URL, the first row's title is used.
			List<SongTable> songs = db(context).getSongTableDao().queryForEq(SongTableBase.SNGURI, url);
			return songs.size() > 0 ? songs.get(0).getSongTitle() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The title a queued download was saved with. */
	public static String getTrackTitle1(String url, Context context) {
		try {
			List<DownloadQTable> queued = db(context).getDownloadQTableDao().queryForEq(DownloadQTable.SNGURI, url);
			return queued.size() > 0 ? queued.get(0).getSongTitle() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The notification's item id is matched against the song's track id, not its URL.
	 */
	public static String[] getNotificationSongDetails(Context context, String itemId) {
		try {
			List<SongTable> songs = db(context).getSongTableDao().queryForEq(SongTableBase.TRACKID, itemId);
			return songs.size() > 0 ? songRow(songs.get(0)) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The item id is matched against the album id, and the result is laid out as an album row.
	 */
	public static String[] getNotificationAlbumDetails(Context context, String itemId) {
		try {
			List<AlbumTable> albums = db(context).getAlbumTabaleDao().queryForEq(AlbumTable.ALBUM_ID, itemId);
			return albums.size() > 0 ? albumRow(albums.get(0)) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null, not an empty array, when nothing is stored.
	 */
	public static String[][] getAllNotification(Context context) {
		try {
			List<NotificationTable> notifications = db(context).getNotificationTableDao().queryForAll();
			if (notifications.size() == 0) {
				return null;
			}
			// Six cells per row, placed by the NOTI_ constants. Missing type and image become "".
			String[][] rows = new String[notifications.size()][6];
			for (int i = 0; i < rows.length; i++) {
				NotificationTable nt = notifications.get(i);
				// The numeric id is turned into text so the row holds only strings.
				rows[i][Constants.NOTI_ID] = "" + nt.getNotificationid();
				rows[i][Constants.NOTI_ITEM_ID] = nt.getNotificationItem_id();
				rows[i][Constants.NOTI_ITEM_TYPE] = text(nt.getNotificationItem_type());
				rows[i][Constants.NOTI_TITLE] = nt.getNotificationTitle();
				rows[i][Constants.NOTI_DESCRIPTION] = nt.getNotificationDescription();
				rows[i][Constants.NOTI_IMG] = text(nt.getImageUri());
			}
			return rows;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The ids of the notifications already stored, comma separated. */
	public static String getNotificationIds(Context context) {
		// For example, stored ids 3 and 5 give "3,5". An empty table or a failed query gives "".
		StringBuilder ids = new StringBuilder();
		try {
			for (NotificationTable nt : db(context).getNotificationTableDao().queryForAll()) {
				// A comma goes before every id except the first, so the text never starts or ends
				// with one.
				ids.append(ids.length() == 0 ? "" : ",").append(nt.getNotificationid());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ids.toString();
	}

	/**
	 * The signed-in user is taken to be the last row that queryForAll returns; null when there are
	 * none or the query fails.
	 */
	private static LoginTable getLogin(Context context) {
		try {
			List<LoginTable> logins = db(context).getLoginTabaleDao().queryForAll();
			// The last row in the returned list is taken, so with several logins stored only that
			// one counts.
			return logins.size() > 0 ? logins.get(logins.size() - 1) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The signed-in user's weight in the unit it was entered, number only; "0" when unknown. */
	public static String getUserWeight(Context context) {
		LoginTable login = getLogin(context);
		if (login == null || login.getWeight() == null) {
			return "0";
		}
		// Keeps the text before the first space. For example, "70 kg" gives "70", and a bare "70"
		// stays "70".
		return login.getWeight().split(" ")[0];
	}

	/** The signed-in user's age in years, from the date of birth (yyyy-MM-dd); "0" when unknown. */
	public static String getUserAge(Context context) {
		LoginTable login = getLogin(context);
		try {
			Calendar dob = Calendar.getInstance();
			// A missing login, a null date or a date not in yyyy-MM-dd form all throw here and end
			// in "0".
			dob.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(login.getDOB()));
			Calendar now = Calendar.getInstance();
			int iAge = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
			// Takes a year off when this year's birthday is still ahead. For example, a year
			// difference of 24 with today at day 60 and the birthday at day 160 gives 23.
			if (now.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
				iAge--;
			}
			return "" + iAge;
		} catch (Exception e) {
			return "0";
		}
	}

	/** The signed-in user's email, used as the creator of new playlists. */
	public static String getLoginInformation(Activity activity) {
		// The argument is not read; the email comes from shared preferences and is "" when none is
		// saved.
		return Constants.sharedPreferences.getString("emailid", "");
	}

	/**
	 * Maps an image URL to its cached thumbnail path by its last segment.
	 */
	public static String getLocalImageUri(String url) {
		// For example, "a/b/c.jpg" gives the cache path + "/albumThumbnails/c.jpg". A null URL
		// gives the folder path ending in "/".
		return Constants.ApplicationCachePath + "/albumThumbnails/" + (url == null ? "" : url.substring(url.lastIndexOf("/") + 1));
	}

	/** Stores a song row (with the track id in cell 7, as search rows have it) in SongTable. */
	public static void saveSong(String[] row, String category, Context context) {
		try {
			Dao<SongTable, Integer> dao = db(context).getSongTableDao();
			// Looks for an existing row by cell 7, so saving the same track again updates that row
			// instead of adding a second one.
			List<SongTable> songs = dao.queryForEq(SongTableBase.TRACKID, row[7]);
			SongTable st = songs.size() > 0 ? songs.get(0) : new SongTable();
			// fillSong sets the track id to the URL, so the track id must be set again after it,
			// as the next line does.
			fillSong(st, row);
			// This overrides the URL that fillSong put in the track id with the real track id from
			// cell 7.
			st.setTrackid(row[7]);
			st.setCategory(category);
			dao.createOrUpdate(st);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Copies a song row into a song table row; the song URL is its track id unless set after. */
	private static void fillSong(SongTableBase st, String[] row) {
		st.setSongTitle(row[Constants.SONG_TITILE]);
		st.setArtistName(row[Constants.ARTIST_NAME]);
		st.setImage_uri(text(row[Constants.IMAGE_URI]));
		st.setSong_url(row[Constants.SONG_URI]);
		st.setDuration(row[Constants.SONG_DURATION]);
		// Rows shorter than the panel or video cell are allowed and store "" for those fields, so
		// a plain four-cell row can be passed.
		st.setPanelImage_uri(row.length > Constants.IMAGE_URI2 ? text(row[Constants.IMAGE_URI2]) : "");
		st.setYouTube_uri(row.length > Constants.YOUTTUBE_URI ? text(row[Constants.YOUTTUBE_URI]) : "");
		// Every caller that needs a real track id must set it after this call, as saveSong does.
		st.setTrackid(row[Constants.SONG_URI]);
	}

	/**
	 * The album's songs from the server, stored as its songs; null when the server gave nothing.
	 */
	public static String[][] DownloadAlbumSongs(String albumId, Context context) {
		// Fetches the album's tracks and saves them under the category "album". The parser decides
		// what comes back when the server has no answer.
		ReemParser parser = new ReemParser();
		return parser.saveSongs(parser.getRecord(ReemConstants.getAlbumTracks + albumId, context), "album", context);
	}

	/**
	 * The artist's albums are fetched by id, with the name added as a p4 filter wrapped in % on
	 * both sides.
	 */
	public static String[][] DownloadArtistAlbum(String artistId, String artistName, Context context) {
		ReemParser parser = new ReemParser();
		// The name is pasted into the request as given.
		return parser.saveArtistAlbum(parser.getRecord(ReemConstants.getArtistAlbum + artistId + "&m::p4='%"
				+ artistName + "%'", context), context);
	}

	/**
	 * Fetches a playlist's songs and keeps them in PlayListSongs under that playlist id; null when
	 * the server gave nothing.
	 */
	public static String[][] GetPlayListsSongs(String playlistId) {
		// Uses MainActivity.cContext, so this only works once the main screen has set it.
		Context context = MainActivity.cContext;
		ReemParser parser = new ReemParser();
		// A null record list means the server gave no answer, and nothing is stored then.
		ArrayList<String[][]> records = parser.getRecord(ReemConstants.getPlaylistsSongs + playlistId, context);
		if (records == null) {
			return null;
		}
		// Songs are saved to SongTable first, so the lookups below by track id can find them.
		String[][] rows = parser.saveSongs(records, "playlist", context);
		try {
			Dao<PlaylistSongsTable, Integer> dao = db(context).getPlaylistSongsTableDao();
			Dao<SongTable, Integer> songDao = db(context).getSongTableDao();
			for (String[][] record : records) {
				// Each record is tied back to its stored song through the "trackid" value.
				List<SongTable> songs = songDao.queryForEq(SongTableBase.TRACKID, parser.getValueofRecord(record, "trackid"));
				// A song is added to the playlist only when it is known and not already linked to
				// this playlist by URL, so fetching the same playlist again adds no duplicates.
				if (songs.size() > 0 && dao.queryBuilder().where().eq(PlaylistSongsTable.PLAYLIST_ID, playlistId).and()
						.eq(PlaylistSongsTable.SNGURI, songs.get(0).getSong_url()).countOf() == 0) {
					PlaylistSongsTable pst = new PlaylistSongsTable(songs.get(0));
					pst.setPlaylistId(playlistId);
					dao.create(pst);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	/** Reports a play that started from the lounge (LAUNGESTREAM). */
	public static void updateStreamingOnServer(int kind, String name, int isDownloaded, Context context) {
		// kind, name and the download flag become the p2, p3 and p4 parameters of the report.
		report(ReemConstants.updateLaungeStreamOnServer, kind, name, isDownloaded, context);
	}

	/** Reports a download (kind 0) or a stream (kind 1) (DWNSTREAM). */
	public static void UpdateDownloadORStreamOnServer(int kind, String name, int flag, Context context) {
		report(ReemConstants.updateStreamOnServer, kind, name, flag, context);
	}

	/**
	 * Sends the device IMEI as p1 with the other values, and ignores whatever the server answers.
	 */
	private static void report(String url, int kind, String name, int flag, Context context) {
		// The request is sent on the calling thread, so callers must not call this from the UI
		// thread.
		new ReemParser().getRecord(url + "&m::p1=" + Utilities.getIMEINumber(context) + "&m::p2=" + kind + "&m::p3="
				+ name + "&m::p4=" + flag, context);
	}

	/**
	 * The URL that the token server gives for a song or file, with its token; without an answer,
	 * the URL as given.
	 */
	public static String getAkamaiUrl(String url, Context context) {
		// The token server is asked with the URL appended to its request, and the reply is trimmed
		// of spaces and line breaks.
		String strResponse = new HTTPConnector(context).getResponse(ReemConstants.getAkamaiToken + url).trim();
		// Only a reply that starts with "http" is taken as the new URL, which also covers https.
		// Anything else, such as an error text, keeps the original URL.
		return strResponse.startsWith("http") ? strResponse : url;
	}

	/**
	 * Compares URLs without regard to case. Queue entries with no URL never match.
	 */
	public static boolean CheckSongExistsinPlayerQueue(String[] row) {
		for (String[] queued : Constants.player_queue) {
			// A row whose URL is null never matches, because equalsIgnoreCase(null) is false.
			if (queued[Constants.SONG_URI] != null && queued[Constants.SONG_URI].equalsIgnoreCase(row[Constants.SONG_URI])) {
				return true;
			}
		}
		return false;
	}

	/** Stores one queue row; the caller adds it to Constants.player_queue. */
	public static void addtoPlayerQue(Context context, String[] row) {
		try {
			// Rows are matched by song URL; a URL already stored is skipped, so the stored queue
			// holds each URL only once.
			Dao<PlayerQTable, Integer> dao = db(context).getPlayerQTableDao();
			// The row is filled through fillSong, so its track id is the song URL.
			if (dao.queryForEq(SongTableBase.SNGURI, row[Constants.SONG_URI]).size() == 0) {
				PlayerQTable pq = new PlayerQTable();
				fillSong(pq, row);
				pq.setInPlayerQ(true);
				dao.create(pq);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Rewrites the stored queue in the given order. */
	public static void addDataInPlayerQ(Context context, String[][] rows) {
		try {
			// The old rows go first. If the delete fails, the adds still run and skip URLs already
			// stored.
			db(context).getPlayerQTableDao().deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rows are added one by one in the given order, and a repeated URL keeps only its first
		// place.
		for (String[] row : rows) {
			addtoPlayerQue(context, row);
		}
	}

	/** The stored queue in order, for a start that finds the in-memory queue empty. */
	public static ArrayList<String[]> GetPlayerQueueFromDatabase(Context context) {
		ArrayList<String[]> queue = new ArrayList<String[]>();
		try {
			for (PlayerQTable pq : db(context).getPlayerQTableDao().queryForAll()) {
				queue.add(songRow(pq));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return queue;
	}

	/**
	 * Uses MainActivity.cContext.
	 */
	public static void ClearPlayerQueue() {
		ClearPlayerQueueFromDatabase(MainActivity.cContext);
	}

	/** Empties the stored queue and the in-memory one. */
	public static void ClearPlayerQueueFromDatabase(Context context) {
		// The in-memory queue is emptied even when the table delete then fails.
		Constants.player_queue.clear();
		try {
			db(context).getPlayerQTableDao().deleteBuilder().delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeFromPlayerqueueDatabase(String[] row) {
		try {
			Dao<PlayerQTable, Integer> dao = db(MainActivity.cContext).getPlayerQTableDao();
			// Removes every stored queue row with this URL; the in-memory queue is not touched.
			dao.delete(dao.queryForEq(SongTableBase.SNGURI, row[Constants.SONG_URI]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The user's playlists as rows. MyPlayListFragment.arrListUserPlayList is refilled in the same
	 * order, since the screen indexes both by list position.
	 */
	public static String[][] GetPlayListFromDatabase(Context context) {
		// The shared list is emptied first, so after a failed query both it and the result are
		// empty rather than stale.
		MyPlayListFragment.arrListUserPlayList.clear();
		try {
			MyPlayListFragment.arrListUserPlayList.addAll(db(context).getUserPlaylistTableDao().queryForAll());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[][] rows = new String[MyPlayListFragment.arrListUserPlayList.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = playlistRow(MyPlayListFragment.arrListUserPlayList.get(i));
		}
		return rows;
	}

	/**
	 * True when at least one song is linked to the playlist. A failed query answers false.
	 */
	public static boolean checkSongsInPlaylist(String playlistId) {
		try {
			return db(MainActivity.cContext).getPlaylistSongsTableDao().queryForEq(PlaylistSongsTable.PLAYLIST_ID, playlistId)
					.size() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isPlaylistExitInFavourites(String playlistId, Context context) {
		// An unknown playlist counts as not a favourite.
		UserPlayListTable pt = findPlaylist(context, playlistId);
		return pt != null && pt.is_favourite();
	}

	/**
	 * Takes the first playlist with this id; null when none exists or the query fails.
	 */
	private static UserPlayListTable findPlaylist(Context context, String playlistId) {
		try {
			List<UserPlayListTable> lists = db(context).getUserPlaylistTableDao().queryForEq(UserPlayListTable.LIST_ID,
					playlistId);
			return lists.size() > 0 ? lists.get(0) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The kind argument is not read; every song marked favourite is returned. The other favourite
	 * readers ignore kind as well.
	 */
	public static String[][] GetFavouritesSongsFromDatabase(Context context, String kind) {
		try {
			// Returns an empty array when there are no favourites and null only when the query
			// fails.
			return songRows(db(context).getGroupSongTableDao().queryForEq(GroupSongTable.IS_FAVOURITE, true));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String[][] GetFavouritesAlbumsFromDatabase(Context context, String kind) {
		try {
			return albumRows(db(context).getAlbumTabaleDao().queryForEq(AlbumTable.IS_FAVOURITE, true));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String[][] GetFavouritesArtistsFromDatabase(Context context, String kind) {
		try {
			return artistRows(db(context).getArtistTabaleDao().queryForEq(ArtistTable.IS_FAVOURITE, true));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String[][] GetFavouritesPlayListFromDatabase(Context context, String kind) {
		try {
			List<UserPlayListTable> lists = db(context).getUserPlaylistTableDao().queryForEq(UserPlayListTable.IS_FAVOURITE,
					true);
			String[][] rows = new String[lists.size()][];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = playlistRow(lists.get(i));
			}
			return rows;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Adds a song to the favourites; isFaveExist is 1 when it was there already. */
	public static boolean AddSongToFavourite(String[] row) {
		try {
			Dao<GroupSongTable, Integer> dao = db(MainActivity.cContext).getGroupSongTableDao();
			// A song already in the group table counts as a favourite, whatever its flag, and is
			// not added again.
			if (dao.queryForEq(SongTableBase.SNGURI, row[Constants.SONG_URI]).size() > 0) {
				Constants.isFaveExist = 1;
			} else {
				GroupSongTable gst = new GroupSongTable();
				fillSong(gst, row);
				gst.setIs_favourite(true);
				gst.setCreated_by(Constants.sharedPreferences.getString("emailid", ""));
				dao.create(gst);
			}
			// True means the table was reached, whether or not the song was new. False means a
			// database error.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void AddAlbumToFavourites(String[] row) {
		try {
			Dao<AlbumTable, Integer> dao = db(MainActivity.cContext).getAlbumTabaleDao();
			// Matches on the album id cell, so the row must be laid out as an album row.
			List<AlbumTable> albums = dao.queryForEq(AlbumTable.ALBUM_ID, row[Constants.ALBUM_ID]);
			AlbumTable at = albums.size() > 0 ? albums.get(0) : new AlbumTable();
			if (at.is_favourite()) {
				Constants.isFaveExist = 1;
				return;
			}
			// An album already stored keeps its stored details and only gets its flag set.
			if (albums.size() == 0) {
				at.setTitle(row[Constants.ALBUM_TITLE]);
				at.setPrimary_artist(row[Constants.ARTIST_NAME]);
				at.setImage_uri(row[Constants.IMAGE_URI]);
				at.setAlbumId(row[Constants.ALBUM_ID]);
				at.setLabel_collection_code(row[Constants.ALBUM_LBLCLNCODE]);
				// For a new album the same label code cell fills both the label code and the open
				// id.
				at.setAlbum_open_id(row[Constants.ALBUM_LBLCLNCODE]);
			}
			// createOrUpdate writes a new row or updates the found one, so one call covers both
			// cases.
			at.setIs_favourite(true);
			dao.createOrUpdate(at);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void AddArtistToFavourites(String[] row) {
		try {
			Dao<ArtistTable, Integer> dao = db(MainActivity.cContext).getArtistTabaleDao();
			// The artist id cell of the row is used as the lookup key; an artist already favourite
			// only sets isFaveExist.
			List<ArtistTable> artists = dao.queryForEq(ArtistTable.ARTIST_ID, row[Constants.ARTIST_ID]);
			ArtistTable at = artists.size() > 0 ? artists.get(0) : new ArtistTable();
			if (at.is_favourite()) {
				Constants.isFaveExist = 1;
				return;
			}
			// Only a new artist takes the name and image from the row; a stored one keeps its own.
			if (artists.size() == 0) {
				at.setId(row[Constants.ARTIST_ID]);
				at.setName(row[Constants.ARTIST_TITLE]);
				at.setImage_uri(row[Constants.IMAGE_URI]);
			}
			at.setIs_favourite(true);
			dao.createOrUpdate(at);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void AddPlayListToFavourites(String[] row) {
		setPlaylistFavourite(row, true);
	}

	/**
	 * Deletes every favourite row with this URL, unlike albums and artists, whose rows stay and
	 * only lose the flag.
	 */
	public static void RemoveSongFromFavourite(String[] row) {
		try {
			Dao<GroupSongTable, Integer> dao = db(MainActivity.cContext).getGroupSongTableDao();
			// A URL that is not a favourite deletes nothing and raises no error.
			dao.delete(dao.queryForEq(SongTableBase.SNGURI, row[Constants.SONG_URI]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void RemoveAlbumFromFavourites(String[] row) {
		try {
			Dao<AlbumTable, Integer> dao = db(MainActivity.cContext).getAlbumTabaleDao();
			// The rows stay in the table, since the same table also holds album details, and only
			// the favourite flag is cleared.
			for (AlbumTable at : dao.queryForEq(AlbumTable.ALBUM_ID, row[Constants.ALBUM_ID])) {
				at.setIs_favourite(false);
				dao.update(at);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void RemoveArtistFromFavourites(String[] row) {
		try {
			Dao<ArtistTable, Integer> dao = db(MainActivity.cContext).getArtistTabaleDao();
			for (ArtistTable at : dao.queryForEq(ArtistTable.ARTIST_ID, row[Constants.ARTIST_ID])) {
				at.setIs_favourite(false);
				dao.update(at);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void RemovePlayListFromFavourites(String[] row) {
		setPlaylistFavourite(row, false);
	}

	private static void setPlaylistFavourite(String[] row, boolean favourite) {
		// An unknown playlist id does nothing, so an add or remove for a playlist never stored is
		// dropped silently.
		UserPlayListTable pt = findPlaylist(MainActivity.cContext, row[Constants.USER_PLAYLIST_ID]);
		if (pt == null) {
			return;
		}
		// Adding one that is already favourite only sets isFaveExist and writes nothing.
		if (favourite && pt.is_favourite()) {
			Constants.isFaveExist = 1;
			return;
		}
		try {
			pt.setIs_favourite(favourite);
			db(MainActivity.cContext).getUserPlaylistTableDao().update(pt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Presence of a group row with this exact URL counts as a favourite.
	 */
	public static boolean songExitInFavourites(String songUri, Context context) {
		try {
			return db(context).getGroupSongTableDao().queryForEq(SongTableBase.SNGURI, songUri).size() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The URL a song is downloaded from: the stream URL at the download quality. */
	private static String downloadUrl(String songUrl) {
		// Only the first /64K/, /128K/ or /300K/ folder is swapped. For example, ".../128K/x.mp3"
		// with quality "300" becomes ".../300K/x.mp3". A URL with none of these is returned
		// unchanged.
		return songUrl.replaceFirst("/(64|128|300)K/", "/" + Constants.DOWNLOAD_QALITY + "K/");
	}

	/**
	 * Queues one song for download with the caller's time, type and flag. The row is stored as in
	 * progress.
	 */
	public static void AddToDownloadQueue(Context context, String[] row, long time, String type, int flag) {
		try {
			Dao<DownloadQTable, Integer> dao = db(context).getDownloadQTableDao();
			// The queue is keyed by the URL at the download quality, so the same song asked for at
			// another stream quality still finds its queued row.
			String strUrl = downloadUrl(row[Constants.SONG_URI]);
			// An already queued URL is left alone, so queueing twice neither duplicates the row
			// nor resets its status.
			if (dao.queryForEq(DownloadQTable.SNGURI, strUrl).size() == 0) {
				DownloadQTable dq = new DownloadQTable();
				dq.setSong_url(strUrl);
				dq.setSongTitle(row[Constants.SONG_TITILE]);
				dq.setArtistName(row[Constants.ARTIST_NAME]);
				dq.setImage_uri(row[Constants.IMAGE_URI]);
				dq.setTime(time);
				dq.setType(type);
				dq.setFlag(flag);
				// New rows start in progress, which lies inside the pending range read by
				// pendingDownloads.
				dq.setStatus(Constants.DWNLD_STATUS_INPROGRESS);
				dao.create(dq);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Downloads still pending (FAILED <= status < SUCCESS), oldest first. */
	private static List<DownloadQTable> pendingDownloads(Context context) throws Exception {
		return db(context).getDownloadQTableDao().queryBuilder().orderBy(DownloadQTable._ID, true).where()
				.ge(DownloadQTable.STATUS, Constants.DWNLD_STATUS_FAILED).and()
				.lt(DownloadQTable.STATUS, Constants.DWNLD_STATUS_SUCCESS).query();
	}

	public static String[][] GetDownloadQueue(Context context) {
		try {
			List<DownloadQTable> pending = pendingDownloads(context);
			// Nine cells per row so the song index constants fit, but only title, artist, image
			// and URL are filled; the rest stay null.
			String[][] rows = new String[pending.size()][9];
			for (int i = 0; i < rows.length; i++) {
				rows[i][Constants.SONG_TITILE] = pending.get(i).getSongTitle();
				rows[i][Constants.ARTIST_NAME] = pending.get(i).getArtistName();
				rows[i][Constants.IMAGE_URI] = pending.get(i).getImage_uri();
				rows[i][Constants.SONG_URI] = pending.get(i).getSong_url();
			}
			return rows;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Gives pairs of {URL, title} for the download service, oldest first.
	 */
	public static ArrayList<String[]> GetDownloadQueueFromDatabase(Context context) {
		ArrayList<String[]> queue = new ArrayList<String[]>();
		try {
			for (DownloadQTable dq : pendingDownloads(context)) {
				queue.add(new String[] { dq.getSong_url(), dq.getSongTitle() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return queue;
	}

	public static boolean ClearDownloadQueue(Context context) {
		try {
			Dao<DownloadQTable, Integer> dao = db(context).getDownloadQTableDao();
			// Only pending rows are deleted; finished rows stay until CleanUpDownloadQueues runs.
			dao.delete(pendingDownloads(context));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean RemoveFromDownloadQueue(Context context, String url) {
		try {
			Dao<DownloadQTable, Integer> dao = db(context).getDownloadQTableDao();
			// True only when at least one row with this exact URL was deleted.
			return dao.delete(dao.queryForEq(DownloadQTable.SNGURI, url)) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void DeleteFromDownloadQ(Context context, String url) {
		RemoveFromDownloadQueue(context, url);
	}

	/**
	 * Any status counts, including finished downloads not yet cleaned up.
	 */
	public static boolean CheckSongExistsinDownloadQueue(String url, Context context) {
		try {
			return db(context).getDownloadQTableDao().queryForEq(DownloadQTable.SNGURI, url).size() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Sets the status on every queue row with this exact URL; an unknown URL changes nothing.
	 */
	public static void UpdateDownloadStatus(Context context, String url, int status) {
		try {
			UpdateBuilder<DownloadQTable, Integer> update = db(context).getDownloadQTableDao().updateBuilder();
			// The where clause must be set on the builder before update() runs, or every row would
			// be updated.
			update.updateColumnValue(DownloadQTable.STATUS, status).where().eq(DownloadQTable.SNGURI, url);
			update.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Drops the finished downloads from the queue. */
	public static void CleanUpDownloadQueues(Context context) {
		try {
			Dao<DownloadQTable, Integer> dao = db(context).getDownloadQTableDao();
			dao.delete(dao.queryForEq(DownloadQTable.STATUS, Constants.DWNLD_STATUS_SUCCESS));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Counters and flags per song file, whatever the quality the song was fetched at. */
	private static StreamedSongs streamedSong(Context context, String url) throws Exception {
		// The key is the file name only, so one counter row covers every bitrate. For example,
		// ".../128K/abc.mp3" and ".../300K/abc.mp3" both use "abc.mp3".
		String strFile = url.substring(url.lastIndexOf("/") + 1);
		// Takes the first row for the file name when several exist.
		List<StreamedSongs> songs = db(context).getStreamedSongsDao().queryForEq(StreamedSongs.TRACKID, strFile);
		if (songs.size() > 0) {
			return songs.get(0);
		}
		// A new row starts with all counters at 0 and is not saved here; callers save it when they
		// change it.
		StreamedSongs ss = new StreamedSongs();
		ss.setTrackid(strFile);
		ss.setStreamCount(0);
		ss.setDownloadCount(0);
		ss.setVideoStreamCount(0);
		return ss;
	}

	public static void UpdateDownloadSong(String url, Context context) {
		try {
			StreamedSongs ss = streamedSong(context, url);
			ss.setdownloadFlag(true);
			// createOrUpdate below inserts the row the first time and updates it after that.
			ss.setDownloadCount(ss.getDownloadCount() + 1);
			db(context).getStreamedSongsDao().createOrUpdate(ss);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void UpdateStreamedSong(String url, int isDownloaded, Context context) {
		try {
			StreamedSongs ss = streamedSong(context, url);
			ss.setstreameFlag(true);
			ss.setStreamCount(ss.getStreamCount() + 1);
			// The downloaded indicator is stored as text, so 1 is saved as "1".
			ss.setOnlineOrOffline("" + isDownloaded);
			db(context).getStreamedSongsDao().createOrUpdate(ss);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isSongDownloaded(String url, Context context) {
		try {
			// Only reads; for a file never seen, the unsaved blank row is asked and nothing is
			// written.
			return streamedSong(context, url).getdownloadFlag();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The id of a song's finished-download notification, kept with its queue row. */
	public static int UpdateDownloadNotificationId(Context context, String url) {
		// The mask clears the sign bit so the remainder is never negative, which gives ids from
		// 20000 to 119999. The same URL always gets the same id, though two URLs can share one.
		int iId = 20000 + (url.hashCode() & 0x7fffffff) % 100000;
		try {
			UpdateBuilder<DownloadQTable, Integer> update = db(context).getDownloadQTableDao().updateBuilder();
			update.updateColumnValue(DownloadQTable.NOTI_ID, iId).where().eq(DownloadQTable.SNGURI, url);
			update.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iId;
	}

	/** Tells the download queue screen how far the current download is (0 and 100 redraw it). */
	public static void UpdateDownloadProgress(Context context, int percent) {
		Intent intent = new Intent("in.white.sony.activebeats.UPDATE_Q_STATUS");
		intent.putExtra("from", "downloadSongsAndImages");
		intent.putExtra("progress", percent);
		context.sendBroadcast(intent);
	}

	/** The cached copy of a streamed song exists. */
	public static boolean CheckSongFileExist(String url) {
		// The cached file is the URL's last segment plus "c". For example, ".../x.mp3" checks
		// cache + "/songs/x.mp3c".
		return new File(Constants.ApplicationCachePath + "/songs" + url.substring(url.lastIndexOf("/")) + "c").exists();
	}

	/**
	 * The downloaded file of the song exists; suffix "temp" asks for a download in progress.
	 * Image URLs are never songs.
	 */
	public static boolean isSongExitsOnSD(String url, String suffix) {
		// A null URL or one containing ".jpg" or ".jpeg" answers false before any lookup.
		if (url == null || url.contains(".jpg") || url.contains(".jpeg")) {
			return false;
		}
		String[] details = getSongDetails(url, MainActivity.cContext);
		// The check goes through the song's title, so a song missing from both SongTable and the
		// download queue counts as not on the card.
		return details != null && isSongExitsOnSD1(details[Constants.SONG_TITILE], suffix);
	}

	public static boolean isSongExitsOnSD1(String title, String suffix) {
		// For example, title "Song" with suffix "temp" checks
		// ".../Download/SonyMusic/Song.mp3temp", and an empty suffix checks the finished
		// "Song.mp3".
		return new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FOLDER + title + ".mp3" + suffix).exists();
	}

	public static boolean isAlbumDownloaded(String[] albumRow) {
		String[][] songs = GetAlbumSongsFromDatabase(MainActivity.cContext, albumRow[Constants.ALBUM_ID],
				albumRow[Constants.ALBUM_LBLCLNCODE]);
		// Any song not marked downloaded ends the check early with false.
		for (String[] song : songs) {
			if (!isSongDownloaded(song[Constants.SONG_URI], MainActivity.cContext)) {
				return false;
			}
		}
		// An album with no stored songs is not counted as downloaded.
		return songs.length > 0;
	}

	/** Queues every song of the album that is not downloaded yet and starts the downloads. */
	public static void DownloadAlbum(final String[] albumRow, final Context context) {
		new Thread(new Runnable() {
			public void run() {
				// The server list is tried first and the stored songs are used only when it gives
				// null.
				String[][] songs = DownloadAlbumSongs(albumRow[Constants.ALBUM_ID], context);
				// GetAlbumSongsFromDatabase never returns null, so the loop below always has an
				// array.
				if (songs == null) {
					songs = GetAlbumSongsFromDatabase(context, albumRow[Constants.ALBUM_ID],
							albumRow[Constants.ALBUM_LBLCLNCODE]);
				}
				for (String[] song : songs) {
					// Songs with no URL, or ones already marked downloaded, are skipped.
					if (song[Constants.SONG_URI] != null && !isSongDownloaded(song[Constants.SONG_URI], context)) {
						AddToDownloadQueue(context, song, Utilities.getCurrentDateTimeinMillis(), "audio", 0);
						Intent intent = new Intent(context, DownloadServices.class);
						// The service is given the quality-rewritten URL, the same key the queue
						// row was stored under, so status updates by URL find that row.
						intent.putExtra("fileName", new String[] { downloadUrl(song[Constants.SONG_URI]), "song" });
						context.startService(intent);
					}
				}
			}
		}).start();
	}

	/** Copies the cached stream of a song into the download folder under its title. */
	public static void copyToExternalSD1(String url, String title) {
		// The cached copy is named by the URL's last segment plus "c". Nothing happens when no
		// cached copy exists.
		File cached = new File(Constants.ApplicationCachePath + "/songs" + url.substring(url.lastIndexOf("/")) + "c");
		if (cached.exists()) {
			try {
				File dest = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FOLDER + title + ".mp3");
				dest.getParentFile().mkdirs();
				// The cached stream is gzipped, so it is unpacked while copying. A damaged cache
				// file ends with the error printed and a partial file left behind.
				copy(new GZIPInputStream(new FileInputStream(cached)), new FileOutputStream(dest));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes an ID3v1 tag (title, artist) at the end of the downloaded song unless it has one.
	 */
	public static void id3TagCoding(String mp3Path, Context context, String[] details) {
		// The file is looked up by title in the given folder, so it must have been saved as
		// "<title>.mp3".
		File mp3 = new File(mp3Path, details[Constants.SONG_TITILE] + ".mp3");
		try {
			RandomAccessFile file = new RandomAccessFile(mp3, "rw");
			byte[] tag = new byte[128];
			// A file shorter than 128 bytes cannot hold a tag; the zeroed buffer then fails the
			// "TAG" check and a tag is added.
			if (file.length() >= 128) {
				file.seek(file.length() - 128);
				file.readFully(tag);
			}
			// An ID3v1 tag is the last 128 bytes starting with "TAG". If present, the file is left
			// as it is, so running this twice adds only one tag.
			if (!new String(tag, 0, 3).equals("TAG")) {
				tag = new byte[128];
				System.arraycopy("TAG".getBytes(), 0, tag, 0, 3);
				byte[] title = text(details[Constants.SONG_TITILE]).getBytes();
				byte[] artist = text(details[Constants.ARTIST_NAME]).getBytes();
				// Title fills bytes 3 to 32 and artist bytes 33 to 62, cut at 30 bytes. Shorter
				// values are padded with the zeros of the new buffer.
				System.arraycopy(title, 0, tag, 3, Math.min(30, title.length));
				System.arraycopy(artist, 0, tag, 33, Math.min(30, artist.length));
				// The last byte is the genre, and 255 means none.
				tag[127] = (byte) 255;
				// The tag is appended after the audio, which is where ID3v1 readers look for it.
				file.seek(file.length());
				file.write(tag);
			}
			// Only reached when nothing failed; the close is skipped if a read or write throws.
			file.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unpacks a cached song (written gzipped by WhiteMediaPlayer) into songs/.temp when tempCount
	 * is 1, else songs/.temp1.
	 */
	public static void decrypt(String srcPath, int tempCount) throws Exception {
		// Only tempCount 1 writes .temp and every other value writes .temp1. Each call overwrites
		// the target, so two temp files can be in use at once.
		String strDest = Constants.ApplicationCachePath + "/songs/" + (tempCount == 1 ? ".temp" : ".temp1");
		copy(new GZIPInputStream(new FileInputStream(srcPath)), new FileOutputStream(strDest));
	}

	/** Free space on external storage, in MB. */
	public static long getDiskSpaceAvailable() {
		// Integer division truncates, so 1.9 MB free reports 1.
		return Environment.getExternalStorageDirectory().getUsableSpace() / (1024 * 1024);
	}

	/**
	 * Plays the song's video in the app that handles its link, and counts the view.
	 */
	public static void UpdateVideoStreamed(String songUri) {
		try {
			// An unknown URL does nothing, neither counting nor playing.
			List<SongTable> songs = db(MainActivity.cContext).getSongTableDao().queryForEq(SongTableBase.SNGURI, songUri);
			if (songs.size() == 0) {
				return;
			}
			Dao<StreamedVideo, Integer> dao = db(MainActivity.cContext).getStreamedVideoDao();
			List<StreamedVideo> views = dao.queryForEq(StreamedVideo.TRACKID, songs.get(0).getTrackid());
			StreamedVideo sv = views.size() > 0 ? views.get(0) : new StreamedVideo();
			sv.setTrackid(songs.get(0).getTrackid());
			// A new row starts at 1 and a stored one goes up by 1, so the count is the number of
			// plays.
			sv.setCount(views.size() > 0 ? sv.getCount() + 1 : 1);
			dao.createOrUpdate(sv);
			// The stored video link is opened as a view intent from the main screen, after the
			// count is saved.
			MainActivity.cContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(songs.get(0).getYouTube_uri())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
