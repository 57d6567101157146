/*
 * Links a track to a user playlist in UserPlayListVideoLinkTable. It mirrors the song link table,
 * using the fields inherited from PlaylistVideoLinkBase.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserPlayListVideoLinkTable")
public class UserPlaylistVideoLinkTable extends PlaylistVideoLinkBase {

	/**
	 * Stores the playlist's playListId value in the playlistid column. foreignAutoRefresh loads
	 * the full playlist whenever the link is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "playListId", columnName = "playlistid")
	protected UserPlayListTable playlist_id;

	public UserPlaylistVideoLinkTable() {
	}

	public UserPlayListTable getPlaylist_id() {
		return playlist_id;
	}

	/**
	 * Adds the track id hash to the playlist hash, so it throws if either is null.
	 */
	@Override
	public int hashCode() {
		return trackid.hashCode() + playlist_id.hashCode();
	}

	/**
	 * Equal only when track id, auto_id and playlist all match. Exceptions from null fields or
	 * another type are caught, and the method returns false.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			final UserPlaylistVideoLinkTable id = (UserPlaylistVideoLinkTable) o;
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
