/*
 * Links a track to a user playlist in UserPlayListSongLinkTable. Each link holds the playlist as a
 * foreign reference on top of the fields inherited from PlaylistSongLinkBase.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserPlayListSongLinkTable")
public class UserPlaylistSongLinkTable extends PlaylistSongLinkBase {

	/**
	 * Stores the playlist's playListId value in the playlistid column, and ORMLite loads the full
	 * playlist when the link is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "playListId", columnName = "playlistid")
	protected UserPlayListTable playlist_id;

	public UserPlaylistSongLinkTable() {
	}

	public UserPlayListTable getPlaylist_id() {
		return playlist_id;
	}

	/**
	 * Sums the two hashes, so it needs both trackid and playlist_id to be non-null.
	 */
	@Override
	public int hashCode() {
		return trackid.hashCode() + playlist_id.hashCode();
	}

	/**
	 * All three of track id, auto_id and playlist must match. A null field on this object or a
	 * wrong argument type is caught and yields false.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			final UserPlaylistSongLinkTable id = (UserPlaylistSongLinkTable) o;
			return this.trackid.equals(id.trackid) && this.auto_id.equals(id.auto_id)
					&& this.playlist_id.equals(id.playlist_id);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setPlaylist_id(UserPlayListTable playlist_id) {
		this.playlist_id = playlist_id;
	}

}
