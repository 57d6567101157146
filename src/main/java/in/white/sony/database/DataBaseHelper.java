/*
 * Holds the app's single SQLite database through one lazily built instance. It creates every table
 * in TABLES when the file is new, and on any version change drops and recreates them all. Callers
 * reach tables through the typed DAO getters, which all go through dao().
 */
package in.white.sony.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's single database. Callers on any thread share one instance, and the DAO getters wrap
 * SQLException so that callers need no try.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "sonywhite_sonyjive.db";
	/**
	 * Raising this number triggers onUpgrade on existing installs, which drops every table and
	 * loses all stored data.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * This list drives both creation and dropping. A table class that is not listed never gets its
	 * table created.
	 */
	private static final Class<?>[] TABLES = { LanguageTable.class, AlbumTable.class, ProgrammedListTable.class,
			SongTable.class, ArtistTable.class, LoginTable.class, NotificationTable.class, WorkoutHistoryTable.class,
			PlayerQTable.class, StreamedSongs.class, StreamedVideo.class, VideoTable.class, GroupSongTable.class,
			GroupVideoTable.class, GroupArtistTable.class, GroupPlaylistTable.class, PlayListTable.class,
			UserPlayListTable.class, PlaylistSongsTable.class, UserPlaylistSongLinkTable.class,
			UserPlaylistVideoLinkTable.class, DownloadQTable.class, DeletedRecordsTable.class };

	/**
	 * The one instance for the whole process. It is guarded by the synchronized getter, which is
	 * the only place that assigns it.
	 */
	private static DataBaseHelper dataBaseHelper;

	private DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The first call must pass a context. Later calls return the same instance whatever they pass,
	 * null included.
	 */
	public static synchronized DataBaseHelper getSingleTonDatabase(Context context) {
		// Because the method is synchronized, two threads calling together cannot build two
		// helpers.
		if (dataBaseHelper == null) {
			// The application context keeps the helper from holding on to the activity that first
			// asked for it. A null context on this first call throws NullPointerException.
			dataBaseHelper = new DataBaseHelper(context.getApplicationContext());
		}
		return dataBaseHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// This runs once, when the database file does not yet exist. A failing table aborts with a
		// RuntimeException, and the tables created before it remain.
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// Passing true ignores errors, so a table missing from an older database does not
				// stop the rest from being dropped.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Recreating right after the drop leaves the new version with empty tables.
		onCreate(database, connectionSource);
	}

	/**
	 * This is shared by every getter, so a failure to build a DAO comes out as an unchecked
	 * RuntimeException at the call site.
	 */
	private <T> Dao<T, Integer> dao(Class<T> table) {
		try {
			return getDao(table);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only some of the tables in TABLES have getters. The rest can still be reached with getDao
	 * from the base class.
	 */
	public Dao<AlbumTable, Integer> getAlbumTabaleDao() {
		return dao(AlbumTable.class);
	}

	public Dao<ArtistTable, Integer> getArtistTabaleDao() {
		return dao(ArtistTable.class);
	}

	public Dao<DeletedRecordsTable, Integer> getDeletedRecordsTableDao() {
		return dao(DeletedRecordsTable.class);
	}

	public Dao<DownloadQTable, Integer> getDownloadQTableDao() {
		return dao(DownloadQTable.class);
	}

	public Dao<GroupSongTable, Integer> getGroupSongTableDao() {
		return dao(GroupSongTable.class);
	}

	public Dao<LoginTable, Integer> getLoginTabaleDao() {
		return dao(LoginTable.class);
	}

	public Dao<NotificationTable, Integer> getNotificationTableDao() {
		return dao(NotificationTable.class);
	}

	public Dao<PlayerQTable, Integer> getPlayerQTableDao() {
		return dao(PlayerQTable.class);
	}

	public Dao<PlaylistSongsTable, Integer> getPlaylistSongsTableDao() {
		return dao(PlaylistSongsTable.class);
	}

	public Dao<ProgrammedListTable, Integer> getProgrammedListTabaleDao() {
		return dao(ProgrammedListTable.class);
	}

	public Dao<SongTable, Integer> getSongTableDao() {
		return dao(SongTable.class);
	}

	public Dao<StreamedSongs, Integer> getStreamedSongsDao() {
		return dao(StreamedSongs.class);
	}

	public Dao<StreamedVideo, Integer> getStreamedVideoDao() {
		return dao(StreamedVideo.class);
	}

	public Dao<UserPlayListTable, Integer> getUserPlaylistTableDao() {
		return dao(UserPlayListTable.class);
	}

	public Dao<WorkoutHistoryTable, Integer> getWorkoutHistoryTableDao() {
		return dao(WorkoutHistoryTable.class);
	}

}
