/*
 * Turns a two-dimensional array of song, album or playlist rows into list rows and wires every
 * action those rows offer. getView inflates a fresh row on each call, stores its widgets in static
 * fields, picks what is shown from iPosition and global Constants flags, and tags action views
 * with the row's String[] so click handlers can recover the row. Clicks open popup menus whose
 * items change Constants.player_queue and the player-queue database, favourites, playlists and
 * downloads, or go through DisplayAlert for a confirmation first. A cached thumbnail is decoded
 * inline; otherwise a ThumbnailLoader thread starts, and its constructor reads the static
 * imv_SongThumb and asyncLoading and the filename field set just before it.
 */
package in.white.sony.activebeats.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.white.sony.activebeats.ChooseWorkout;
import in.white.sony.activebeats.CommonMethods;
import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.GenericOnTouchListner;
import in.white.sony.activebeats.HomeFragment;
import in.white.sony.activebeats.MainActivity;
import in.white.sony.activebeats.MyFavouritesFragment;
import in.white.sony.activebeats.MyPlayListFragment;
import in.white.sony.activebeats.PlayerQueueFragment;
import in.white.sony.activebeats.R;
import in.white.sony.services.DownloadServices;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The list mode comes from iPosition, values 1 to 12, which getView and the popup code test
 * directly; modes 2 and 5 treat a row as an album (isAlbumDownloaded, AddAlbumtoPlayerQueue), and
 * the other modes treat it as a single song or playlist entry.
 */
public class SongListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Each row is a String[] indexed by Constants column indices such as SONG_URI, SONG_TITILE,
	 * ARTIST_NAME, IMAGE_URI, IMAGE_URI2 and SONG_DURATION. Arrays.copyOf copies only the outer
	 * array, so the row arrays themselves are shared with the caller.
	 */
	private String[][] mtitle;
	/**
	 * Used for inflation, toasts, dialogs and starting DownloadServices; the album-to-playlist
	 * menu and ThumbnailLoader cast it to Activity.
	 */
	Context context;
	private int iPosition = 0;
	/**
	 * Compared case-insensitively with "Player queue" to choose how song text is coloured.
	 */
	private String strListTitle;
	/**
	 * Every getView call overwrites these statics, so after a row is built they point at the most
	 * recently inflated row, not at whichever row is later clicked.
	 */
	public static FrameLayout fl_songitem;
	public static TextView tv_SongTitle, tv_SongArtist;
	public static TextView tv_NoofSongs;
	public static ImageView imv_SongThumb;
	public static ProgressBar asyncLoading;
	public static ImageView btn_fav, btn_options;
	public static LinearLayout ll_btn_option_container;
	public static LinearLayout ll_btn_options_dots_container;
	public static LinearLayout ll_btn_download_container;
	public static LinearLayout ll_btn_video_container;
	public static LinearLayout ll_songitem;
	public static RelativeLayout rl_song_add_favorites;
	public static RelativeLayout asyncLoadingProgress1;
	public static LinearLayout playlist_icons;
	public static LinearLayout playlist_song_icons;
	public static ImageButton ib_delete_playlist;
	public static ImageButton ib_remove_tracks_playlist;

	/**
	 * Set to true just before playNextSong is called while removing the current song from the
	 * queue, so code elsewhere can tell that this skip came from a removal.
	 */
	public static boolean bFromRemoveSongfromQ = false;
	public static String strVideoId;
	/**
	 * Starts at "4.0", is replaced by the SONG_DURATION of the row whose menu opens, and is reset
	 * to "4.00" by PlaySongFromMenu when it does not parse.
	 */
	String duration = "4.0";
	/**
	 * Written in getView right before a ThumbnailLoader is built. The loader copies it in its
	 * constructor on the UI thread, so a later getView overwriting it does not affect a loader
	 * already created.
	 */
	String filename = "";

	/**
	 * Rebuilt for each popup, so it captures that popup's row tag and view.
	 */
	private PopupMenu.OnMenuItemClickListener itemClickListener = null;

	/**
	 * URLs this adapter instance has already passed to DownloadServices; UpdateCount searches it
	 * to avoid starting a second download of the same URL.
	 */
	private ArrayList<String> downloadArraylist = new ArrayList<String>();

	/**
	 * values must not be null because its length is read; pos becomes iPosition and fixes the mode
	 * for this adapter's lifetime.
	 */
	public SongListAdapter(Context context,String[][] values, String SelectedListTitle, int pos) {
		this.context = context;
		mtitle = Arrays.copyOf(values, values.length);
		strListTitle = SelectedListTitle;
		iPosition = pos;

	}

	@Override
	public int getCount() {
		return mtitle.length;
	}

	/**
	 * Returns the position itself as a boxed Integer, not the row array; getItemId does the same.
	 */
	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * convertView is ignored and a new row is inflated on every call. The steps run in order: find
	 * widgets, hide the download and video containers, colour by queue state, lay out by screen
	 * flags, set fav-button visibility, load the thumbnail, tag views, then attach listeners.
	 */
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View view, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view2 = inflater.inflate(R.layout.new_list_item, parent, false);
		fl_songitem = (FrameLayout) view2.findViewById(R.id.fl_songitem);
		tv_SongTitle = (TextView) view2.findViewById(R.id.txtPrimary_SongTitle);
		tv_SongArtist = (TextView) view2.findViewById(R.id.txtSecondary_SongArtist);
		tv_NoofSongs = (TextView) view2.findViewById(R.id.NoofSongs);
		imv_SongThumb = (ImageView) view2.findViewById(R.id.item_thunbnail);
		asyncLoading = (ProgressBar) view2.findViewById(R.id.asyncLoadingPB);
		btn_fav = (ImageView) view2.findViewById(R.id.btn_fav);
		btn_options = (ImageView) view2.findViewById(R.id.btn_options);
		ll_btn_option_container = (LinearLayout) view2.findViewById(R.id.btn_options_container);
		ll_btn_options_dots_container = (LinearLayout) view2.findViewById(R.id.btn_options_dots_container);
		ll_btn_download_container = (LinearLayout) view2.findViewById(R.id.btn_download_container);
		ll_btn_video_container = (LinearLayout) view2.findViewById(R.id.btn_video_container);
		ll_songitem = (LinearLayout) view2.findViewById(R.id.ll_songitem);
		rl_song_add_favorites = (RelativeLayout) view2.findViewById(R.id.rl_song_add_favorites);
		asyncLoadingProgress1 = (RelativeLayout) view2.findViewById(R.id.asyncLoadingProgress1);
		playlist_icons = (LinearLayout) view2.findViewById(R.id.playlist_icons);
		playlist_song_icons = (LinearLayout) view2.findViewById(R.id.playlist_song_icons);
		ib_delete_playlist = (ImageButton) view2.findViewById(R.id.ib_delete_playlist);
		ib_remove_tracks_playlist = (ImageButton) view2.findViewById(R.id.ib_remove_tracks_playlist);
		// Both containers start hidden, and nothing below makes them visible again.
		ll_btn_download_container.setVisibility(View.GONE);
		ll_btn_video_container.setVisibility(View.GONE);
		// The URI may be null, and every use of strURL below checks for null first.
		String strURL = mtitle[position][Constants.SONG_URI];
		if (strURL != null) {
			// Only URLs containing ".mp3" count as songs for colouring, the download icon, the
			// dark background and hiding the add-to-favourites panel.
			if (strURL.contains(".mp3")) {
				if (strListTitle != null && strListTitle.equalsIgnoreCase("Player queue")) {
					// Constants.strCurrentSong_URL must be non-null here because equalsIgnoreCase
					// is called on it; both outcomes set white text.
					if (Constants.strCurrentSong_URL.equalsIgnoreCase(strURL)) {
						tv_SongArtist.setTextColor(Color.WHITE);
						tv_SongTitle.setTextColor(Color.WHITE);
					} else {
						tv_SongTitle.setTextColor(Color.WHITE);
						tv_SongArtist.setTextColor(Color.WHITE);
					}
				} else {
					if (CommonMethods.CheckSongExistsinPlayerQueue(mtitle[position])) {
						tv_SongArtist.setTextColor(Color.WHITE);
						tv_SongTitle.setTextColor(Color.WHITE);
					} else {
						tv_SongTitle.setTextColor(Color.WHITE);
						tv_SongArtist.setTextColor(Color.WHITE);
					}
				}
				btn_fav.setImageResource(R.drawable.download_normal);
				// The row gets a dark background when a copy is found in the "temp" location by
				// URI or by title.
				if (CommonMethods.isSongExitsOnSD(mtitle[position][Constants.SONG_URI], "temp") || CommonMethods.isSongExitsOnSD1(mtitle[position][Constants.SONG_TITILE], "")) {
					ll_songitem.setBackgroundColor(MainActivity.cContext.getApplicationContext().getResources().getColor(R.color.homefragment_black_back));
				}

				// In mode 1 the add-to-favourites panel is hidden once the song is already a
				// favourite.
				if (iPosition == 1) {
					if(CommonMethods.songExitInFavourites(mtitle[position][Constants.SONG_URI], context)){
						rl_song_add_favorites.setVisibility(View.GONE);	
					}
				}

			}
		}

		// The whole row array goes on each action view so listeners read the row from the clicked
		// view rather than from position or the static widgets.
		ll_btn_option_container.setTag(mtitle[position]);
		ll_btn_video_container.setTag(mtitle[position]);
		ll_btn_options_dots_container.setTag(mtitle[position]);
		ib_delete_playlist.setTag(mtitle[position]);
		ib_remove_tracks_playlist.setTag(mtitle[position]);
		tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
		tv_SongArtist.setText(mtitle[position][Constants.ARTIST_NAME]);
		// OnPlaylistFragment wins over OnPlaylistSongs. Playlist rows show "N Songs" from
		// MyPlayListFragment.getNoSongsofPlaylist(position), hide the artist, thumbnail and option
		// buttons, and show the playlist icons that hold the delete button.
		if (Constants.OnPlaylistFragment == true) {
			String NoofSongs = MyPlayListFragment.getNoSongsofPlaylist(position);
			tv_NoofSongs.setText(NoofSongs + " Songs");
			tv_NoofSongs.setVisibility(View.VISIBLE);
			tv_SongArtist.setVisibility(View.GONE);
			ll_songitem.setBackgroundColor(0);
			tv_SongTitle.setTextColor(context.getResources().getColor(R.color.playlist_color));
			imv_SongThumb.setVisibility(View.GONE);
			asyncLoadingProgress1.setVisibility(View.GONE);
			playlist_icons.setVisibility(View.VISIBLE);
			ll_btn_option_container.setVisibility(View.GONE);
			ll_btn_options_dots_container.setVisibility(View.GONE);
			playlist_song_icons.setVisibility(View.GONE);
		} else if (Constants.OnPlaylistSongs == true) {
			playlist_song_icons.setVisibility(View.VISIBLE);
			ll_btn_option_container.setVisibility(View.GONE);
			ll_btn_options_dots_container.setVisibility(View.GONE);
			ll_songitem.setBackgroundColor(0);
			tv_SongTitle.setTextColor(context.getResources().getColor(R.color.register_gray_panel));
			tv_SongArtist.setTextColor(context.getResources().getColor(R.color.register_gray_panel));
		} else {
			tv_NoofSongs.setVisibility(View.GONE);
			tv_SongArtist.setVisibility(View.VISIBLE);
			tv_SongTitle.setTextColor(Color.WHITE);
			imv_SongThumb.setVisibility(View.VISIBLE);
			asyncLoadingProgress1.setVisibility(View.VISIBLE);
			playlist_icons.setVisibility(View.GONE);
			ll_btn_option_container.setVisibility(View.VISIBLE);
			ll_btn_options_dots_container.setVisibility(View.VISIBLE);
			playlist_song_icons.setVisibility(View.GONE);
		}

		// Once songs are loaded, btn_fav appears only for ".mp3" URLs.
		if (Constants.bSongs_Loaded) {
			if (strURL == null || !strURL.contains(".mp3")) {
				btn_fav.setVisibility(View.GONE);
			} else
			btn_fav.setVisibility(View.VISIBLE);
		}
		// The empty branch keeps whatever visibility was set above for modes 1, 2, 8, 9 and 10, or
		// when songs are loaded; any other mode hides btn_fav. Mode 11 then hides it whatever the
		// earlier checks decided.
		if (iPosition == 1 || iPosition == 2 || iPosition == 9 || iPosition == 8 || Constants.bSongs_Loaded || iPosition == 10) {

		} else {
			btn_fav.setVisibility(View.GONE);
		}
		if (iPosition == 11) {
			btn_fav.setVisibility(View.GONE);
		}
		// In modes 2 and 5 either outcome sets the download_normal drawable.
		if (iPosition == 2 || iPosition == 5) {
			if (CommonMethods.isAlbumDownloaded(mtitle[position])) {
				btn_fav.setImageResource(R.drawable.download_normal);
			} else {
				btn_fav.setImageResource(R.drawable.download_normal);
			}
		}
		// Mode 12 hides both option containers even after the default branch has shown them, so no
		// popup can be opened from these rows.
		if (iPosition == 12) {
			ll_btn_option_container.setVisibility(View.GONE);
			ll_btn_options_dots_container.setVisibility(View.GONE);
		}

		// ThubnailExists is true only for a cached file larger than 1000 bytes. inSampleSize 2
		// halves each side when decoding, so a 400x400 file becomes a 200x200 bitmap with a
		// quarter of the pixels.
		if (ThubnailExists(mtitle[position][Constants.IMAGE_URI])) {
			if (!mtitle[position][Constants.IMAGE_URI].equalsIgnoreCase("")) {
				// The substring keeps the leading slash. For an IMAGE_URI of "a/b/x.jpg" it gives
				// "/x.jpg", so the file is ApplicationCachePath + "/albumThumbnails/x.jpg", the
				// same file ThubnailExists checked.
				String strUrl = mtitle[position][Constants.IMAGE_URI].substring(mtitle[position][Constants.IMAGE_URI].lastIndexOf("/"),
						mtitle[position][Constants.IMAGE_URI].length());
				filename = Constants.ApplicationCachePath + "/albumThumbnails" + strUrl;

				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					// decodeFile returns null rather than throwing when the file cannot be
					// decoded, and setImageBitmap(null) just clears the image.
					Bitmap mIcon_val = BitmapFactory.decodeFile(filename, options);
					imv_SongThumb.setImageBitmap(mIcon_val);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			// Requires a non-null value that contains "/" and is not the literal string "null".
			if (mtitle[position][Constants.IMAGE_URI] != null && mtitle[position][Constants.IMAGE_URI].contains("/")
					&& !mtitle[position][Constants.IMAGE_URI].equalsIgnoreCase("null")) {
				String strUrl = mtitle[position][Constants.IMAGE_URI].substring(mtitle[position][Constants.IMAGE_URI].lastIndexOf("/"),
						mtitle[position][Constants.IMAGE_URI].length());
				// filename must be set before the loader is built, because its constructor copies
				// it along with the static thumbnail view and progress bar just assigned for this
				// row.
				filename = Constants.ApplicationCachePath + "/albumThumbnails" + strUrl;
				Thread thread = new Thread(new ThumbnailLoader(this));
				thread.start();
			}
		}

		// Unlike the other tags, these are strings of the form "<uri>::btn_fav" and
		// "<uri>::btn_options", not the row array.
		btn_fav.setTag(mtitle[position][Constants.SONG_URI] + "::btn_fav");
		btn_options.setTag(mtitle[position][Constants.SONG_URI] + "::btn_options");
		// Only URLs under Constants.strBaseUrl may keep the download container; it was already
		// hidden above, so the container stays hidden either way.
		if (strURL == null || !strURL.contains(Constants.strBaseUrl)) {
			ll_btn_download_container.setVisibility(View.GONE);
		}

		// Deleting a playlist and removing a track both go through DisplayAlert, so nothing
		// changes until the user confirms.
		ib_delete_playlist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String[] strData = (String[]) arg0.getTag();
				DisplayAlert(context, R.id.menu_deleteplst, strData);
			}
		});
		
		ib_remove_tracks_playlist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String[] strData = (String[]) arg0.getTag();
				DisplayAlert(context, R.id.menu_remove_plst, strData);
			}
		});

		// Needs the network. It pauses playback, resets REQ_CODE, hides the sliding player,
		// adjusts whichever fragment fills content_frame, then hands the song URI to
		// UpdateVideoStreamed.
		ll_btn_video_container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String[] strData = (String[]) arg0.getTag();

				if (!Utilities.isNetworkAvailable(context)) {
					CommonMethods.openNetworkAlert(context);
				} else {
					GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
					Constants.REQ_CODE = 0;
					((Activity) MainActivity.cContext).findViewById(R.id.slidingPlayerContainer).setVisibility(View.GONE);
					Fragment frag = ((FragmentActivity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame);
					// On the home screen the cover-flow views are hidden; the playlist, queue and
					// favourites lists lose their padding instead.
					if (frag instanceof HomeFragment) {

						HomeFragment.coverFlow.setVisibility(View.GONE);
						((Activity) MainActivity.cContext).findViewById(R.id.main_holder_Coverflow).setVisibility(View.GONE);
						((Activity) MainActivity.cContext).findViewById(R.id.homeCoverflowWrapper).setVisibility(View.GONE);
						((Activity) MainActivity.cContext).findViewById(R.id.LinearLayout1).setVisibility(View.GONE);
					}
					if (frag instanceof MyPlayListFragment) {
						((Activity) MainActivity.cContext).findViewById(R.id.lv_playlist).setPadding(0, 0, 0, 0);
					}
					if (frag instanceof PlayerQueueFragment) {
						((Activity) MainActivity.cContext).findViewById(R.id.playlistListView).setPadding(0, 0, 0, 0);
					}
					if (frag instanceof MyFavouritesFragment) {
						((Activity) MainActivity.cContext).findViewById(R.id.favouriteslistView).setPadding(0, 0, 0, 0);
					}

					CommonMethods.UpdateVideoStreamed(strData[Constants.SONG_URI]);
				}
			}
		});

		// Replaces the player queue with this list. The queue is cleared, then every row not
		// already queued goes into both the in-memory list and the database, the clicked row
		// becomes the current song, and ChooseWorkout opens.
		ll_btn_option_container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The title is read from HomeFragment's static list title whichever fragment is
				// showing, and before the queue is changed.
				String strTitle = HomeFragment.tv_listTitle.getText().toString();

				CommonMethods.ClearPlayerQueue();
				int iCount;
				// After the loop iCount equals mtitle.length, which is what is passed as the song
				// count. With 12 rows where two are duplicates, 10 are queued but "12" is sent.
				for (iCount = 0; iCount < mtitle.length; iCount++) {
					if (!CommonMethods.CheckSongExistsinPlayerQueue(mtitle[iCount])) {
						Constants.player_queue.add(mtitle[iCount]);
						CommonMethods.addtoPlayerQue(MainActivity.cContext, mtitle[iCount]);
					}
				}
				// position is the getView argument captured by this listener; SetCurrentSong
				// copies that row into the Constants current-song fields.
				SetCurrentSong(position);
				CommonMethods.setBackgroundImage(arg0, mtitle[position][Constants.IMAGE_URI2], arg0.getContext());
				openChooseWorkout(strTitle, Integer.toString(iCount));
			}

			// Sends [title, count] as "Playlist_Details". The arguments are attached before
			// commit, and commit runs later, so the fragment has them when it is created.
			// addToBackStack lets Back return to this list.
			private void openChooseWorkout(String strTitle, String strSongCount) {

				Bundle bundle = new Bundle();
				Fragment chooseworkout = new ChooseWorkout();
				FragmentManager fragmentManager = ((FragmentActivity) MainActivity.cContext).getFragmentManager();
				
				bundle.putStringArray("Playlist_Details", new String[] { strTitle, strSongCount });
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.content_frame, chooseworkout);
				chooseworkout.setArguments(bundle);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			}

		});

		// Builds the overflow popup for the row array stored in this view's tag.
		ll_btn_options_dots_container.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			public void onClick(final View view) {

				final String[] strTag = (String[]) view.getTag();
				PopupMenu popup = new PopupMenu(context, view);
				if (strTag != null) {
					// duration keeps its previous value when the tag or its duration field is
					// null.
					if (strTag[Constants.SONG_DURATION] != null)
						duration = strTag[Constants.SONG_DURATION];
				}
				// && binds tighter than ||, so this reads (iPosition != 1 && !bSongs_Loaded) or
				// mode 3 to 11. Mode 2 gets albumpopup only while songs are not loaded; with
				// bSongs_Loaded true, modes 1, 2 and 12 fall to playlist_popup.
				if (iPosition != 1 && !Constants.bSongs_Loaded || iPosition == 3 || iPosition == 4 || iPosition == 5 || iPosition == 6
						|| iPosition == 7 || iPosition == 8 || iPosition == 9 || iPosition == 10 || iPosition == 11) {
					if (iPosition == 2) {
						duration = strTag[Constants.SONG_DURATION];
						popup.getMenuInflater().inflate(R.menu.albumpopup, popup.getMenu());
					} else if (iPosition == 3) {
						popup.getMenuInflater().inflate(R.menu.singlepopup, popup.getMenu());
					} else if (iPosition == 4) {
						popup.getMenuInflater().inflate(R.menu.myplaylistpopup, popup.getMenu());
					} else if (iPosition == 5) {
						popup.getMenuInflater().inflate(R.menu.favouritesalbum, popup.getMenu());
					} else if (iPosition == 6) {
						popup.getMenuInflater().inflate(R.menu.favouritesartist, popup.getMenu());
					} else if (iPosition == 7) {
						popup.getMenuInflater().inflate(R.menu.favouritesplaylist, popup.getMenu());
					} else if (iPosition == 8) {
						popup.getMenuInflater().inflate(R.menu.favouritesong, popup.getMenu());
					} else if (iPosition == 9) {
						popup.getMenuInflater().inflate(R.menu.playerqueue_popup, popup.getMenu());
					} else if (iPosition == 10) {
						popup.getMenuInflater().inflate(R.menu.playlist_songpopup, popup.getMenu());
					} else if (iPosition == 11) {
						popup.getMenuInflater().inflate(R.menu.mydownloadpopup, popup.getMenu());
					} else if (iPosition == 12) {
						popup.getMenuInflater().inflate(R.menu.nopopup, popup.getMenu());
					} else {
						popup.getMenuInflater().inflate(R.menu.singlepopup, popup.getMenu());
					}
				} else {
					popup.getMenuInflater().inflate(R.menu.playlist_popup, popup.getMenu());
				}

				// Modes 9 and 11 hide items for songs outside strBaseUrl. The menus inflated for
				// these modes must contain these ids, because findItem returns null for an id that
				// is missing.
				if (iPosition == 11 || iPosition == 9) {
					Menu popupMenu = popup.getMenu();
					String strSongUrl = strTag[Constants.SONG_URI];

					if (iPosition == 11) {
						if (!strSongUrl.contains(Constants.strBaseUrl)) {
							popupMenu.findItem(R.id.menu_favorite).setVisible(false);
							popupMenu.findItem(R.id.menu_addto_plyst).setVisible(false);
							popupMenu.findItem(R.id.menu_download_all).setVisible(false);
							popupMenu.findItem(R.id.menu_downloadalbum).setVisible(false);
						}
					}
					if (iPosition == 9) {
						if (!strSongUrl.contains(Constants.strBaseUrl)) {
							popupMenu.findItem(R.id.menu_favorite).setVisible(false);
							popupMenu.findItem(R.id.menu_addto_plyst).setVisible(false);
							popupMenu.findItem(R.id.menu_download_plst).setVisible(false);
						}
					}
				}
				// "Play Video" is offered only when the YouTube field exists, is not "null", has
				// no space and is longer than one character; it is added with item id 0.
				if (iPosition == 8 || iPosition == 9 || iPosition == 10 || iPosition == 11 || iPosition == 1 || iPosition == 3 || Constants.bSongs_Loaded) {
					if (strTag != null && strTag.length > Constants.YOUTTUBE_URI && strTag[Constants.YOUTTUBE_URI] != null
							&& !strTag[Constants.YOUTTUBE_URI].equalsIgnoreCase("null")) {
						if (strTag[Constants.YOUTTUBE_URI].contains(" ")) {
						} else if (strTag[Constants.YOUTTUBE_URI].length() > 1) {
							popup.getMenu().add(0, 0, 0, "Play Video");
						}
					}
				}

				itemClickListener = new PopupMenu.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						// Queues the song only when absent, in memory and in the database, turns
						// this row's text red and shows the new queue size as its position. A
						// queue of 4 reports position 5. getParent().getParent() assumes the dots
						// container sits two levels below the row layout that holds the title
						// views.
						case R.id.menu_q:
						case R.id.menu_addfavouritesongtoplayerq: {
							if (!CommonMethods.CheckSongExistsinPlayerQueue(strTag)) {
								Constants.player_queue.add(strTag);
								CommonMethods.addtoPlayerQue(context, (String[]) view.getTag());
								LinearLayout layout = (LinearLayout) view.getParent().getParent();
								TextView Primary_SongTitle = (TextView) layout.findViewById(R.id.txtPrimary_SongTitle);
								TextView Secondary_SongArtist = (TextView) layout.findViewById(R.id.txtSecondary_SongArtist);
								Primary_SongTitle.setTextColor(Color.RED);
								Secondary_SongArtist.setTextColor(Color.RED);
								Toast.makeText(context, "Added song in player queue at position " + (Constants.player_queue.size()), Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(context, "Song already exists in player queue", Toast.LENGTH_SHORT).show();
							}
							break;
						}
						case R.id.menu_playnow:
						case R.id.menu_playfromfavourites: {
							// If this is the current song, the menu toggles pause or play from the
							// media player's state, or starts playback when there is no player.
							if (Constants.strCurrentSong_URL.equalsIgnoreCase(strTag[Constants.SONG_URI].toString())) {
								Toast.makeText(context, "Song is playing currently", Toast.LENGTH_SHORT).show();
								if (GenericOnTouchListner.mediaPlayer != null) {
									if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
										GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);

									} else {
										GenericOnTouchListner.playButtonClick(MainActivity.playButton);
									}
								} else {
									PlaySongFromMenu(view);
								}
								return true;
							} else {
								// A different song is marked red and queued if missing before
								// PlaySongFromMenu runs, because that method looks up the song's
								// position in the queue by URI.
								LinearLayout layout = (LinearLayout) (view.getParent()).getParent();
								TextView Primary_SongTitle = (TextView) layout.findViewById(R.id.txtPrimary_SongTitle);
								TextView Secondary_SongArtist = (TextView) layout.findViewById(R.id.txtSecondary_SongArtist);
								Primary_SongTitle.setTextColor(Color.RED);
								Secondary_SongArtist.setTextColor(Color.RED);

								if (!CommonMethods.CheckSongExistsinPlayerQueue(strTag)) {
									Toast.makeText(context, "Song added in player queue", Toast.LENGTH_LONG).show();
									Constants.player_queue.add(strTag);
									CommonMethods.addtoPlayerQue(context, (String[]) view.getTag());
								} else {
									Toast.makeText(context, "Song already exists in the player queue", Toast.LENGTH_LONG).show();
								}
								PlaySongFromMenu(view);
							}
							break;
						}
						// Only the network check happens here; without a network the alert opens,
						// and otherwise nothing else is done.
						case R.id.menu_downloadalbum: {
							if (!Utilities.isNetworkAvailable(context)) {
								CommonMethods.openNetworkAlert(context);
							}
							break;
						}
						case R.id.sve_song: {
							SaveSong(strTag);
							break;
						}
						// Needs sign-in. isFaveExist is reset to 0 before and after, so each toast
						// reads only the flag set by this call.
						case R.id.menu_favorite: {
							final String[] strListdata1 = (String[]) view.getTag();
							if (Constants.bisSignedIn) {
								Constants.isFaveExist = 0;
								// This reads mode 1, 9, 10 or 11, or songs loaded in a mode other
								// than 3 to 8. With mode 2 and bSongs_Loaded true, both the song
								// add here and the album add below run.
								if ((iPosition == 1 || iPosition == 10 || iPosition == 9 || iPosition == 11)
										|| Constants.bSongs_Loaded
										&& iPosition != 3
										&& iPosition != 4
										&& iPosition != 5
										&& iPosition != 6
										&& iPosition != 7
										&& iPosition != 8) {
									if (CommonMethods.AddSongToFavourite(strListdata1)) {
										rl_song_add_favorites.setVisibility(View.GONE);	
										HomeFragment.lv_SongList.invalidate();
										Toast.makeText(context, (Constants.isFaveExist == 1 ? "Song already added to My Favourites" : "Song is added to My Favourites"), Toast.LENGTH_SHORT)
												.show();
									} else {
										// popup is effectively final and captured, so a failed add
										// can dismiss it from inside the listener.
										popup.dismiss();
									}
								}
								if (iPosition == 2) {
									CommonMethods.AddAlbumToFavourites(strTag);
									Toast.makeText(context, (Constants.isFaveExist == 1 ? "Album already added to My Favourites" : "Album is added to My Favourites"), Toast.LENGTH_SHORT)
											.show();
								}
								if (iPosition == 3) {
									CommonMethods.AddArtistToFavourites(strTag);
									Toast.makeText(context, (Constants.isFaveExist == 1 ? "Artist already added to My Favourites" : "Artist is added to My Favourites"), Toast.LENGTH_SHORT)
											.show();
								}
								if (iPosition == 4) {
									CommonMethods.AddPlayListToFavourites(strTag);
									Toast.makeText(context, (Constants.isFaveExist == 1 ? "Playlist already added to My Favourites" : "Playlist is added to My Favourites"), Toast.LENGTH_SHORT)
											.show();
								}
								Constants.isFaveExist = 0;
							} else {
								Toast.makeText(MainActivity.cContext, " Please login to use this functionality ", Toast.LENGTH_LONG).show();
							}
							break;
						}
						// Modes 2 and 5 fetch every song of the album in the background; any other
						// mode queues this single row. The queue is reloaded if the player drawer
						// is hidden.
						case R.id.menu_addalbumtoplayerq: {
							if (iPosition == 2 || iPosition == 5) {
								AddAlbumtoPlayerQueue();
							} else {
								Constants.player_queue.add(strTag);
								CommonMethods.addtoPlayerQue(context, strTag);
								Toast.makeText(context, "All songs from Album added in Player Queue", Toast.LENGTH_SHORT).show();
							}
							if (MainActivity.mainPlayerDrawer.getVisibility() == View.GONE)
								MainActivity.LoadPlayerQueue();
							break;
						}
						// When MyPlayListFragment is showing, the playlist is added to the queue
						// straight away. If the playlist has songs, a dialog then asks whether to
						// replace the existing queue: Yes clears the database queue before adding,
						// and No adds without clearing.
						case R.id.menu_addplstplayerQ: {
							final String[] strListdata = (String[]) view.getTag();
							
							Fragment frag = ((Activity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame);
							if (frag instanceof MyPlayListFragment) {
								((MyPlayListFragment) frag).AddPlayListInPlayerQueue(strListdata);
								Toast.makeText(context, R.string.popmenu_add_to_playerQ, Toast.LENGTH_LONG).show();
							}
							
							if (CommonMethods
									.checkSongsInPlaylist(((String[]) view.getTag())[Constants.USER_PLAYLIST_ID])) {
								DisplayAlert(context, item.getItemId(), (String[]) view.getTag());
							} else {
								Toast.makeText(context, "No song in playlist", Toast.LENGTH_SHORT).show();
							}
							break;
						}
						// Album id and label code go into Constants.strAlbumDetails for the
						// playlist screen that selectItem(2) opens; the player drawer closes if it
						// is open.
						case R.id.menu_addalbumtoplst: {
							Activity activity = (Activity) context;
							if (activity instanceof MainActivity) {
								Constants.strAlbumDetails.add(strTag[Constants.ALBUM_ID]);
								Constants.strAlbumDetails.add(strTag[Constants.ALBUM_LBLCLNCODE]);
								((MainActivity) activity).selectItem(2);
							}
							if (MainActivity.mainPlayerDrawer.isOpened()) {

								MainActivity.mainPlayerDrawer.animateClose();
							}
							

							break;
						}
						// Navigation is requested first, then five fields go into
						// Constants.strSongDetails at indices equal to their column constants, for
						// the playlist screen to read.
						case R.id.menu_addto_plyst: {
							Activity activity = (Activity) context;
							if (activity instanceof MainActivity) {
								((MainActivity) activity).selectItem(2);
							}
							if (MainActivity.mainPlayerDrawer.isOpened()) {
								MainActivity.mainPlayerDrawer.animateClose();
							}

							Constants.strSongDetails.add(Constants.SONG_TITILE, strTag[Constants.SONG_TITILE]);
							Constants.strSongDetails.add(Constants.ARTIST_NAME, strTag[Constants.ARTIST_NAME]);
							Constants.strSongDetails.add(Constants.IMAGE_URI, strTag[Constants.IMAGE_URI]);
							Constants.strSongDetails.add(Constants.SONG_URI, strTag[Constants.SONG_URI]);
							Constants.strSongDetails.add(Constants.SONG_DURATION, strTag[Constants.SONG_DURATION]);
							break;
						}
						// The favourite-removal items, delete playlist, remove from queue and
						// remove from playlist only open a confirmation; the change happens in
						// DisplayAlert's positive button.
						case R.id.menu_removefromfavourites: {
							DisplayAlert(MainActivity.cContext, item.getItemId(), strTag);
							break;
						}
						case R.id.menu_removeartistfromfavourites: {
							DisplayAlert(MainActivity.cContext, item.getItemId(), strTag);
							break;
						}
						case R.id.menu_removealbumfromfavourites: {
							DisplayAlert(MainActivity.cContext, item.getItemId(), strTag);
							break;
						}
						case R.id.menu_removeplaylistfromfavourites: {
							DisplayAlert(MainActivity.cContext, item.getItemId(), strTag);
							break;
						}
						case R.id.menu_deleteplst: {
							DisplayAlert(context, R.id.menu_deleteplst, strTag);
							break;
						}
						case R.id.remove_from_playerq: {
							DisplayAlert(context, R.id.remove_from_playerq, strTag);
							break;
						}
						case R.id.menu_download_plst: {
							if (!Utilities.isNetworkAvailable(context)) {
								CommonMethods.openNetworkAlert(context);
							}
							break;
						}
						// There is no break here; control falls into default, which only breaks.
						case R.id.menu_remove_plst: {
							DisplayAlert(MainActivity.cContext, item.getItemId(), strTag);
						}
						default:
							break;
						}
						// Returning true marks every item as handled, including ones no case
						// matches.
						return true;
					}

					/**
					 * Add whole album in player queue
					 */
					private void AddAlbumtoPlayerQueue() {
						// A modal dialog that cannot be cancelled blocks input while a worker
						// thread fills the queue.
						final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.cContext, "Adding songs to player queue", "Please wait....",
								true, false);
						progressDialog.setIndeterminate(true);
						progressDialog.setCancelable(false);
						// The no-argument Handler binds to the looper of the thread that creates
						// it, which is the UI thread here, so the dialog is dismissed and the
						// toast shown on that thread.
						final Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								progressDialog.dismiss();
								Toast.makeText(context, "Added all song in player queue", Toast.LENGTH_SHORT).show();
							}
						};

						Thread thread = new Thread(new Runnable() {

							@Override
							public void run() {
								// The fetch runs off the UI thread. When it returns null, the
								// songs come from the local database using the album id and
								// label code.
								String strAlbumSongs[][] = CommonMethods.DownloadAlbumSongs(strTag[Constants.ALBUM_ID], context);
								if (strAlbumSongs == null) {
									strAlbumSongs = CommonMethods.GetAlbumSongsFromDatabase(context, strTag[Constants.ALBUM_ID], strTag[Constants.ALBUM_LBLCLNCODE]);
								}
								// Every song is appended with no duplicate check, unlike the
								// single-song queue item.
								for (int j = 0; j < strAlbumSongs.length; j++) {
									Constants.player_queue.add(strAlbumSongs[j]);
									CommonMethods.addtoPlayerQue(context, strAlbumSongs[j]);
								}
								// The signal is sent only after every song is queued, so the
								// dialog stays up until the loop ends.
								handler.sendEmptyMessage(0);
							}
						});
						thread.start();
					}

					// Needs the network. Modes 2 and 5 download the whole album unless it is
					// already downloaded; other modes download the row as one song.
					private void SaveSong(String[] strData) {
						if (!Utilities.isNetworkAvailable(context)) {
							CommonMethods.openNetworkAlert(context);
						} else {
							if (iPosition == 2 || iPosition == 5) {
								if (CommonMethods.isAlbumDownloaded(strData)) {
									Toast.makeText(context, "Album is already downloaded", Toast.LENGTH_SHORT).show();
								} else {
									CommonMethods.DownloadAlbum(strData, context);

								}
							} else {
								// add song
								final  String  strSongUrl = strData[Constants.SONG_URI];
								// The global download duration is set before the checks, so it
								// changes even when the method returns early.
								Constants.strDownloadSong_Duration  = strData[Constants.SONG_DURATION];
								if (CommonMethods.isSongDownloaded(strSongUrl, context) && CommonMethods.isSongExitsOnSD(strSongUrl,"")) {
									Toast.makeText(context, "Song is already downloaded.", Toast.LENGTH_SHORT).show();
									return;
								}else if(CommonMethods.isSongExitsOnSD(strSongUrl,"temp")){
									Toast.makeText(context, "Please wait..song is in download queue", Toast.LENGTH_SHORT).show();
									return;
								}else if (!CommonMethods.isSongExitsOnSD(strSongUrl,"temp")) {
									// The pair {url, "song"} is what DownloadServices receives as
									// the "fileName" extra.
									String[] strPassedFileName = { strSongUrl, "song" };
									UpdateCount(strData, strPassedFileName);
									return;
								}

							}
						}
					}

				};
				popup.setOnMenuItemClickListener(itemClickListener);
				popup.show();
			}
		});
		return view2;
	}

	/**
	 * A background thread searches downloadArraylist case-insensitively. Only when the loop runs
	 * to the end (i == size) is the URL recorded, a download-queue entry written with the current
	 * time and type "audio", and DownloadServices started. With ["a.mp3"] stored, passing "A.MP3"
	 * breaks at i=0 and starts nothing.
	 */
	private void UpdateCount(final String[] strTag, final String[] strPassedFileName) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				int i;
				for (i = 0; i < downloadArraylist.size(); i++) {
					String str = downloadArraylist.get(i);
					if (strPassedFileName[0].equalsIgnoreCase(str)) {
						break;
					}
				}
				if (i == downloadArraylist.size()) {
					downloadArraylist.add(strPassedFileName[0]);
					CommonMethods.AddToDownloadQueue(MainActivity.cContext, strTag, Utilities.getCurrentDateTimeinMillis(), "audio", 0);
					Intent intent = new Intent(context, DownloadServices.class);
					intent.putExtra("fileName", strPassedFileName);
					context.startService(intent);
				}
			}
		});
		thread.start();
	}

	/**
	 * Shows a two-button confirmation whose positive action is chosen by id, which is a menu item
	 * id. The content view is set before any findViewById, because the dialog looks up these views
	 * in that layout.
	 */
	private void DisplayAlert(Context context2, final int id, final String[] strTag) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context2);

		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		alertDialog.setContentView(R.layout.dialog_with_title_text_twobtns);

		TextView txtDialogTitle = (TextView) alertDialog.findViewById(R.id.dialogTitle);
		txtDialogTitle.setText(R.string.dialog_remove_item_title);
		TextView txtdialog_message = (TextView) alertDialog.findViewById(R.id.dialog_message);
		txtdialog_message.setText(R.string.dialog_remove_item);

		Button postiveBtn = (Button) alertDialog.findViewById(R.id.positiveButton);
		Button nigativeBtn = (Button) alertDialog.findViewById(R.id.negativeButton);
		
		txtDialogTitle.setText(context2.getResources().getString(R.string.dialog_remove_item_title));
		txtdialog_message.setText(context2.getResources().getString(R.string.dialog_remove_item));
		// Only the replace-the-queue question uses different text and Yes/No labels; every other
		// id keeps the remove-item title and message.
		if (id == R.id.menu_addplstplayerQ) {
			txtDialogTitle.setText(context2.getResources().getString(R.string.dialog_playerqueue_title));
			txtdialog_message.setText(context2.getResources().getString(R.string.dialog_want_to_remove_existing_queue));
			postiveBtn.setText(context2.getResources().getString(R.string.button_yes)); 
			nigativeBtn.setText(context2.getResources().getString(R.string.button_no));
		}
		// For the queue question, No still adds the playlist through whichever playlist or
		// favourites fragment is showing, without clearing the queue; every other id only closes
		// the dialog.
		nigativeBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(id == R.id.menu_addplstplayerQ){
				Fragment frag = ((FragmentActivity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame);
				if(frag instanceof MyPlayListFragment || frag instanceof MyFavouritesFragment ){
					if (frag instanceof MyPlayListFragment) {
						((MyPlayListFragment) frag).AddPlayListInPlayerQueue(strTag);
						
					} 
					
					if (frag instanceof MyFavouritesFragment) {
						((MyFavouritesFragment) frag).AddPlayListInPlayerQueue(strTag);
					}
					
				}
			}
				alertDialog.dismiss();
			}
		});

		// Each case updates storage first, then asks the visible fragment to redraw its list; the
		// dialog is dismissed after any case.
		postiveBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				switch (id) {
				case R.id.menu_removealbumfromfavourites: {
					CommonMethods.RemoveAlbumFromFavourites(strTag);
					Fragment frag3 = ((FragmentActivity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame);
					if (frag3 instanceof MyFavouritesFragment)
						((MyFavouritesFragment) frag3).DisplayFavouriteAlbums();
					break;
				}
				case R.id.menu_removeartistfromfavourites: {
					CommonMethods.RemoveArtistFromFavourites(strTag);
					Fragment frag4 = ((FragmentActivity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame);
					if (frag4 instanceof MyFavouritesFragment)
						((MyFavouritesFragment) frag4).DisplayFavouriteArtists();
					break;
				}
				case R.id.menu_removefromfavourites: {
					CommonMethods.RemoveSongFromFavourite(strTag);
					Fragment frag2 = ((FragmentActivity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame);
					if (frag2 instanceof MyFavouritesFragment)
						((MyFavouritesFragment) frag2).DisplayFavouriteSongs();
					break;
				}
				case R.id.menu_removeplaylistfromfavourites: {
					CommonMethods.RemovePlayListFromFavourites(strTag);
					Fragment frag5 = ((FragmentActivity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame);
					if (frag5 instanceof MyFavouritesFragment)
						((MyFavouritesFragment) frag5).DisplayFavouritePlayList();
					break;
				}
				// The playlist is deleted through the visible fragment, then the static
				// SetListView redraws the list.
				case R.id.menu_deleteplst: {
					Fragment frag1 = ((FragmentActivity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame);
					if (frag1 instanceof MyPlayListFragment) {
						((MyPlayListFragment) frag1).deletePlayList(strTag[Constants.USER_PLAYLIST_ID]);
						MyPlayListFragment.SetListView();
					}
					break;
				}
				// The stored queue is cleared before the playlist is added, so Yes replaces the
				// queue.
				case R.id.menu_addplstplayerQ: {
					CommonMethods.ClearPlayerQueueFromDatabase(MainActivity.cContext);
					Fragment frag = ((FragmentActivity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame);
					if ((frag instanceof MyPlayListFragment) || (frag instanceof MyFavouritesFragment)) {
						if (frag instanceof MyPlayListFragment) {
							((MyPlayListFragment) frag).AddPlayListInPlayerQueue(strTag);
						}
						if (frag instanceof MyFavouritesFragment) {
							((MyFavouritesFragment) frag).AddPlayListInPlayerQueue(strTag);
						}
						Toast.makeText(MainActivity.cContext, R.string.popmenu_add_to_playerQ, Toast.LENGTH_LONG).show();
					}
					break;
				}

				// remove(Object) compares arrays by reference, so the entry is removed only when
				// strTag is the same array instance held in player_queue.
				case R.id.remove_from_playerq: {
					if (Constants.strCurrentSong_URL.equalsIgnoreCase(strTag[Constants.SONG_URI])) {
						// For the current song, with a player present and the play button visible,
						// a queue of more than one entry advances and then removes the song; a
						// queue of one tears down playback entirely.
						if (GenericOnTouchListner.mediaPlayer != null && MainActivity.playButton.getVisibility() == View.VISIBLE) {
							if ((Constants.player_queue.size()) > 1) {
								bFromRemoveSongfromQ = true;
								// Playback skips to the next song while the current one is still
								// queued, and only then is it removed.
								GenericOnTouchListner.playNextSong(1);
								Constants.player_queue.remove(strTag);
								CommonMethods.removeFromPlayerqueueDatabase(strTag);
								PlayerQueueFragment.RemoveSongfromPlayerQueue();
							} else {
								CommonMethods.ClearPlayerQueueFromDatabase(MainActivity.cContext);
								PlayerQueueFragment.playerQueue_List.setAdapter(null);
								if (GenericOnTouchListner.mediaPlayer != null) {
									// The player is stopped, released and set to null, so later
									// null checks see that there is no player.
									try {
										GenericOnTouchListner.mediaPlayer.stop();
										GenericOnTouchListner.mediaPlayer.release();
										GenericOnTouchListner.mediaPlayer = null;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								MainActivity.mainPlayerDrawer.setVisibility(View.GONE);
								MainActivity.isViewOn = false;
								Toast.makeText(MainActivity.cContext, "Player queue cleared !", Toast.LENGTH_SHORT).show();
								PlayerQueueFragment.imgBtn_Add.setVisibility(View.GONE);
								PlayerQueueFragment.imgBtn_Clear.setVisibility(View.GONE);
								PlayerQueueFragment.playerQueueAdapter.notifyDataSetChanged();
								// Clearing the current-song globals to "" keeps later
								// equalsIgnoreCase calls on them from failing with null.
								Constants.strCurrentSong_Name = "";
								Constants.strCurrentSong_URL = "";
								Constants.strCurrentSong_Thumbnail_URL = "";
								Constants.strCurrentSong_Artist_Name = "";
								Constants.strCurrentSong_Duration = "";
								Constants.strCurrentSong_Panel_URL = "";
							}
						} else {
							// Without a player, or with the play button hidden, the current song
							// is skipped and removed whatever the queue size.
							bFromRemoveSongfromQ = true;
							GenericOnTouchListner.playNextSong(1);
							Constants.player_queue.remove(strTag);
							CommonMethods.removeFromPlayerqueueDatabase(strTag);
							PlayerQueueFragment.RemoveSongfromPlayerQueue();
						}
					} else {
						// A song that is not current is only removed from memory and the database,
						// and the queue view is refreshed.
						Constants.player_queue.remove(strTag);
						CommonMethods.removeFromPlayerqueueDatabase(strTag);
						PlayerQueueFragment.RemoveSongfromPlayerQueue();
					}
					break;
				}
				case R.id.menu_remove_plst: {
					Fragment frag = ((FragmentActivity) MainActivity.cContext).getFragmentManager().findFragmentById(R.id.content_frame);
					if (frag instanceof MyPlayListFragment) {
						((MyPlayListFragment) frag).deleteSongFromPlayList(strTag);
					}
					break;
				}
				default:
					break;
				}
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * duration is only checked: with ':' replaced by '.', "3:45" becomes "3.45", which parses and
	 * is kept, while "abc" fails and becomes "4.00". The parsed number is discarded.
	 */
	private void PlaySongFromMenu(View view) {
		try {
			Double.parseDouble(duration.replace(":", "."));
		} catch (Exception e) {
			duration = "4.00";
		}
		String[] strTagdata = (String[]) view.getTag();
		// The song's position comes from a URI lookup in the queue, so the song must already be
		// queued.
		int iCurrentSongPostion = GenericOnTouchListner.GetCurrentSongPostion(strTagdata[Constants.SONG_URI]);
		GenericOnTouchListner.SetCurrentSong(iCurrentSongPostion);
		CommonMethods.setBackgroundImage(view, strTagdata[Constants.IMAGE_URI2], context);
		MainActivity.firePlayButtonTouch(strTagdata[Constants.SONG_URI]);

	}

	/**
	 * Creates the thumbnail folder as a side effect. The last "/" segment names the cached file,
	 * and only files over 1000 bytes count, so a partial 800-byte file gives false and the row
	 * falls back to ThumbnailLoader.
	 */
	public boolean ThubnailExists(String strThublPath) {
		boolean blnfile = false;
		if (strThublPath != null) {
			String fpath = Constants.ApplicationCachePath + "/albumThumbnails";
			File flAlbumThumbnailFolder = new File(fpath);
			if (!flAlbumThumbnailFolder.exists()) {
				flAlbumThumbnailFolder.mkdirs();
			}
			// String.split drops trailing empty strings, so "a/b/x.jpg" gives "x.jpg" as the last
			// element.
			String[] temp_Url = strThublPath.split("/");
			File f = new File(fpath + "/" + temp_Url[temp_Url.length - 1]);
			if (f.exists()) {
				if (f.length() > 1000) {
					blnfile = true;
				}
			}
		}
		return blnfile;

	}

	/**
	 * arg2 must be a valid row index. The six fields copied here are the Constants globals that
	 * play, remove-from-queue and the queue colouring compare against.
	 */
	public void SetCurrentSong(int arg2) {
		Constants.strCurrentSong_Name = mtitle[arg2][Constants.SONG_TITILE];
		Constants.strCurrentSong_URL = mtitle[arg2][Constants.SONG_URI];
		Constants.strCurrentSong_Thumbnail_URL = mtitle[arg2][Constants.IMAGE_URI];
		Constants.strCurrentSong_Panel_URL = mtitle[arg2][Constants.IMAGE_URI2];
		Constants.strCurrentSong_Artist_Name = mtitle[arg2][Constants.ARTIST_NAME];
		Constants.strCurrentSong_Duration = mtitle[arg2][Constants.SONG_DURATION];

	}

}
