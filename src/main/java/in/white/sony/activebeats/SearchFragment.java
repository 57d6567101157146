/*
 * Shows the search results held in Constants.arrList_SearchResults as one of four lists (songs,
 * albums, artists, user playlists) in a single ListView, and switches between them when one of the
 * four header views is tapped. When the "from" argument is "searchSubmit", onCreateView splits the
 * raw results into the four static arrays through DisplaySearchSongs. It then picks a tab from the
 * "type" string or the "list_type" int. strdata holds the rows bound to the adapter, so
 * onItemClick can index it by position. Tapping an album, artist or playlist row fetches its
 * contents on a worker thread, and a Handler then swaps in FavouritesAlbum with the title row and
 * the fetched data.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.PlaylistSongsTable;

import java.lang.reflect.Array;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class SearchFragment  extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	LinearLayout ll_songView,ll_playlistView,ll_albumView,ll_artistView,ll_listtitle;
	TextView txt_song,txt_album,txt_artist,txt_playlist;
	ListView lv_SongList;
	boolean bListLoaded=false;
	/**
	 * These are static, so they outlive this fragment instance. They are rebuilt only by
	 * DisplaySearchSongs, and the other Display methods read them as they are.
	 */
	public static String[][] array_Song;
	public static String[][] array_Album;
	public static String[][] array_Artist;
	public static String[][] array_Playlist_song;
	/**
	 * Rows currently given to the adapter. onItemClick and its worker threads index it by list
	 * position, so it must be the same array the adapter shows.
	 */
	String[][] strdata;
	/**
	 * Static tab code that decides what onItemClick does. It takes one of the four values declared
	 * below.
	 */
	public static int iListType=1;
	String[][] album_song;
	String[][] playlist_songs;
	String[][] artist_album;
	/**
	 * Static, so when a later "type" argument is absent, the previous value is kept.
	 */
	public static String strType="";
	/**
	 * Tab codes, also passed to FavouritesAlbum as its "list_type" argument.
	 */
	int  SONG_LIST=1,ALBUM_LIST=2,ARTIST_LIST=3,USERPLAY_LIST=4;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_search, container, false);

		CommonMethods.turnOffAllMenus();

		txt_song = (TextView) rootView.findViewById(R.id.txt_song1);
		txt_album = (TextView) rootView.findViewById(R.id.txt_album1);
		txt_artist = (TextView) rootView.findViewById(R.id.txt_artist1);
		txt_playlist = (TextView) rootView.findViewById(R.id.txt_playlist1);

		lv_SongList =(ListView) rootView.findViewById(R.id.favouriteslistView1);
		ll_songView = (LinearLayout) rootView.findViewById(R.id.songView1);
		ll_albumView = (LinearLayout) rootView.findViewById(R.id.albumView1);
		ll_artistView = (LinearLayout) rootView.findViewById(R.id.artistView1);
		ll_playlistView = (LinearLayout) rootView.findViewById(R.id.playlistView1);
		ll_listtitle = (LinearLayout) rootView.findViewById(R.id.ll_listtitle1);

		ll_songView.setOnClickListener(this);
		ll_playlistView.setOnClickListener(this);
		ll_artistView.setOnClickListener(this);
		ll_albumView.setOnClickListener(this);
		lv_SongList.setOnItemClickListener(this);

		txt_song.setTextColor(getResources().getColor(R.color.red));
		iListType = SONG_LIST;
		// getArguments() is dereferenced here without a check, so the fragment must be created
		// with an arguments bundle.
		String strIntentAgrs=getArguments().getString("from");
		if(getArguments().getString("type")!=null)	      	  
			strType=getArguments().getString("type");		

		Constants.bInsearchFragment=true;

		// Only a submitted search rebuilds the static arrays; other entries reuse whatever the
		// last search left. Calling onClick with a header view switches the tab exactly as a tap
		// would, including the colour reset and clearing the search view's focus.
		if(strIntentAgrs!=null && strIntentAgrs.equalsIgnoreCase("searchSubmit")){
			ll_listtitle.setVisibility(View.GONE);
			DisplaySearchSongs();
			if(strType != null){
				if(strType.equalsIgnoreCase("album"))
					onClick(ll_albumView);

				if(strType.equalsIgnoreCase("artist"))
					onClick(ll_artistView);

				if(strType.equalsIgnoreCase("playlist"))
					onClick(ll_playlistView);
			}	      
		}

		int select_list=0;		
		if(getArguments() != null)
			select_list = getArguments().getInt("list_type");

		// 5, 6 and 7 select albums, artists and playlists, and they run after the strType switch,
		// so they win over it. A missing key reads as 0 and leaves the tab unchanged.
		if(select_list == 5){
			txt_song.setTextColor(getResources().getColor(R.color.white));
			DisplayFavouriteAlbums();
			iListType =ALBUM_LIST;
			txt_album.setTextColor(getResources().getColor(R.color.red));
			bListLoaded = true;
		}

		else if(select_list == 6){
			txt_song.setTextColor(getResources().getColor(R.color.white));
			DisplayFavouriteArtists();
			iListType =ARTIST_LIST;
			txt_artist.setTextColor(getResources().getColor(R.color.red));
			bListLoaded = true;
		}
		else if(select_list == 7){
			txt_song.setTextColor(getResources().getColor(R.color.white));
			DisplayFavouritePlayList();
			iListType =USERPLAY_LIST;
			txt_playlist.setTextColor(getResources().getColor(R.color.red));
			bListLoaded = true;
		}
		lv_SongList.setPadding(0, 0, 0, 0);
		Constants.bSearchView=true;
		// The extra bottom padding is added only while both the player drawer and the sliding
		// player container are visible. This check has to run before the drawer is hidden below.
		int paddingBottom=(int) getResources().getDimension(R.dimen.padding_bottom_search);
		if(MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE){
			if(((Activity) MainActivity.cContext).findViewById(R.id.slidingPlayerContainer).getVisibility()==View.VISIBLE){
				lv_SongList.setPadding(0, 0, 0, paddingBottom);
			}
		}

		Constants.bInsearchFragment=true;
		MainActivity.mainPlayerDrawer.setVisibility(View.GONE);
		return rootView;
	}

	/**
	 * Works in two passes: the first counts rows per type tag, so each array can be allocated at
	 * its exact size, and the second fills them. The tag is the last element of each raw row. Rows
	 * with a null tag are skipped in both passes, so the counts stay equal. Any tag other than
	 * song, playlist or album counts as an artist.
	 */
	private void  DisplaySearchSongs(){
		int iSongCount=0,iAlbumCount=0,iArtistCount=0,iPlayListSongsCount=0;
		for(int i=0;i<Constants.arrList_SearchResults.size();i++){
			if(Constants.arrList_SearchResults.get(i)[Constants.arrList_SearchResults.get(i).length-1]!=null){
				if(Constants.arrList_SearchResults.get(i)[Constants.arrList_SearchResults.get(i).length-1].equalsIgnoreCase("song")){
					iSongCount++;
				}
				else if(Constants.arrList_SearchResults.get(i)[Constants.arrList_SearchResults.get(i).length-1].equalsIgnoreCase("playlist"))
					iPlayListSongsCount++;
				else if(Constants.arrList_SearchResults.get(i)[Constants.arrList_SearchResults.get(i).length-1].equalsIgnoreCase("album"))
					iAlbumCount++;
				else
					iArtistCount++;
			}
		}
		array_Song = new String[iSongCount][];
		array_Album=new String[iAlbumCount][];
		array_Artist=new String[iArtistCount][];
		array_Playlist_song=new String[iPlayListSongsCount][];

		iSongCount=0;iAlbumCount=0;iArtistCount=0;iPlayListSongsCount=0;
		for(int i=0;i<Constants.arrList_SearchResults.size();i++){
			String[] data=Constants.arrList_SearchResults.get(i);
			if(data[data.length-1]!=null){
				// Drops element 0 and keeps the tag last. For example, a 10-element row [x, a..h,
				// "song"] becomes 9 elements with "song" at index 8.
				String[] newArray = new String[data.length-1];
				System.arraycopy(data, 1, newArray, 0, newArray.length);
				data=newArray;
				// A missing or empty duration becomes "4:0".
				if( data[Constants.SONG_DURATION]==null ||data[Constants.SONG_DURATION].length()==0)
					data[Constants.SONG_DURATION]="4:0";

				if(data[data.length-1].equalsIgnoreCase("song")){
					// Song rows also lose their trailing tag; playlist, album and artist rows keep
					// it.
					array_Song[iSongCount] = Arrays.copyOf(data,  data.length-1);
					iSongCount++;
				}
				else if(data[data.length-1].equalsIgnoreCase("playlist")){				
					array_Playlist_song[iPlayListSongsCount]=data;
					iPlayListSongsCount++;
				}
				else if(data[data.length-1].equalsIgnoreCase("album")){
					array_Album[iAlbumCount]=data;
					iAlbumCount++;
				}
				else{
					array_Artist[iArtistCount]=data;
					iArtistCount++;
				}
			}

		}
		// Copies only the outer array, so the row arrays are shared with array_Song.
		strdata = Arrays.copyOf(array_Song ,array_Song.length);
		// Songs are given mode 1 here and in DisplayFavouriteSongs, while the other three lists
		// pass 12.
		SongListAdapter listAdapter  = new SongListAdapter(MainActivity.cContext ,strdata ,"My Favorites",1);
		lv_SongList.setAdapter(listAdapter);
	}
	@Override
	public void onClick(View v) {
		// All four labels go white first, and the chosen tab is then set red. A view id that
		// matches no case leaves every label white and the list unchanged.
		txt_song.setTextColor(getResources().getColor(R.color.white));
		txt_album.setTextColor(getResources().getColor(R.color.white));
		txt_artist.setTextColor(getResources().getColor(R.color.white));
		txt_playlist.setTextColor(getResources().getColor(R.color.white));
		MainActivity.mSearchView.clearFocus();
		switch (v.getId()) {
		case R.id.songView1:
			DisplayFavouriteSongs();
			iListType = SONG_LIST;
			txt_song.setTextColor(getResources().getColor(R.color.red));
			bListLoaded=true;
			break;

		case R.id.albumView1:
			DisplayFavouriteAlbums();
			iListType = ALBUM_LIST;
			txt_album.setTextColor(getResources().getColor(R.color.red));
			bListLoaded=true;
			break;

		case R.id.artistView1:
			DisplayFavouriteArtists();
			iListType = ARTIST_LIST;
			txt_artist.setTextColor(getResources().getColor(R.color.red));
			bListLoaded=true;
			break;

		case R.id.playlistView1:
			DisplayFavouritePlayList();
			iListType = USERPLAY_LIST;
			txt_playlist.setTextColor(getResources().getColor(R.color.red));
			bListLoaded=true;
			break;
		}
	}

	private void  DisplayFavouritePlayList(){	

		// The shifts below go into copies of the rows, so the shared rows stay as the search left
		// them.
		strdata=new String[array_Playlist_song.length][];
		for (int i = 0; i < array_Playlist_song.length; i++) {
			strdata[i]=array_Playlist_song[i].clone();
			// Each row needs at least five elements and a non-null column 2. When column 2 holds
			// no .jpg or .jpeg name, columns 3 and 4 move down one place, e.g.
			// [p0,p1,"x","a.jpg","y"] becomes [p0,p1,"a.jpg","y","y"] in the copy.
			if(!array_Playlist_song[i][2].contains(".jpg") && !array_Playlist_song[i][2].contains(".jpeg")){
				strdata[i][2]= array_Playlist_song[i][3];
				strdata[i][3]= array_Playlist_song[i][4];
			}  
		}
		SongListAdapter listAdapter = new SongListAdapter(MainActivity.cContext ,strdata ,"My Favorites" ,12);
		lv_SongList.setAdapter(listAdapter);
	}

	private void  DisplayFavouriteArtists(){	
		// Shares the static array directly, without a copy.
		strdata=array_Artist;

		SongListAdapter listAdapter = new SongListAdapter(MainActivity.cContext ,strdata ,"My Favorites" ,12);
		lv_SongList.setAdapter(listAdapter);
	}

	private void  DisplayFavouriteAlbums(){	
		strdata=array_Album;	
		SongListAdapter listAdapter = new SongListAdapter(MainActivity.cContext ,strdata ,"My Favorites" ,12);
		lv_SongList.setAdapter(listAdapter);
	}

	private void  DisplayFavouriteSongs(){	
		strdata=array_Song;	   

		SongListAdapter listAdapter  = new SongListAdapter(MainActivity.cContext ,strdata ,"My Favorites" ,1);
		lv_SongList.setAdapter(listAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		MainActivity.mSearchView.clearFocus();
		MainActivity.mSearchView.setIconified(true);
		// Song rows only show a toast; there is no navigation from them.
		if(iListType == SONG_LIST){
			Toast.makeText( MainActivity.cContext,"You have to add this song in favourites" , Toast.LENGTH_SHORT).show();
		}
		else if(iListType == ALBUM_LIST){
			// A modal, non-cancelable dialog stays up until the handler below dismisses it.
			final ProgressDialog progressDialog=android.app.ProgressDialog.show(MainActivity.cContext, "Getting the songs ", "Please wait....", true, false);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);			
			final int iarg2=position;

			// Created during the click callback on the UI thread, so handleMessage runs there. It
			// dismisses the dialog first, then returns if the fragment is detached, because
			// getActivity() would be null.
			final android.os.Handler handler = new android.os.Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					progressDialog.dismiss();
					if (!isAdded()) {
						return;
					}
					// album_song is written by the worker thread before it posts the message. A
					// null result is reported as no songs.
					if(album_song != null){		
						FragmentTransaction fragmentTransaction =getActivity().getFragmentManager().beginTransaction();
						FavouritesAlbum favouritesAlbum = new FavouritesAlbum();
						fragmentTransaction.replace(R.id.content_frame, favouritesAlbum);
						Bundle bundle = new Bundle();
						bundle.putStringArray("list_title", strdata[iarg2]);
						bundle.putSerializable("list_data", album_song);
						bundle.putInt("list_type", ALBUM_LIST);
						favouritesAlbum.setArguments(bundle);
						fragmentTransaction.commitAllowingStateLoss();

					}
					else{
						Toast.makeText(MainActivity.cContext, "Songs are not available for this album", Toast.LENGTH_SHORT).show();
					}
				}
			};
			Thread thread=	new Thread(new Runnable() {
				public void run() {
					// Looks up the album by the ALBUM_ID column of the tapped row.
					album_song = CommonMethods.DownloadAlbumSongs(strdata[iarg2][Constants.ALBUM_ID],MainActivity.cContext);
					handler.sendEmptyMessage(0);
				}
			});
			thread.start();
		}
		else if(iListType == ARTIST_LIST){
			// The dialog title uses the artist title column of the tapped row.
			final ProgressDialog progressDialog=android.app.ProgressDialog.show(MainActivity.cContext, "Getting Albums for "+strdata[position][Constants.ARTIST_TITLE].toString() , "Please wait....", true, false);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			final int iarg2=position;
			final android.os.Handler handler = new android.os.Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					progressDialog.dismiss();
					if (!isAdded()) {
						return;
					}
					if(artist_album != null){	
						FragmentTransaction fragmentTransaction =getActivity().getFragmentManager().beginTransaction();
						FavouritesAlbum favouritesAlbum = new FavouritesAlbum();
						fragmentTransaction.replace(R.id.content_frame, favouritesAlbum);
						Bundle bundle = new Bundle();
						bundle.putStringArray("list_title", strdata[iarg2]);
						bundle.putSerializable("list_data", artist_album);
						bundle.putInt("list_type", ARTIST_LIST);
						favouritesAlbum.setArguments(bundle);
						fragmentTransaction.commitAllowingStateLoss();
					}
					else{
						Toast.makeText(MainActivity.cContext, "Albums are not available for this artist", Toast.LENGTH_SHORT).show();
					}
				}
			};
			Thread thread=	new Thread(new Runnable() {
				public void run() {
					// Fetches by both the artist id and the artist title of the tapped row.
					artist_album = CommonMethods.DownloadArtistAlbum(strdata[iarg2][Constants.ARTIST_ID],strdata[iarg2][Constants.ARTIST_TITLE],MainActivity.cContext);
					handler.sendEmptyMessage(0);
				}
			});
			thread.start();
		}	
		else if(iListType == USERPLAY_LIST){
			final ProgressDialog progressDialog=android.app.ProgressDialog.show(MainActivity.cContext, "Getting Songs for "+strdata[position][Constants.USER_PLAYLIST_TITLE].toString() , "Please wait....", true, false);
			progressDialog.setIndeterminate(true); 
			progressDialog.setCancelable(false);
			final int iarg2=position;
			final android.os.Handler handler = new android.os.Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					progressDialog.dismiss();
					// playlist_songs only signals that the download succeeded. The rows passed on
					// come from the local database, through DisplayPlayListSongs keyed by the
					// playlist id in overrideinfo[0].
					if(playlist_songs != null){	
						String overrideinfo[]={strdata[iarg2][Constants.USER_PLAYLIST_ID],strdata[iarg2][Constants.ALBUM_LBLCLNCODE]};
						String[][] arrPlaylist_Songs=DisplayPlayListSongs(overrideinfo[0]);	
						FragmentTransaction fragmentTransaction =((FragmentActivity) MainActivity.cContext).getFragmentManager().beginTransaction();
						FavouritesAlbum favouritesAlbum = new FavouritesAlbum();
						fragmentTransaction.replace(R.id.content_frame, favouritesAlbum);
						Bundle bundle = new Bundle();  
						bundle.putStringArray("list_title", strdata[iarg2]);
						bundle.putSerializable("list_data", arrPlaylist_Songs);
						bundle.putInt("list_type", USERPLAY_LIST);  
						favouritesAlbum.setArguments(bundle);
						// Flags for FavouritesAlbum that it was opened from the search screen.
						Constants.bisFromSearch = true;
						fragmentTransaction.commitAllowingStateLoss();
					}
					else{
						Toast.makeText(MainActivity.cContext, "Playlist Songs are not available. Please try again", Toast.LENGTH_SHORT).show();
					}
				}
			};
			Thread thread=	new Thread(new Runnable() {
				public void run() {
					// Downloads by the USER_PLAYLIST_ID column of the tapped row.
					playlist_songs = CommonMethods.GetPlayListsSongs(strdata[iarg2][Constants.USER_PLAYLIST_ID]);
					handler.sendEmptyMessage(0);
				}
			});
			thread.start();
		}
	}

	/**
	 * Loads the rows of PlaylistSongsTable whose playlist_id matches into an n-by-7 string array,
	 * one row per song, and also resets the menus, showing top menu item 6 when the menu exists.
	 * If the query throws SQLException, the stack trace is printed and null is returned.
	 */
	private String[][] DisplayPlayListSongs(String staticPlayListId) {
		DataBaseHelper dbh= DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);		
		Dao<PlaylistSongsTable, Integer> dao= dbh.getPlaylistSongsTableDao();

		CommonMethods.turnOffAllMenus();
		if(MainActivity.topMenu != null){		        
			MainActivity.topMenu.getItem(6).setVisible(true);	        
		}
		String[][] strdata = null;
		try {				
			int iCount=0;
			List<PlaylistSongsTable> ls=dao.queryForEq("playlist_id", staticPlayListId);
			if(ls ==null)
				strdata = null;
			int[] dimensions = {ls.size(),7};
			// Array.newInstance with {n,7} builds a rectangular String[n][7] whose cells start
			// null.
			strdata = (String[][])Array.newInstance(String.class, dimensions);
			for (PlaylistSongsTable st : ls) {
				strdata[iCount][Constants.SONG_TITILE] = st.getSongTitle();
				strdata[iCount][Constants.ARTIST_NAME] = (st.getArtistName());
				strdata[iCount][Constants.IMAGE_URI] = st.getImage_uri();
				strdata[iCount][Constants.IMAGE_URI2] = st.getPanelImage_uri();
				strdata[iCount][Constants.SONG_URI] = st.getSong_url();
				strdata[iCount][Constants.SONG_DURATION] = st.getDuration();
				strdata[iCount][Constants.YOUTTUBE_URI] = st.getYouTube_uri();
				// Turns a "m:ss" duration into a number-like string, e.g. "3:45" becomes "3.45".
				// Anything that still fails Double.parseDouble is replaced by "4.00".
				strdata[iCount][Constants.SONG_DURATION] = strdata[iCount][Constants.SONG_DURATION].replace(':', '.');
				try {
					Double.parseDouble(strdata[iCount][Constants.SONG_DURATION]);
				} catch (Exception e) {
					strdata[iCount][Constants.SONG_DURATION]="4.00";
				}			
				iCount++;
			}				
		} catch (SQLException e) {
			e.printStackTrace();
		}	
		return strdata;		
	}
}
