/*
 * Shows one favourites list chosen by the list_type argument: the songs of an album (2), the
 * albums of an artist (3) or the songs of a user playlist (4). A header shows a title, a subtitle
 * and a thumbnail decoded from a local image file. onCreateView copies the list_data rows into
 * strlist_data and calls one get_ method to fill the list and set iListType, which onClick and
 * onItemClick then branch on. Tapping an artist's album loads its songs on a worker thread and
 * swaps the list to them through a Handler. Play-all either appends the rows to the shared player
 * queue and starts the first, or, for a user playlist, first asks whether to replace the existing
 * queue.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import in.white.sony.activebeats.util.SongListAdapter;
import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.PlaylistSongsTable;

import java.lang.reflect.Array;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class FavouritesAlbum extends Fragment implements android.widget.AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Header row from the list_title argument, indexed by Constants positions such as ALBUM_TITLE
	 * and IMAGE_URI; it is also passed to AddPlayListInPlayerQueue, which reads the playlist id
	 * from it.
	 */
	String [] list_title_data;
	/**
	 * Rows currently shown, each a String[] indexed by Constants columns; an album tap replaces
	 * them with that album's songs.
	 */
	String [][] strlist_data;
	/**
	 * Written by the loader thread in onItemClick and read by its Handler on the main thread after
	 * the message arrives.
	 */
	String [][]  strdata ;
	Context cContext;
	/**
	 * Static, so it is shared by every instance; the get_ methods here set it to SONG_LIST or
	 * ALBUM_LIST, and the click handlers branch on it.
	 */
	public static int iListType = 1;
	public static int SONG_LIST = 1 ;
	public static int ALBUM_LIST = 2 ;
	public static int USERPLAY_LIST = 4 ;
	ImageView thumbnail_view;
	TextView bold_text;
	TextView thin_text;
	ListView favouritesalbumlist;
	/**
	 * Set true only by get_PlayListSongs; onClick then shows the replace-queue dialog instead of
	 * appending directly.
	 */
	boolean bFromUserPlaylist = false ;
	/**
	 * Static copy of album song rows made by get_AlbumSong and passed on by addSongToPlaylist;
	 * Arrays.copyOf copies only the outer array, so the rows are shared with strlist_data.
	 */
	public static String [][] strSongList ;
	int select_list;
	boolean bAlbumSongLoaded = false ;
	boolean bArtistAlbumLoaded = false ;
	boolean bPlalistSongLoaded =false ;
	/**
	 * Decoded thumbnail; it stays null when decoding fails, and that hides the thumbnail view.
	 */
	Bitmap mIcon_val=null;
	public ImageButton play_all_song;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.favourites_album_song,
				container, false);
		CommonMethods.turnOffAllMenus();
		thumbnail_view = (ImageView) view
				.findViewById(R.id.artistalbumImage);
		bold_text = (TextView) view
				.findViewById(R.id.artistalbum_bold_text);
		thin_text = (TextView) view.findViewById(R.id.artistalbum_lite_text);
		play_all_song = (ImageButton) view.findViewById(R.id.artistalbumPlayAll);
		favouritesalbumlist = (ListView) view.findViewById(R.id.list_song);
		favouritesalbumlist.setOnItemClickListener(this);

		// Only get_PlayListSongs sets this flag, so it is cleared each time the view is built.
		bFromUserPlaylist = false;

		list_title_data = getArguments().getStringArray("list_title");
		select_list= getArguments().getInt("list_type");
		// list_data arrives as a Serializable Object[] whose elements are String[] rows; each one
		// is cast back so that the rows form a String[][]. Without the argument, strlist_data
		// keeps its previous value.
		Object[] obj = (Object[]) getArguments().getSerializable("list_data");

		if(obj != null)
		{
			strlist_data = new String[obj.length][];
			for(int i = 0; i < obj.length;i++)
			{
				strlist_data[i] = (String[]) obj[i];

			}
		}

		// Type 3 hides play-all because its rows are albums, not songs; type 4 leaves the subtitle
		// empty. Any other value leaves the list with no adapter.
		if(select_list ==2)
		{
			bold_text.setText(list_title_data[Constants.ALBUM_TITLE]);
			thin_text.setText(list_title_data[Constants.ARTIST_NAME]);
			set_ThumbnailView(list_title_data[Constants.IMAGE_URI]);
			get_AlbumSong();

		}
		else if(select_list== 3)
		{
			bold_text.setText(list_title_data[Constants.ALBUM_TITLE]);
			thin_text.setText(list_title_data[Constants.ARTIST_NAME]);
			set_ThumbnailView(list_title_data[Constants.IMAGE_URI]);
			play_all_song.setVisibility(View.GONE);
			get_ArtistAlbum();
		}
		else if(select_list == 4)
		{
			bold_text.setText(list_title_data[Constants.USER_PLAYLIST_TITLE]);
			thin_text.setText("");
			set_ThumbnailView(list_title_data[Constants.IMAGE_URI]);
			get_PlayListSongs();
		}

		// Both checks run after set_ThumbnailView, so the view is hidden when there is no image
		// path or when the file could not be decoded.
		if(list_title_data[Constants.IMAGE_URI] == null)
		{
			thumbnail_view.setVisibility(View.GONE);
		}
		if(mIcon_val== null)
		{
			thumbnail_view.setVisibility(View.GONE);
		}
		// With no songs there is nothing for play-all to play.
		if(strlist_data == null || strlist_data.length == 0)
		{
			play_all_song.setVisibility(View.GONE);
		}
		play_all_song.setOnClickListener(this);

		// The list's bottom is padded by padding_bottom_General only when both the player drawer
		// and the sliding player container are visible.
		int PADDING_BOTTOM = (int) getResources().getDimension(
				R.dimen.padding_bottom_General);
		if (MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE
				&& ((Activity) MainActivity.cContext).findViewById(R.id.slidingPlayerContainer).getVisibility() == View.VISIBLE) {
			favouritesalbumlist.setPadding(0, 0, 0, PADDING_BOTTOM);
		}

		// The queue calls in onClick and the loader thread in onItemClick use this context.
		cContext = MainActivity.cContext;
		return view ;
	}






	/**
	 * Maps the URL to a local file path and decodes it at half width and height (inSampleSize 2,
	 * so a 400x400 file gives 200x200). A path with neither ".jpg" nor ".jpeg" gets ".jpg"
	 * appended, e.g. "img/abc" becomes "img/abc.jpg". decodeFile gives null for a missing or
	 * undecodable file.
	 */
	private void set_ThumbnailView(String strUrl)
	{
		String filename = CommonMethods.getLocalImageUri(strUrl);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2 ;

		if(!filename.contains(".jpg") && !filename.contains(".jpeg"))
		{
			filename = filename.concat(".jpg");
		}
		mIcon_val = BitmapFactory.decodeFile(filename, options);
		thumbnail_view.setImageBitmap(mIcon_val);

	}


	/**
	 * With rows present, it keeps a copy for addSongToPlaylist, binds them in adapter mode 1 and
	 * marks the list as songs; with null rows it only shows a toast.
	 */
	public void get_AlbumSong()
	{
		CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Favourites", " ",	"Favourites album songs");
		if(strlist_data != null)
		{
			strSongList =  Arrays.copyOf(strlist_data, strlist_data.length);
			SongListAdapter AlbumSongAdapter = new SongListAdapter(
					MainActivity.cContext, strlist_data,
					"Album Song", 1);

			favouritesalbumlist.setAdapter(AlbumSongAdapter);
			iListType = SONG_LIST;
			bAlbumSongLoaded = true;
			Constants.iFavouriteCurrentList = Constants.iFavouriteAlbumSongs;
		}
		else
		{
			Toast.makeText(MainActivity.cContext, "No song in album", Toast.LENGTH_LONG).show();
		}

	}


	/**
	 * Binds the rows in adapter mode 12 and sets ALBUM_LIST, so a tap on a row loads that album's
	 * songs instead of showing the favourites toast.
	 */
	public void get_ArtistAlbum()
	{
		CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Favourites", " ",	"Favourites artist album");
		SongListAdapter AlbumSongAdapter = new SongListAdapter(
				MainActivity.cContext, strlist_data,
				"Artist Album", 12);

		if(strlist_data!=null)
		{
			favouritesalbumlist.setAdapter(AlbumSongAdapter);
			iListType = ALBUM_LIST;
			bArtistAlbumLoaded = true;
			Constants.iFavouriteCurrentList = Constants.iFavouriteAlbumSongs;
		}
		else
		{
			Toast.makeText(MainActivity.cContext, "No album in artist", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Unlike the other loaders, it shows no toast when the rows are null; it sets
	 * bFromUserPlaylist so that play-all goes through DisplayAlert.
	 */
	public void get_PlayListSongs()
	{
		CommonMethods.turnOffAllMenus();
		CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Favourites", " ",	"Favourites playlist song");

		if(strlist_data !=null)
		{
			SongListAdapter AlbumSongAdapter = new SongListAdapter(
					MainActivity.cContext, strlist_data,
					"Artist Album", 1);

			favouritesalbumlist.setAdapter(AlbumSongAdapter);
			iListType = SONG_LIST;
			bPlalistSongLoaded = true;
			bFromUserPlaylist = true;
			Constants.iFavouriteCurrentList = Constants.iFavouriteUserPlaylistSongs;
		}
	}

	@Override
	public void onClick(View view) {


		// An artist's album list has nothing to play, so play-all only shows a toast there.
		if((iListType != SONG_LIST) && (iListType != USERPLAY_LIST))
		{
			Toast.makeText(MainActivity.cContext, "No albums for artist", Toast.LENGTH_LONG).show();
		}
		else
		{

			if(bFromUserPlaylist)
			{
				DisplayAlert(MainActivity.cContext);
			}
			else
			{

				// Rows already in the queue are skipped, so pressing play-all twice adds no
				// duplicates; each new row goes into the in-memory Constants.player_queue and
				// through addtoPlayerQue. The first addition while the drawer is hidden loads the
				// queue and shows the drawer.
				for(int i = 0; i<strlist_data.length;i++)
				{

					if(!CommonMethods.CheckSongExistsinPlayerQueue(strlist_data[i]))
					{

						Constants.player_queue.add(strlist_data[i]);
						CommonMethods.addtoPlayerQue(cContext, strlist_data[i]);
						if(MainActivity.mainPlayerDrawer.getVisibility()  == View.GONE)
						{
							MainActivity.LoadPlayerQueue();
							MainActivity.mainPlayerDrawer.setVisibility(View.VISIBLE);
						}
					}

				}

				Toast.makeText(MainActivity.cContext, "Player queue updated", Toast.LENGTH_LONG).show();

				// Playback is started only when a media player exists and is idle; if the first
				// row's URL equals the current song's URL, ignoring case, only a toast is shown.
				if(GenericOnTouchListner.mediaPlayer != null)
				{

					if(!GenericOnTouchListner.mediaPlayer.isPlaying())
					{

						CommonMethods.setBackgroundImage(view, strlist_data[0][Constants.IMAGE_URI2], view.getContext());
						if(Constants.strCurrentSong_URL.equalsIgnoreCase(strlist_data[0][Constants.SONG_URI].toString()))
						{
							Toast.makeText(MainActivity.cContext, "Song is playing currently", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// The current-song globals are filled before play is fired, so they
							// describe the song that starts.
							SetCurrentSong(0);
							MainActivity.firePlayButtonTouch(strlist_data[0][Constants.SONG_URI].toString() );
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int iarg2,
			long arg3) {

		// Without a network connection it only opens the network alert.
		if(!Utilities.isNetworkAvailable(MainActivity.cContext))
			CommonMethods.openNetworkAlert(MainActivity.cContext);
		else
		{
			// Only a tap on an album row does work; taps on song rows show a toast.
			if((iListType != SONG_LIST) && (iListType!=USERPLAY_LIST))
			{
				if(iListType == ALBUM_LIST)
				{

					// The non-cancelable dialog blocks input until the Handler dismisses it once
					// the songs are ready.
					final ProgressDialog progressDialog = ProgressDialog.show(
							MainActivity.cContext,
							"Getting the songs ",
							"Please wait....", true, false);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					// Created in onItemClick on the main thread, so handleMessage runs there and
					// may update the views.
					final Handler handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {

							// The header reads the tapped album row before strlist_data is
							// replaced below; moving the replacement above this would index into
							// the song rows.
							bold_text.setText(strlist_data[iarg2][Constants.ALBUM_TITLE]);
							thin_text.setText(strlist_data[iarg2][Constants.ARTIST_NAME]);

							// The thumbnail is set from the header row's image, not from the
							// tapped album row.
							thumbnail_view.setImageURI(Uri.parse(list_title_data[Constants.IMAGE_URI]));

							if(play_all_song.getVisibility()== View.GONE )
							{
								play_all_song.setVisibility(View.VISIBLE);
							}
							if(strlist_data!=null)
							{
								SongListAdapter AlbumSongAdapter = new SongListAdapter(
										MainActivity.cContext, strdata,
										"Album Song", 1);

								favouritesalbumlist.setAdapter(AlbumSongAdapter);

								// After the swap, later taps show the toast and play-all queues
								// these album songs.
								strlist_data = Arrays.copyOf(strdata, strdata.length);
								CommonMethods.turnOffAllMenus();
								iListType = SONG_LIST ;
								Constants.iFavouriteCurrentList = Constants.iFavouriteArtistsAlbumSongs;
							}

							progressDialog.dismiss();

						}

					};

					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							// Runs off the main thread; if the download returns null, the songs
							// come from the database by album id and label code. The message is
							// sent only after strdata is assigned.
							strdata = CommonMethods.DownloadAlbumSongs(strlist_data[iarg2][Constants.ALBUM_ID], cContext);
							if(strdata == null)
							{
								strdata = CommonMethods.GetAlbumSongsFromDatabase(MainActivity.cContext, strlist_data[iarg2][Constants.ALBUM_ID],
										strlist_data[iarg2][Constants.ALBUM_LBLCLNCODE]);
							}
							handler.sendEmptyMessage(0);
						}
					});
					thread.start();
				}
			}
			else
			{
				Toast.makeText(MainActivity.cContext, "You have to add this song in favourites", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Copies six columns of row position into the Constants current-song globals; position must be
	 * a valid row index.
	 */
	public void SetCurrentSong(int position)
	{
		Constants.strCurrentSong_Name = strlist_data[position][Constants.SONG_TITILE].toString();
		Constants.strCurrentSong_URL = strlist_data[position][Constants.SONG_URI].toString();
		Constants.strCurrentSong_Thumbnail_URL = strlist_data[position][Constants.IMAGE_URI].toString();
		Constants.strCurrentSong_Artist_Name = strlist_data[position][Constants.ARTIST_NAME].toString();
		Constants.strCurrentSong_Duration = strlist_data[position][Constants.SONG_DURATION].toString();
		Constants.strCurrentSong_Panel_URL = strlist_data[position][Constants.IMAGE_URI2].toString();
	}


	/**
	 * Asks whether to replace the player queue. No keeps the queue and appends the playlist songs.
	 * Yes clears the stored queue, pops the back stack, empties any shown queue list, appends the
	 * songs, reloads the queue and then presses play.
	 */
	private void  DisplayAlert(final Context context)
	{

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		final AlertDialog  alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		alertDialog.setContentView(R.layout.dialog_with_title_text_twobtns);
		TextView txtDialogTitle = (TextView)alertDialog.findViewById(R.id.dialogTitle);
		txtDialogTitle.setText(context.getResources().getString(R.string.dialog_playerqueue_title));
		TextView txtdialog_message = (TextView)alertDialog.findViewById(R.id.dialog_message);
		txtdialog_message.setText(context.getResources().getString(R.string.dialog_want_to_remove_existing_queue));
		Button postiveBtn = (Button)alertDialog.findViewById(R.id.positiveButton);
		postiveBtn.setText(context.getResources().getString(R.string.button_yes));
		Button nigativeBtn = (Button)alertDialog.findViewById(R.id.negativeButton);
		nigativeBtn.setText(context.getResources().getString(R.string.button_no));

		nigativeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AddPlayListInPlayerQueue(list_title_data); 
				alertDialog.dismiss();
			}
		});

		postiveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				CommonMethods.ClearPlayerQueueFromDatabase(MainActivity.cContext);
				getActivity().getFragmentManager().popBackStack();
				if(PlayerQueueFragment.playerQueue_List != null)
				{
					PlayerQueueFragment.playerQueue_List.setAdapter(null);
				}
				AddPlayListInPlayerQueue(list_title_data);  
				MainActivity.LoadPlayerQueue();
				alertDialog.dismiss();
				// A synthetic ACTION_DOWN at (0,0), with its event time 100 ms after its down
				// time, is sent to playButton so that its touch handling runs as if it were
				// pressed.
				MainActivity.playButton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
			}
		});
	}
	/**
	 * 
	 * @param strListdata
	 * Description :
	 *  This method adds the user playlist Songs into the player queue 
	 */

	public void  AddPlayListInPlayerQueue( String [] strListdata)
	{
		// It reloads the queue and shows the toast even when every song was already queued and
		// none was added.
		if(strListdata != null )
		{
			String [][] strData  = GetPlayListSongs(strListdata);

			for(int i  = 0; i< strData.length; i++)
			{
				if(!CommonMethods.CheckSongExistsinPlayerQueue(strData[i]))
				{
					CommonMethods.addtoPlayerQue(MainActivity.cContext, strData[i]);
					Constants.player_queue.add(strData[i]);
				}
			}

			MainActivity.LoadPlayerQueue();
			Toast.makeText(MainActivity.cContext, R.string.toast_plst_added_plrQ, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * @param strListdata
	 * @return
	 * Description: This method will return the all the songs detail in the form of the 2-D arary of String[][] .
	 *  
	 */
	private String [][] GetPlayListSongs(String [] strListdata)
	{
		// Queries the songs whose playlist_id matches the header row's USER_PLAYLIST_ID and builds
		// a songs.size() by 7 array; on SQLException the stack trace is printed and null is
		// returned.
		String [][] strPlayListSongs = null;
		int [] sizes = new  int [2];
		DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
		try {
			int iCount = 0 ;
			Dao<PlaylistSongsTable,Integer> songdao    = dbh.getPlaylistSongsTableDao();
			List<PlaylistSongsTable> songs = songdao.queryForEq("playlist_id", strListdata[Constants.USER_PLAYLIST_ID]); 

			sizes[0] = songs.size();
			// Every Constants column index written below must be under 7, or the write throws
			// ArrayIndexOutOfBoundsException.
			sizes[1] = 7 ;

			strPlayListSongs = (String[][]) Array.newInstance(String.class, sizes);
			for(PlaylistSongsTable plst: songs)
			{
				strPlayListSongs[iCount][Constants.SONG_TITILE] = plst.getSongTitle();
				strPlayListSongs[iCount][Constants.ARTIST_NAME] = plst.getArtistName();
				strPlayListSongs[iCount][Constants.IMAGE_URI] = plst.getImage_uri();
				strPlayListSongs[iCount][Constants.IMAGE_URI2] = plst.getPanelImage_uri();
				strPlayListSongs[iCount][Constants.YOUTTUBE_URI] = plst.getYouTube_uri();
				strPlayListSongs[iCount][Constants.SONG_URI] = plst.getSong_url();
				strPlayListSongs[iCount][Constants.SONG_DURATION]= plst.getDuration();

				// Durations are stored with ':' and checked by parsing them back with '.': "3.45"
				// is stored as "3:45" and parses as 3.45. A value such as "abc" fails the parse
				// and becomes "4.00".
				strPlayListSongs[iCount][Constants.SONG_DURATION] = strPlayListSongs[iCount][Constants.SONG_DURATION].replace('.', ':');


				try
				{
					Double.parseDouble(strPlayListSongs[iCount][Constants.SONG_DURATION].replace(':', '.'));
				}catch(Exception e)
				{
					strPlayListSongs[iCount][Constants.SONG_DURATION] = "4.00";
				}

				iCount ++ ;
			}

		} catch (SQLException e1) {
			e1.printStackTrace();

		}


		return strPlayListSongs;
	}

	/**
	 * Replaces content_frame with MyPlayListFragment and passes it the static strSongList as
	 * "home_data"; the flag tells that fragment where it was opened from.
	 */
	public void   addSongToPlaylist ()
	{

		Constants.bisFromHomeFragment =true ;
		android.app.FragmentManager fragmentManager = getActivity().getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();  
		MyPlayListFragment playlistfragment = new MyPlayListFragment();
		ft.replace(R.id.content_frame, playlistfragment);
		Bundle bundle = new Bundle() ;
		bundle.putSerializable("home_data", strSongList);
		playlistfragment.setArguments(bundle);

		ft.commit();
	}
}
