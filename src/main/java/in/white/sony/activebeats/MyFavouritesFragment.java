/*
 * Shows the user's favourite songs, albums, artists or playlists in one list, and opens the chosen
 * entry when a row is tapped. Each Display method reads one kind of favourite into strdata, binds
 * it to the list and highlights its tab, and the static iListType records which kind is shown. A
 * song tap rebuilds the player queue and opens ChooseWorkout. An album, artist or playlist tap
 * fetches its contents on a worker thread, then a main-thread Handler passes them to a
 * FavouritesAlbum fragment.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import java.util.List;

public class MyFavouritesFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	LinearLayout ll_songView,ll_playlistView, ll_artistView,ll_albumView,ll_listtitle;
	TextView txt_song, txt_album,txt_artist,txt_playlist;
	ListView lv_SongList;
	/**
	 * Rows of the list now shown, with columns indexed by Constants fields. Each Display method
	 * replaces it, and onItemClick and AddPlayListInPlayerQueue index into it, so its row layout
	 * must match iListType.
	 */
	String[][]strdata;
	boolean bListLoaded=false;
	/**
	 * These values double as the "list_type" argument read in onCreateView and the one passed to
	 * FavouritesAlbum.
	 */
	int SONG_LIST=1, ALBUM_LIST=2, ARTIST_LIST=3, USERPLAY_LIST=4;
	/**
	 * This is static, so it outlives this fragment and is shared by every instance. onCreateView and
	 * onClick set it to the list shown, and onItemClick relies on it to decide what a row tap opens.
	 */
	public static int iListType =1;
	
	/**
	 * Android rebuilds fragments through a public no-argument constructor, so this must stay.
	 */
	public MyFavouritesFragment(){}

	/**
	 * These three fields are written by the worker threads started in onItemClick and read by
	 * their Handlers once the thread signals completion.
	 */
	String[][] album_song = null;
	String[][] artist_album = null;
	String[][] arrPlaylist_Songs=null;
     
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_favourites, container, false);
		CommonMethods.turnOffAllMenus();
		
		txt_song = (TextView) rootView.findViewById(R.id.txt_song);
		txt_album = (TextView) rootView.findViewById(R.id.txt_album);
		txt_artist = (TextView) rootView.findViewById(R.id.txt_artist);
		txt_playlist = (TextView) rootView.findViewById(R.id.txt_playlist);
		lv_SongList = (ListView) rootView.findViewById(R.id.favouriteslistView);
		
		ll_songView = (LinearLayout) rootView.findViewById(R.id.songView);
		ll_albumView = (LinearLayout) rootView.findViewById(R.id.albumView);
		ll_artistView = (LinearLayout) rootView.findViewById(R.id.artistView);
		ll_playlistView= (LinearLayout) rootView.findViewById(R.id.playlistView);
		ll_listtitle = (LinearLayout) rootView.findViewById(R.id.ll_listtitle);

		ll_songView.setOnClickListener(this);
		ll_playlistView.setOnClickListener(this);
		ll_artistView.setOnClickListener(this);
		ll_albumView.setOnClickListener(this);
		
		lv_SongList.setOnItemClickListener(this);

		txt_song.setTextColor(this.getResources().getColor(R.color.red));

		// With no arguments, or no "list_type" key, getInt yields 0, which is treated like
		// SONG_LIST. A value outside 0–4 loads no list and leaves the static iListType at whatever
		// an earlier instance set.
		int select_list = 0; 
        if(getArguments() != null) {
        			select_list = getArguments().getInt("list_type");
        }

		if (select_list==0) {
			DisplayFavouriteSongs();
			iListType=SONG_LIST;
		}
		else if (select_list==SONG_LIST) {
			DisplayFavouriteSongs();
			iListType=SONG_LIST;
		}
		else if (select_list==ALBUM_LIST) {
			DisplayFavouriteAlbums();
			iListType=ALBUM_LIST;
		}
		else if (select_list==ARTIST_LIST) {
			DisplayFavouriteArtists();
			iListType=ARTIST_LIST;
		}
		else if (select_list==USERPLAY_LIST) {
			DisplayFavouritePlayList();
			iListType=USERPLAY_LIST;
		}
		
		// Padding is cleared first, so the bottom gap is added only when both the player drawer
		// and the sliding player container are visible.
		lv_SongList.setPadding(0, 0, 0, 0);
		int search_height = (int) getResources().getDimension(R.dimen.padding_bottom_search);
		if (MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE && 
			((Activity) MainActivity.cContext).findViewById(R.id.slidingPlayerContainer).getVisibility() == View.VISIBLE) {
			lv_SongList.setPadding(0, 0, 0, search_height);
		}
		
		return rootView;
	    }
	

	@Override
	public void onClick(View v) {
		
		// Each tab reloads its list from the database on every tap, so newly added favourites
		// appear without recreating the fragment.
		switch (v.getId()) {
		case R.id.songView:
			CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Favourites", "Favourite Song List", "Favourite Song List");
			DisplayFavouriteSongs();
			bListLoaded=true;
			iListType=SONG_LIST;
			break;
		case R.id.albumView:
			CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Favourites", "Favourite Album List", "Favourite Album List");
			DisplayFavouriteAlbums();
			bListLoaded=true;
			iListType=ALBUM_LIST;
			break;
		case R.id.artistView:
			CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Favourites", "Favourite Artist List", "Favourite Artist List");
			DisplayFavouriteArtists();
			bListLoaded=true;
			iListType=ARTIST_LIST;
			break;
		case R.id.playlistView:
			CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Favourites", "Favourite PlayList", "Favourite PlayList");
			DisplayFavouritePlayList();
			bListLoaded=true;
			iListType=USERPLAY_LIST;
			break;
		}
	}
	
	public void DisplayFavouriteAlbums() {
		txt_song.setTextColor(this.getResources().getColor(R.color.black));
		txt_album.setTextColor(this.getResources().getColor(R.color.red));
		txt_artist.setTextColor(this.getResources().getColor(R.color.black));
		txt_playlist.setTextColor(this.getResources().getColor(R.color.black));
		
		strdata=CommonMethods.GetFavouritesAlbumsFromDatabase(MainActivity.cContext,  "album");
		// Taken only when the result is non-null and has at least one row. Otherwise the list is
		// emptied and a toast is shown.
		if(strdata != null && (strdata == null || strdata.length != 0) ) {
			// The last argument selects the adapter's mode. Songs use 8, and onItemClick reuses 8
			// when it rebinds the song list.
			SongListAdapter listAdapter = new SongListAdapter(MainActivity.cContext, strdata, "My Favorites", 5);  
			lv_SongList.setAdapter(listAdapter);  
			// Constants.iFavouriteCurrentList changes only when rows exist, so an empty result
			// leaves the previous value in place.
			Constants.iFavouriteCurrentList=Constants.iFavouriteAlbumList;
		} else {
			Toast.makeText(MainActivity.cContext, "No Album added in Favourite List", Toast.LENGTH_SHORT).show();
			lv_SongList.setAdapter(null);
		}
	}
	
	public void DisplayFavouriteSongs() {
		
		txt_song.setTextColor(this.getResources().getColor(R.color.red));
		txt_album.setTextColor(this.getResources().getColor(R.color.black));
		txt_artist.setTextColor(this.getResources().getColor(R.color.black));
		txt_playlist.setTextColor(this.getResources().getColor(R.color.black));
		
		strdata=CommonMethods.GetFavouritesSongsFromDatabase(MainActivity.cContext,  "song");
		if(strdata != null && (strdata == null || strdata.length != 0) ) {
			SongListAdapter listAdapter = new SongListAdapter(MainActivity.cContext, strdata, "My Favorites", 8); 
			lv_SongList.setAdapter(listAdapter);
			Constants.iFavouriteCurrentList=Constants.iFavouriteSongList;
		} else {
			Toast.makeText(MainActivity.cContext, "No Song added in Favourite List", Toast.LENGTH_SHORT).show();
			lv_SongList.setAdapter(null);
		}
				
	}
	
	public void DisplayFavouriteArtists() {
		txt_song.setTextColor(this.getResources().getColor(R.color.black));
		txt_album.setTextColor(this.getResources().getColor(R.color.black));
		txt_artist.setTextColor(this.getResources().getColor(R.color.red));
		txt_playlist.setTextColor(this.getResources().getColor(R.color.black));
		
		strdata=CommonMethods.GetFavouritesArtistsFromDatabase(MainActivity.cContext,  "artist");
		// Only a non-null empty array takes the empty branch. Any other result, null included,
		// goes to the adapter.
		if(strdata != null && strdata.length == 0) {
			Toast.makeText(MainActivity.cContext, "No Artist added in Favourite List", Toast.LENGTH_SHORT).show();
			lv_SongList.setAdapter(null);
		} else {
			SongListAdapter listAdapter = new SongListAdapter(MainActivity.cContext, strdata, "My Favorites", 6);  
			lv_SongList.setAdapter(listAdapter);
			Constants.iFavouriteCurrentList=Constants.iFavouriteArtistsList;
		}
		
		}
	
	 public void DisplayFavouritePlayList() {
		txt_song.setTextColor(this.getResources().getColor(R.color.black));
		txt_album.setTextColor(this.getResources().getColor(R.color.black));
		txt_artist.setTextColor(this.getResources().getColor(R.color.black));
		txt_playlist.setTextColor(this.getResources().getColor(R.color.red));
	
		strdata=CommonMethods.GetFavouritesPlayListFromDatabase(MainActivity.cContext,  "playlist");
		if(strdata != null && strdata.length == 0) {
			Toast.makeText(MainActivity.cContext, "No Playlist added in Favourite List", Toast.LENGTH_SHORT).show();
			lv_SongList.setAdapter(null);
		} else {
			// Mode 7 marks playlist rows. Their USER_PLAYLIST_ID column is what
			// DisplayPlayListSongs and AddPlayListInPlayerQueue match against.
			SongListAdapter listAdapter = new SongListAdapter(MainActivity.cContext, strdata, "My Favorites", 7);  
			lv_SongList.setAdapter(listAdapter);
			Constants.iFavouriteCurrentList=Constants.iFavouriteUserPlayList;
		}
	}
	 
	 /**
	  * Builds a rectangular rows-by-7 table of one playlist's songs, matching "playlist_id"
	  * against the playlist id of the clicked row in strdata. It runs on the worker thread started
	  * from onItemClick. A playlist with no songs gives a 0x7 array, and an SQLException returns
	  * null.
	  */
	 private String[][] DisplayPlayListSongs(int iPosition) {
		 
		 String[][] strPlayListSongs=null;
		 int iFieldSize[]=new int[2];
		 
		 DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext); 
			try {
	            Dao<PlaylistSongsTable, Integer> songdao = dbh.getPlaylistSongsTableDao();
	            int iCount=0;
	        	// Only rows whose playlist_id column equals the clicked row's id are returned, so
	        	// strdata must still hold the playlist list when this runs.
	        	List<PlaylistSongsTable> playlistSongs = songdao.queryForEq("playlist_id", strdata[iPosition][Constants.USER_PLAYLIST_ID]);
	            iFieldSize[0] = playlistSongs.size();

	            iFieldSize[1] = 7;
	            // Load the songs of the selected playlist from the database
	            strPlayListSongs = (String[][]) Array.newInstance( String.class, iFieldSize );
	            
	            for (PlaylistSongsTable plst : playlistSongs) {
	            	strPlayListSongs[iCount][Constants.SONG_TITILE] = plst.getSongTitle();
		        	strPlayListSongs[iCount][Constants.ARTIST_NAME] = plst.getArtistName();
		        	strPlayListSongs[iCount][Constants.IMAGE_URI] = plst.getImage_uri();
		        	strPlayListSongs[iCount][Constants.IMAGE_URI2] = plst.getPanelImage_uri();
		        	strPlayListSongs[iCount][Constants.YOUTTUBE_URI] = plst.getYouTube_uri();
		        	strPlayListSongs[iCount][Constants.SONG_URI] = plst.getSong_url();
		        	strPlayListSongs[iCount][Constants.SONG_DURATION] = plst.getDuration();
		        	// Colon-style durations become parseable decimals, for example "3:45" becomes
		        	// "3.45". A value like "1:02:30" becomes "1.02.30", fails to parse and takes
		        	// the fallback below.
		        	strPlayListSongs[iCount][Constants.SONG_DURATION] = strPlayListSongs[iCount][Constants.SONG_DURATION].replace(':', '.');
		        	
		        	try {
		        		Double.parseDouble(strPlayListSongs[iCount][Constants.SONG_DURATION]);
		        	} catch (Exception e ) {
		        		// When the duration still does not parse, it is set to "4.00".
		        		strPlayListSongs[iCount][Constants.SONG_DURATION] = "4.00";
		        	}
		        	
			    	iCount++;	          	
	            }
				

	        } catch (SQLException e) {
	            e.printStackTrace();
	        }
			return strPlayListSongs;
		 
	 }

	 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// If Constants.bSongs_Loaded is true, any row tap is treated as a song tap, whatever list
		// is shown.
		if (iListType==SONG_LIST || Constants.bSongs_Loaded) {
			// The queue is emptied, then every favourite song is appended. Rows that
			// CheckSongExistsinPlayerQueue reports as present are skipped, so duplicate rows in
			// strdata are queued once.
			CommonMethods.ClearPlayerQueue();
			int iCount;
			for(iCount=0; iCount<strdata.length; iCount++) {
				if (!CommonMethods.CheckSongExistsinPlayerQueue(strdata[iCount])){
					Constants.player_queue.add(strdata[iCount]);
					CommonMethods.addtoPlayerQue(MainActivity.cContext, strdata[iCount]);
				}
			}
			SongListAdapter listAdapter = new SongListAdapter(MainActivity.cContext, strdata, "My Favorites", 8);  
			lv_SongList.setAdapter(listAdapter); 
			Toast.makeText(MainActivity.cContext, "Player queue updated", Toast.LENGTH_LONG).show();
			// The background comes from the first row's panel image, not from the tapped row.
			CommonMethods.setBackgroundImage(parent, strdata[0][Constants.IMAGE_URI2], parent.getContext());	
			
			// This compares the first row with the current song before SetCurrentSong overwrites
			// Constants.strCurrentSong_URL, so the order of these two steps matters.
			if (Constants.strCurrentSong_URL.equalsIgnoreCase(strdata[0][Constants.SONG_URI].toString())) {
				Toast.makeText(MainActivity.cContext, "Song is playing currently", Toast.LENGTH_SHORT).show();
			}
			SetCurrentSong(position);
			Bundle args=new Bundle();
			Fragment chooseworkout = new ChooseWorkout();
			FragmentManager fragmentManager = getFragmentManager();
			// After the loop, iCount equals strdata.length. With 12 favourites, ChooseWorkout
			// receives {"My Favorites", "12"}.
			args.putStringArray("Playlist_Details", new String[]{"My Favorites", Integer.toString(iCount)});
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			// Add the fragment to the activity, pushing this transaction
			// on to the back stack.
			fragmentTransaction.replace(R.id.content_frame, chooseworkout);
			// Setting arguments after replace is fine, because the fragment is not attached until
			// the transaction runs.
			chooseworkout.setArguments(args);
			// Back returns here from ChooseWorkout. The album, artist and playlist transactions
			// below are not added to the back stack.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			
		} else {
			if (iListType==ALBUM_LIST) 
			{
				if (!Utilities.isNetworkAvailable(MainActivity.cContext)) {
					CommonMethods.openNetworkAlert(MainActivity.cContext);
				} else {
					CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Favourites", "Favourite Album:" + strdata[position][Constants.ALBUM_TITLE], "Favourite Album");
					// The dialog cannot be cancelled, so it stays up until the Handler dismisses
					// it after the download finishes.
					final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.cContext, "Getting the songs for " +strdata[position][Constants.ALBUM_TITLE], "Please wait....", true,false);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					// The Handler and Thread bodies capture position through this final copy.
					final int itemPosition=position;
					// A Handler built with no Looper binds to the calling thread's Looper.
					// onItemClick runs on the UI thread, so handleMessage runs there and may touch
					// fragments.
					final Handler handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							// process incoming messages here
							progressDialog.dismiss();
							// The fragment may have been detached while the worker ran. Then
							// getActivity() could be null, so it returns before touching the
							// activity.
							if (!isAdded()) {
								return;
							}
							FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
				        	FavouritesAlbum favouritesAlbum = new FavouritesAlbum();
				        	fragmentTransaction.replace(R.id.content_frame, favouritesAlbum);
							Bundle args=new Bundle();
							args.putStringArray("list_title", strdata[itemPosition]);
							args.putSerializable("list_data", album_song);
							args.putInt("list_type", ALBUM_LIST);
			            	favouritesAlbum.setArguments(args);
			            	// commitAllowingStateLoss lets the switch go through even if the
			            	// activity state was saved during the download.
			            	fragmentTransaction.commitAllowingStateLoss();
						}

					};
					
					Thread thread = new Thread(new Runnable() {

					    @Override
					    public void run() {
							album_song=CommonMethods.DownloadAlbumSongs(strdata[itemPosition][Constants.ALBUM_ID], MainActivity.cContext);
							// album_song is assigned before the message is sent, so handleMessage
							// reads the finished result.
							handler.sendEmptyMessage(0);
					    }
					});

					thread.start();
				}
			} 
			else if (iListType==ARTIST_LIST)
			{
				if (!Utilities.isNetworkAvailable(MainActivity.cContext)) {
					CommonMethods.openNetworkAlert(MainActivity.cContext);
				} else {
					CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Favourites", "Favourite Artist:" + strdata[position][Constants.ARTIST_TITLE], "Favourite Artist");
					final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.cContext, "Getting Albums for "+strdata[position][Constants.ARTIST_TITLE].toString(), "Please wait....", true,false);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					final int itemPosition=position;
					final Handler handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							// process incoming messages here
							progressDialog.dismiss();
							if (!isAdded()) {
								return;
							}
							FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
				        	FavouritesAlbum favouritesAlbum = new FavouritesAlbum();
				        	fragmentTransaction.replace(R.id.content_frame, favouritesAlbum);
							Bundle args=new Bundle();
							args.putStringArray("list_title", strdata[itemPosition]);
							args.putSerializable("list_data", artist_album);
							args.putInt("list_type", ARTIST_LIST);
			            	favouritesAlbum.setArguments(args);
			            	fragmentTransaction.commitAllowingStateLoss();
							
						}

					};

					Thread thread = new Thread(new Runnable() {

					    @Override
					    public void run() {
							// The artist's id and title both come from the tapped row. The result
							// goes to artist_album, which the Handler above passes on as
							// "list_data".
							artist_album=CommonMethods.DownloadArtistAlbum(strdata[itemPosition][Constants.ARTIST_ID], strdata[itemPosition][Constants.ARTIST_TITLE], MainActivity.cContext);
							handler.sendEmptyMessage(0);
					    }
					});

					thread.start();
				}
			}
			else if (iListType==USERPLAY_LIST) 
			{
				if (!Utilities.isNetworkAvailable(MainActivity.cContext)) {
					CommonMethods.openNetworkAlert(MainActivity.cContext);
				} else {
					CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Favourites", "Favourite Playlist:", "Favourite playlist");
					final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.cContext, "Getting the songs for " +strdata[position][Constants.USER_PLAYLIST_TITLE], "Please wait....", true,false);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					final int itemPosition=position;
					final Handler handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							// process incoming messages here
							String[] strListDetails= new String[2];
							
							strListDetails[0]=strdata[itemPosition][Constants.USER_PLAYLIST_ID];
							strListDetails[1]=strdata[itemPosition][Constants.ALBUM_LBLCLNCODE];
							// Unlike the album and artist Handlers, this one dismisses the dialog
							// itself in each branch, just before returning or committing.
							if (!isAdded()) {
								progressDialog.dismiss();
								return;
							}
							FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
				        	FavouritesAlbum favouritesAlbum = new FavouritesAlbum();
				        	fragmentTransaction.replace(R.id.content_frame, favouritesAlbum);
							Bundle args=new Bundle();
							args.putStringArray("list_title", strdata[itemPosition]);
							args.putSerializable("list_data", arrPlaylist_Songs);
							args.putInt("list_type", USERPLAY_LIST);
			            	favouritesAlbum.setArguments(args);
			            	progressDialog.dismiss();
			            	fragmentTransaction.commitAllowingStateLoss();
						}

					};
					
					Thread thread = new Thread(new Runnable() {

					    @Override
					    public void run() {
							// The playlist songs are read from the local database on this worker
							// thread rather than downloaded. A database failure yields null.
							arrPlaylist_Songs=DisplayPlayListSongs(itemPosition);
							handler.sendEmptyMessage(0);
					    }
					});

					thread.start();
				}
			}

		}
	}
	
	/**
	 * Finds the row in strdata whose USER_PLAYLIST_ID matches the given row, ignoring case, then
	 * appends that playlist's songs to the player queue. Songs already queued are skipped.
	 */
	public void AddPlayListInPlayerQueue(String[] strListdata) {
		String[][] strData= null;
		
		if (strListdata!=null) {
			// If no row matches, iPosition stays 0 and the first playlist in strdata is used.
			int iPosition = 0;
			
			for (int j = 0; j < strdata.length; j++) {
				if (strListdata[Constants.USER_PLAYLIST_ID].equalsIgnoreCase(strdata[j][Constants.USER_PLAYLIST_ID])) {
					iPosition=j;
					break;
				}			
			}
			strData=DisplayPlayListSongs(iPosition);
		} 
		
		// Each new song goes both through CommonMethods.addtoPlayerQue and into
		// Constants.player_queue, and MainActivity.LoadPlayerQueue runs after all have been added.
		for (int i = 0; i < strData.length; i++) {	
				if (!CommonMethods.CheckSongExistsinPlayerQueue(strData[i])){
					CommonMethods.addtoPlayerQue(MainActivity.cContext, strData[i]);
					Constants.player_queue.add(strData[i]);
				}
		}
		MainActivity.LoadPlayerQueue();
		
		Toast.makeText(MainActivity.cContext, R.string.toast_plst_added_plrQ, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Copies six columns of the given row into the global current-song fields in Constants, so
	 * strdata must hold song-shaped rows when this is called.
	 */
	public void SetCurrentSong(int position) {
		
		Constants.strCurrentSong_Name = strdata[position][Constants.SONG_TITILE].toString();
		Constants.strCurrentSong_URL  = strdata[position][Constants.SONG_URI].toString();
		Constants.strCurrentSong_Thumbnail_URL = strdata[position][Constants.IMAGE_URI].toString();
		Constants.strCurrentSong_Artist_Name = strdata[position][Constants.ARTIST_NAME].toString();
		Constants.strCurrentSong_Duration = strdata[position][Constants.SONG_DURATION].toString();
		Constants.strCurrentSong_Panel_URL = strdata[position][Constants.IMAGE_URI2].toString();
	}
	
}
