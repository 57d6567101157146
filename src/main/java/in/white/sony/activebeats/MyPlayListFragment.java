/*
 * Shows the user's playlists and, after a row tap, the songs of one playlist, both in the same
 * ListView; bSongLoaded tells which of the two modes is active and decides what the top button and
 * the back arrow do. The rows live in static arrays: strPlayListData keeps the playlist rows,
 * strdata holds whatever the list shows now, and arrListUserPlayList maps a row position to a
 * playlist id. Changes are written to the local database through ORMLite DAOs, and each addition
 * or deletion is also sent to the server by ReemParser, mostly on a new thread. A row tap first
 * applies items that other screens left pending in Constants (player queue, home rows, one song,
 * an album) to the tapped playlist, then opens its songs.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import in.white.sony.activebeats.util.SongListAdapter;
import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.DeletedRecordsTable;
import in.white.sony.database.PlaylistSongsTable;
import in.white.sony.database.SongTable;
import in.white.sony.database.UserPlayListTable;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MyPlayListFragment extends  Fragment  implements  AdapterView.OnItemClickListener,View.OnClickListener { 
    
	Context context;
	
	/**
	 * Indexed by the same positions as the playlist rows: DisplayPlayListSongs, AddSongToPlayList
	 * and getNoSongsofPlaylist turn a row position into a list id through it, so its order has to
	 * match strPlayListData.
	 */
	public static ArrayList<UserPlayListTable>  arrListUserPlayList = new ArrayList<UserPlayListTable>();
	
	static LinearLayout ll_newPlayListContainer; 
	
	EditText ed_playlistname;
	
	public ImageButton img_addPlayList;
	
	public static Button btn_start_workout;
	
	static LinearLayout ll_layout_top;
	
	ImageButton imgbtn_savePlayList; 
	
	ImageButton imgbtn_cancelPlayList; 
	
	static ListView lv_playlist;
	
	TextView textPlayListTitle;
	
	/**
	 * Song rows read from the "home_data" fragment argument when a playlist row is tapped while
	 * Constants.bisFromHomeFragment is set.
	 */
	public static String[][] home_data;
	
	static RelativeLayout rl_add_new_playlist;
	
	/**
	 * List id of the playlist whose songs are shown. DisplayPlayListSongs sets it, and
	 * deleteSongFromPlayList uses it so that only this playlist's entry for a song is deleted.
	 */
	public static String staticPlayListId = "";
	
	String strPlayListName;
	
	ProgressDialog progressDialog;
	
	
	/**
	 * False while playlist rows are shown and true while one playlist's songs are shown.
	 */
	boolean bSongLoaded = false;
	
	/**
	 * Row position of the opened playlist, kept so that deleteSongFromPlayList can reload that
	 * playlist's songs after a delete.
	 */
	int iPostion;
	
	/**
	 * Playlist rows kept apart from strdata, so DisplayPlayList can show them again after strdata
	 * was replaced by song rows.
	 */
	static String[][] strPlayListData;
	
	/**
	 * Rows behind the list as it is now: playlist rows in playlist mode, or 7-column song rows
	 * once DisplayPlayListSongs has run.
	 */
	static String[][] strdata;
	
	TextView tv_no_of_songs;
	
	ImageView iv_playlist_songs_back;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_my_playlist, container,false);
        // Marks the user playlist as the current list before the rows are loaded.
        Constants.iCurrentList = Constants.iUserPlayList;        
        CommonMethods.turnOffAllMenus();
		img_addPlayList = (ImageButton)view.findViewById(R.id.img_addPlayList);
		ed_playlistname = (EditText)view.findViewById(R.id.ed_playlistname);
		lv_playlist = (ListView)view.findViewById(R.id.lv_playlist);
		imgbtn_savePlayList = (ImageButton)view.findViewById(R.id.imgbtn_savePlayList);
		imgbtn_cancelPlayList = (ImageButton)view.findViewById(R.id.imgbtn_cancelPlayList);
		ll_newPlayListContainer = (LinearLayout)view.findViewById(R.id.ll_newPlayListContainer);
		textPlayListTitle = (TextView)view.findViewById(R.id.textPlayListTitle);
		ll_layout_top = (LinearLayout)view.findViewById(R.id.ll_layout_top);
		btn_start_workout = (Button)view.findViewById(R.id.btn_start_workout);
		rl_add_new_playlist = (RelativeLayout)view.findViewById(R.id.rl_add_new_playlist);
		img_addPlayList=(ImageButton)view.findViewById(R.id.img_addPlayList);
		tv_no_of_songs = (TextView)view.findViewById(R.id.tv_no_of_songs);
		iv_playlist_songs_back = (ImageView)view.findViewById(R.id.iv_playlist_songs_back);		
		img_addPlayList.setOnClickListener(this);
		imgbtn_cancelPlayList.setOnClickListener(this);
		imgbtn_savePlayList.setOnClickListener(this);
		lv_playlist.setOnItemClickListener(this);
		btn_start_workout.setOnClickListener(this);
		iv_playlist_songs_back.setOnClickListener(this);
			
		// SetListView is static and works only on the static view fields, so it has to run after
		// they are bound above.
		SetListView();	
		
		// SetListView may already have added bottom padding based on the drawer alone; it is reset
		// here and added back only when both the player drawer and the sliding player container
		// are visible.
		lv_playlist.setPadding(0, 0, 0, 0);
		int iPadding = (int)getResources().getDimension(R.dimen.padding_bottom_General);
		if(MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE && ((Activity) MainActivity.cContext).findViewById(R.id.slidingPlayerContainer).getVisibility() == View.VISIBLE ){
		lv_playlist.setPadding(0, 0, 0, iPadding);
		}
		CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Playlist", "User Playlist", " ");
		if(MainActivity.topMenu != null){
			MainActivity.topMenu.getItem(2).setVisible(true);
		}
		return view;
       

}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // Hides the soft keyboard once the view exists, because the layout holds the playlist name
	    // EditText.
	    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

		
	@Override
	public void onClick(View v) {
	 switch(v.getId()){
		// In songs mode the back arrow returns to the playlist rows on this screen; in playlist
		// mode it leaves for the song list through MainActivity.LaunchFragment.
		case R.id.iv_playlist_songs_back:
			if(bSongLoaded){
			
				Constants.OnPlaylistFragment=true;
				Constants.OnPlaylistSongs=false;
				
				ll_layout_top.setVisibility(View.GONE);
				btn_start_workout.setVisibility(View.GONE);
				lv_playlist.setClickable(true);
				DisplayPlayList();
				
			}	
			else{		
				Constants.OnPlaylistFragment=false;
				Constants.OnPlaylistSongs=false;
				Constants.iCurrentList = Constants.iSongList;
				MainActivity.LaunchFragment();
				
			}
			break;		
			
			
		// The same button creates a playlist in playlist mode and, once onItemClick has set its
		// icon to play_all, offers to load the open playlist into the player queue. The title's
		// tag holds the list id set in onItemClick.
		case R.id.img_addPlayList:
		{
			if(!bSongLoaded){
			rl_add_new_playlist.setVisibility(View.GONE);
			ll_newPlayListContainer.setVisibility(View.VISIBLE);
			}
			else
			{
				if(CommonMethods.checkSongsInPlaylist(textPlayListTitle.getTag().toString())){
				DisplayAlert(MainActivity.cContext);
			}
			else{
				Toast.makeText(MainActivity.cContext,"No song in playlist",Toast.LENGTH_SHORT).show();
			}
			}
			break;	
		}
		case R.id.imgbtn_savePlayList:
		    	// Empty names are refused. The duplicate check ignores case, so "Run" is refused
		    	// when "run" exists. Whether or not the playlist is saved, the keyboard is hidden
		    	// and the field cleared.
		    	if(ed_playlistname.getText().toString().length()>0){
		    		
		    		if(!isPlaylistExists(ed_playlistname.getText().toString())){
		    			AddPlayList();
		    			SetListView();
		    			}
		    		else{
		    			Toast.makeText(MainActivity.cContext,"Playlist by this name already exists; request to add songs to existing or rename this one",Toast.LENGTH_SHORT).show();
		    		}
		    
		    		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		    		ed_playlistname.setText("");
		    	}
		    	else
		    	{
		    		Toast.makeText(MainActivity.cContext,"Request to enter playlist title or name.",Toast.LENGTH_SHORT).show();	    		
		    	}
		    	
		    	// The name entry row closes on every outcome, including an empty name.
		    	ll_newPlayListContainer.setVisibility(View.GONE);
			break;

		case R.id.imgbtn_cancelPlayList:
			ll_newPlayListContainer.setVisibility(View.GONE);
			break;	

	// Replaces the player queue with the shown songs, adding each song that
	// CheckSongExistsinPlayerQueue does not already find, both to the in-memory queue and to the
	// stored queue.
	case R.id.btn_start_workout:{
				
			CommonMethods.ClearPlayerQueue();
				
				String strTitle = textPlayListTitle.getText().toString();				
				
				int iCount;
				// iCount ends equal to strdata.length, so with 12 songs ChooseWorkout receives the
				// title and "12" as Playlist_Details.
				for (iCount = 0; iCount < strdata.length; iCount++) {
					if(!CommonMethods.CheckSongExistsinPlayerQueue(strdata[iCount])){
					Constants.player_queue.add(strdata[iCount]);
					
	    			CommonMethods.addtoPlayerQue(MainActivity.cContext, strdata[iCount]);
					}
					}
				// The workout plays the playlist from its first song.
				GenericOnTouchListner.SetCurrentSong(0);
				Bundle bundle=new Bundle();
				Fragment chooseworkout= new ChooseWorkout();
				FragmentManager fragmentManager = getFragmentManager();
				bundle.putStringArray("Playlist_Details", new String[] { strTitle, Integer.toString(iCount)});
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.content_frame,chooseworkout);
				chooseworkout.setArguments(bundle);
				// Adding the transaction to the back stack lets the back key return to this
				// playlist.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
	    		
	    	    break;	
		}

				
				
				
				}
	}


	/**
	 * Scans every playlist row and compares titles ignoring case; the loop does not stop at the
	 * first match, and any match gives true.
	 */
	private boolean isPlaylistExists(String strPlayListTitle){
		
		boolean isExists = false;
		for(int i= 0; i < strPlayListData.length; i++){
			
			if( strPlayListTitle.equalsIgnoreCase(strPlayListData[i][Constants.USER_PLAYLIST_TITLE])){				
				isExists = true;				
			}			
		}
		return isExists;
	}


	// dialog initialization
    private void DisplayAlert(final Context context) 
        {
		// The custom layout is set after show() so it replaces the dialog's own content; the
		// title, message and buttons are then looked up in that layout.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		alertDialog.setContentView(R.layout.dialog_with_title_text_twobtns);
		TextView txtDialogTitle=(TextView)alertDialog.findViewById(R.id.dialogTitle);
		txtDialogTitle.setText(context.getResources().getString(R.string.dialog_playerqueue_title));
		
		TextView txtdialog_message=(TextView)alertDialog.findViewById(R.id.dialog_message);
		txtdialog_message.setText(context.getResources().getString(R.string.dialog_want_to_remove_existing_queue));
		
		
		
		Button postiveBtn = (Button) alertDialog.findViewById(R.id.positiveButton);
		postiveBtn.setText(context.getResources().getString(R.string.button_yes));
		Button nigativeBtn=(Button)alertDialog.findViewById(R.id.negativeButton);
		
		nigativeBtn.setText(context.getResources().getString(R.string.button_no));
		
		// No keeps the existing queue and appends the playlist songs; Yes first clears the stored
		// queue, pops the back stack and empties the player queue list if it exists. Both pass
		// null, so the songs now in strdata are used.
		nigativeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	AddPlayListInPlayerQueue(null);
		        alertDialog.dismiss();
                
            }
        });
		postiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
             public void onClick(View view) {
            	
	
            	CommonMethods.ClearPlayerQueueFromDatabase(MainActivity.cContext);
        	    getActivity().getFragmentManager().popBackStack();
        	    if(PlayerQueueFragment.playerQueue_List!=null)
        	    {
        	    	PlayerQueueFragment.playerQueue_List.setAdapter(null);
        	    }
        	    
        	    AddPlayListInPlayerQueue(null);
                
                alertDialog.dismiss();
                  
            }
        });
        
    }

    /**
     * With a playlist row, the position whose list id matches it is found (the last match wins, 0
     * when none match) and that playlist's songs are loaded into strdata; with null, strdata is
     * used as it is.
     */
    public void AddPlayListInPlayerQueue(String[] strListdata)
    {
    	if(strListdata != null){
    		int iPosition =0;
    		for (int j = 0; j < arrListUserPlayList.size(); j++) {
        		UserPlayListTable strtemp = arrListUserPlayList.get(j);
    			if(strListdata[Constants.USER_PLAYLIST_ID].equalsIgnoreCase((strtemp.getListId().toString()))){
    				iPosition = j;
    			}    			
			}		
		    
			DisplayPlayListSongs(iPosition);
    	}
    	
    	// Only songs not yet in the queue are added, to the stored queue and to
    	// Constants.player_queue.
    	for (int i = 0; i < strdata.length; i++) {
    		if(!CommonMethods.CheckSongExistsinPlayerQueue(strdata[i])){
    			CommonMethods.addtoPlayerQue(MainActivity.cContext, strdata[i]);
					Constants.player_queue.add(strdata[i]);
				}
		}
    	
    	
		MainActivity.LoadPlayerQueue();
    	// Playback starts from the first queue entry, which can be a song that was queued before
    	// these were added.
    	if(Constants.player_queue.size()>0)
    		MainActivity.firePlayButtonTouch(Constants.player_queue.get(0)[Constants.SONG_URI]);
    	Toast.makeText(MainActivity.cContext,R.string.toast_plst_added_plrQ, Toast.LENGTH_SHORT).show();
    }
    
    
    
    /**
     * Returns to playlist mode: the list and strdata point back to the playlist rows so that later
     * taps index playlists again, and the button goes back to the plus icon.
     */
    public void DisplayPlayList()
    {
    	SongListAdapter adapter = new SongListAdapter(MainActivity.cContext,strPlayListData, "My PlayList", 4);	
    	lv_playlist.setAdapter(adapter);
    	bSongLoaded = false;
    	Drawable draw = getResources().getDrawable(R.drawable.plus_1);
    	img_addPlayList.setImageDrawable(draw);
    	textPlayListTitle.setText("My PlayList");
    	strdata = strPlayListData;
    	CommonMethods.turnOffAllMenus();
		if(MainActivity.topMenu != null){
 			MainActivity.topMenu.getItem(2).setVisible(true);
 		}
    }

   /**
    * Static so other code can reload the playlists. Non-empty results are copied into
    * strPlayListData (a new outer array sharing the same row arrays) and shown; an empty result
    * hides the list entry row and shows the "add new playlist" prompt instead.
    */
   public static void SetListView()
    {
    	
    	
    	strdata = CommonMethods.GetPlayListFromDatabase(MainActivity.cContext);
    	if((strdata != null) && (strdata.length > 0)){
    	
    	strPlayListData = Arrays.copyOf(strdata, strdata.length);

    	SongListAdapter adapter = new SongListAdapter(MainActivity.cContext,strdata, "My Playlist", 4);	
    	lv_playlist.setAdapter(adapter);
    	int iPadding = (int)MainActivity.cContext.getResources().getDimension(R.dimen.padding_bottom_General);
		// Here only the player drawer is checked, unlike onCreateView, which also checks the
		// sliding player container.
		if(MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE){
		lv_playlist.setPadding(0, 0, 0, iPadding );
    	}
		lv_playlist.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    	strPlayListData = Arrays.copyOf(strdata, strdata.length);
    		ll_newPlayListContainer.setVisibility(View.GONE);
    		rl_add_new_playlist.setVisibility(View.VISIBLE);
    	}
    	
    }
   
    
    /**
     * Builds one playlist row from the name field and stores it. The caller has already refused
     * empty names, so substring(0, 1) always has a first character; "Morning Run" gives the alpha
     * "M".
     */
    private void AddPlayList()
	{
		
		DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
		Dao<UserPlayListTable, Integer> dp = dbh.getUserPlaylistTableDao();
		UserPlayListTable pt = new UserPlayListTable();
		long lPlaylistId = 0;
		String strUserName = CommonMethods.getLoginInformation(getActivity());
		
    	 if(lPlaylistId == -1)
    	{
    		Toast.makeText(MainActivity.cContext,"Oops, something went wrong. Kindly try again :-)",Toast.LENGTH_SHORT).show();
    	}
    	 
    	else
   	    {
    		
    		// the playlist id is the device IMEI followed by the current time in milliseconds
    		Calendar c = Calendar.getInstance();
    		
    		long mseconds = c.getTimeInMillis();    		
    		String str = Utilities.getIMEINumber(MainActivity.cContext);            		
    		String strServerPlayListId = str+mseconds;
    		
    		// The row is marked as the user's own and as favourite, with an empty public flag;
    		// sharePlayList later sets that flag to 1.
    		pt.setAlpha((ed_playlistname.getText().toString()).substring(0, 1));
    		pt.setCreated_by(strUserName);
    		pt.setImageUri("");
    		pt.setTitle(ed_playlistname.getText().toString());
    		pt.setItem_type("songs");
    		pt.setListId(strServerPlayListId);
    		pt.setList_type("User Playlist");
    		pt.setIs_Mine(true);
    		pt.setIs_favourite(true);
    		pt.setIs_public("");
    		
    		// A failed insert is only printed; the caller still reloads the list, which then lacks
    		// the new row.
    		try {
				dp.create(pt);
			} catch (SQLException e) {
				e.printStackTrace();
			}
    		
    		ed_playlistname.setText("");
   	    }	
	    		
	}

    /**
     * Looks up every playlist entry for the song's URI and deletes the one belonging to the open
     * playlist (staticPlayListId) that also appears in arrListUserPlayList. Its track URL and list
     * id are kept for the server request and the deletion record.
     */
    public void deleteSongFromPlayList(final String[] strSongsdata)
    {
    	 DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
    	 Dao<PlaylistSongsTable, Integer> dp1 = dbh.getPlaylistSongsTableDao();
    	 String strTrackUrl = "";
    	 String strServerPlayListId = "";
    	 try {
			List<PlaylistSongsTable> l1 = dp1.queryForEq("song_uri", strSongsdata[Constants.SONG_URI]);
			if (l1 != null && l1.size() > 0) {
			    PlaylistSongsTable table = l1.get(0);
				
				for (PlaylistSongsTable plst : l1) {
					for (int i = 0; i < arrListUserPlayList.size(); i++) {
						
						if (plst.getPlaylistId().equalsIgnoreCase(arrListUserPlayList.get(i).getListId())
								&& plst.getPlaylistId().equalsIgnoreCase(staticPlayListId)) {
							table = plst;
							strTrackUrl = table.getSong_url();
							dp1.delete(table);
							strServerPlayListId = arrListUserPlayList.get(i).getListId() ;
							
							// The break leaves only the inner loop; the outer loop goes on over
							// the remaining entries.
							break;
						}
					}
				}
				// Pauses for 500 ms on the calling thread before the songs are reloaded.
				try {
					  Thread.sleep(500);                 
					   } catch(InterruptedException ex) {
						   ex.printStackTrace();
					   }

			 		
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
    	Toast.makeText(MainActivity.cContext, "Song is removed from playlist", Toast.LENGTH_SHORT).show();
    	
    	// The songs of the open playlist are read again and the adapter is replaced, clearing the
    	// old one first.
    	DisplayPlayListSongs(iPostion);
    	SongListAdapter songListAdapter = new SongListAdapter(MainActivity.cContext,strdata, "My PlayList",10);
    	lv_playlist.setAdapter(null);
    	lv_playlist.setAdapter(songListAdapter);
    	

    	// With no songs left the count is set here, since DisplayPlayListSongs leaves the labels
    	// untouched for an empty playlist.
    	if(strdata.length == 0){
    		tv_no_of_songs.setText("0 Songs");
    		btn_start_workout.setVisibility(View.GONE);
    	}
    	
    	
    	
    	// When no entry matched, the id and track URL are still empty strings, and the request and
    	// the deletion record below are made with them.
    	final String strServerRequest = strServerPlayListId + "&m::p4=" + strTrackUrl;
    		
    	
		new Thread(new Runnable()
        {
	    	public void run() 
	    	{	    		
	    		ReemParser rp = new ReemParser();
	    		rp.getRecord(ReemConstants.deletePlaylistSong + strServerRequest, MainActivity.cContext);	    		
	    	}}).start();
		
		 DataBaseHelper dbH = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
		 Dao<DeletedRecordsTable, Integer> dp = dbH.getDeletedRecordsTableDao();
		 
		 // Records the removal in DeletedRecordsTable with key1 "PlayListSongs", key2 the list id
		 // and key3 the track URL.
		 DeletedRecordsTable drt = new DeletedRecordsTable();
		 drt.setkey1("PlayListSongs");
		 drt.setkey2(strServerPlayListId);
		 drt.setkey3(strTrackUrl);
		 try {
			dp.createOrUpdate(drt);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Marks the playlist public in the local table and, when a row with that id exists, sends the
     * share request; unlike the other server calls here, it runs on the calling thread.
     */
    public void sharePlayList(final String strPlayListId)
    {
    	
    	DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
   	 	Dao<UserPlayListTable, Integer> dp = dbh.getUserPlaylistTableDao();
   	 	
   	 	try {
   	 		dp.updateRaw("update  UserPlaylistTable set Is_Public = 1 where playListId = ?", strPlayListId);
   	 		final String strServerPlayListId;
   	 			
   	 		
   	 		List<UserPlayListTable> lst = dp.queryForEq("playListId", strPlayListId);
   	 		if(lst != null && lst.size() > 0){
   	 			strServerPlayListId = strPlayListId;
   	 			
   	 			ReemParser rp = new ReemParser();
   	 			rp.getRecord(ReemConstants.sharePlaylist + strServerPlayListId, getActivity());
   	 		}
   	 		
   	 		
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
    }
    
    /**
     * Refuses to delete a playlist that is in favourites. Otherwise it reads the row's list id,
     * deletes the row and its songs, reloads the playlist rows and sends the delete request with
     * the "emailid" preference.
     */
    public void deletePlayList(final String strPlayListId)
    {
    	if(!CommonMethods.isPlaylistExitInFavourites(strPlayListId, MainActivity.cContext)){
	    	DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
	   	 	Dao<UserPlayListTable, Integer> dp = dbh.getUserPlaylistTableDao();
	   	 	
	   	 	
	   	 final String strServerPlayListId;
	   	 	String strListId= "";
	   	 	try {
	   	 		List<UserPlayListTable> lst = dp.queryForEq("playListId", strPlayListId);
	
	   	 		if(lst.size() > 0){
	   	 			if (lst.get(0) != null) {
	   	 				strListId = lst.get(0).getListId();
	   	 				lst.get(0).getCreated_by();
						
					}
	   	 			
	   	 		}
	   	 		
	   	 		dp.updateRaw("delete from UserPlaylistTable where playListId = ?", strPlayListId);
	   	 		
	   	 		for (int i = 0; i < strdata.length; i++) {
					for (int j = 0; j < arrListUserPlayList.size(); j++) {
						if(strdata[i][Constants.USER_PLAYLIST_ID].equalsIgnoreCase((arrListUserPlayList.get(j).getListId()))){
							arrListUserPlayList.remove(j);
						}
					}
				}
	   	 		
	   	 		// strPlayListData and strdata become the same array here, not a copy as in
	   	 		// SetListView.
	   	 		strdata = CommonMethods.GetPlayListFromDatabase(MainActivity.cContext);
	   	 		
	   	 		strPlayListData= strdata;
    	    	SongListAdapter adapter = new SongListAdapter(MainActivity.cContext,strdata, "My PlayList", 4);	
    	    	lv_playlist.setAdapter(adapter);
	   			
	   	 		strServerPlayListId = ""+strListId;
	   	 		// Song entries are removed after the adapter is rebuilt; the playlist rows shown
	   	 		// do not depend on them.
	   	 		dp.updateRaw("delete from PlayListSongs where playlist_id = ?", strPlayListId);
	   	 		
	   	 		Thread thread =new Thread(new Runnable() {
					
					@Override
					public void run() {
						ReemParser rp = new ReemParser();
		    		rp.getRecord(ReemConstants.deletePlaylist +  strServerPlayListId +
									"&m::p4=" + (Constants.sharedPreferences.getString("emailid", "")), MainActivity.cContext);
					}
				});
	   	 		thread.start();
	   	 	} catch (Exception e) {
				e.printStackTrace();
			}
	   	 	
	    	} else{
	    				
	    		Toast.makeText(MainActivity.cContext,"This Playlist is in My Favourite, Please remove it first from favourites",Toast.LENGTH_SHORT).show();
	    	}
    }

	
	
	
	/**
	 * Pending items are applied first, each only when its flag or list is set: the player queue,
	 * home rows, one song, then an album. The flags are reset after use so the next tap does not
	 * add them again.
	 */
	@Override
	public void onItemClick(AdapterView<?> parnet, View v, final int iPosition, long id) {
	CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "My Playlist", "User Playlist Name:"+ strdata[iPosition][Constants.USER_PLAYLIST_TITLE], "Playlist");
        
		ll_newPlayListContainer.setVisibility(View.GONE);
		
		if (Constants.bisFromPlayerQueue){
    			AddPlayerQueueToPlayList(iPosition);
    			Constants.bisFromPlayerQueue = false;
    		}
    		if (Constants.bisFromHomeFragment){
    			home_data = (String[][])getArguments().getSerializable("home_data");
    			AddDataToPlayList(iPosition, home_data);
    			Constants.bisFromHomeFragment = false;
    		}
    		
    		if(Constants.strSongDetails.size() > 0){
    		AddSongToPlayList(iPosition);
    		
    		}
    		if(Constants.strAlbumDetails.size() > 0){
    			// The album is added on a background thread; the progress dialog stays until that
    			// thread's message reaches the handler in addAlbumToPlayList.
    			progressDialog = ProgressDialog.show(MainActivity.cContext, "Adding album songs to playlist ", "Please wait....", true,
   							false);
    			progressDialog.setIndeterminate(true);
    			progressDialog.setCancelable(false);
    			        					
    			try{
           	    	// Blocks the calling thread for one second before starting the album thread.
           	    	Thread.sleep(1000);
           	    	}catch(Exception e){
           	    		e.printStackTrace();
           	    	}
    			addAlbumToPlayList(iPosition);
				}
    		

		if(!bSongLoaded)
		{
			
				if(strdata.length > 0){
					
					
					// The name and list id are read from strdata before DisplayPlayListSongs
					// replaces strdata with song rows, so this order is needed.
					strPlayListName = strdata[iPosition][Constants.USER_PLAYLIST_TITLE];
					
					textPlayListTitle.setText("PlayList : " + strPlayListName);
					// The tag is read by the img_addPlayList branch of onClick to check that the
					// playlist has songs.
					textPlayListTitle.setTag(strdata[iPosition][Constants.USER_PLAYLIST_ID]);
					
					
					DisplayPlayListSongs(iPosition);

		        	if (strdata == null)
		                return;
		        	
		        	iPostion = iPosition;
		        	
		        	Constants.OnPlaylistFragment=false;
		    		Constants.OnPlaylistSongs=true;
		    		
					// The list now shows song rows, so the next tap reaches the songs-mode branch
					// below.
					SongListAdapter adapter = new SongListAdapter(MainActivity.cContext,strdata, "Top Songs",10);	
					lv_playlist.setAdapter(adapter);
				
				if(strdata.length == 0)
				{
				 
					ll_layout_top.setVisibility(View.VISIBLE);
					btn_start_workout.setVisibility(View.GONE);
					lv_playlist.setClickable(false);
					
					}
				else 
				{
				 
					ll_layout_top.setVisibility(View.VISIBLE);
					btn_start_workout.setVisibility(View.VISIBLE);
					lv_playlist.setClickable(false);
				
				}}
				// Set even when there were no playlist rows, which puts the screen in songs mode.
				bSongLoaded = true;
				Drawable draw = getResources().getDrawable(R.drawable.play_all);
				img_addPlayList.setImageDrawable(draw);
			}
		else
		{
			// In songs mode a tap only redraws the list.
			lv_playlist.invalidate();
		}
	}
	
	/**
	 * Maps the row position to a list id through arrListUserPlayList, stores it in
	 * staticPlayListId and rebuilds strdata as one 7-column row per stored entry. With no entries
	 * the loop never runs, so the title and count labels keep their earlier text.
	 */
	private void DisplayPlayListSongs(int iPosition)
    {
		DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
		Dao<PlaylistSongsTable, Integer> dao = dbh.getPlaylistSongsTableDao();		
		CommonMethods.turnOffAllMenus();	   
		staticPlayListId = arrListUserPlayList.get(iPosition).getListId();
 		try {
			
 			int iCount = 0;
			List<PlaylistSongsTable> ls = dao.queryForEq("playlist_id", arrListUserPlayList.get(iPosition).getListId());
			if(ls == null){
				strdata = null;
			}
			else {
				strdata = new String[ls.size()][7];
				
				for (PlaylistSongsTable st : ls) {
					strdata[iCount][Constants.SONG_TITILE] = st.getSongTitle();
					strdata[iCount][Constants.ARTIST_NAME] = st.getArtistName();
					strdata[iCount][Constants.IMAGE_URI] = st.getImage_uri();
					strdata[iCount][Constants.IMAGE_URI2] = st.getPanelImage_uri();
					strdata[iCount][Constants.SONG_URI] = st.getSong_url();
					strdata[iCount][Constants.SONG_DURATION] = st.getDuration();
					
					strdata[iCount][Constants.YOUTTUBE_URI] = st.getYouTube_uri();
					
					// durations that don't parse as a number fall back to 4.00
					strdata[iCount][Constants.SONG_DURATION] = strdata[iCount][Constants.SONG_DURATION].replace(':', '.');
					try{
						Double.parseDouble(strdata[iCount][Constants.SONG_DURATION]);
					}
					catch(Exception e){
						strdata[iCount][Constants.SONG_DURATION] = "4.00";
					}
					
					iCount++;
					// This replaces the "PlayList : " title set in onItemClick with the bare name
					// whenever the playlist has songs; the count ends as the number of entries,
					// for example "5 Songs".
					textPlayListTitle.setText(strPlayListName);
					tv_no_of_songs.setText(  String.valueOf(iCount) + " Songs");
				}
			
			}
			 
		} catch (SQLException e) {
			e.printStackTrace();
		}
	    
    }
	
	
	
	
	/**
	 * The Handler is made on the calling thread, so handleMessage runs there; the worker thread
	 * adds each album song and then signals it to close the progress dialog and show the
	 * playlist's songs.
	 */
	public void addAlbumToPlayList(final int iPosition){
		
		 final Handler handler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	                progressDialog.dismiss();
	                
	                DisplayPlayListSongs(iPosition);
	    			
                	if (strdata == null)
                        return;
                	
                	iPostion = iPosition;
	            	
	    			SongListAdapter adapter = new SongListAdapter(MainActivity.cContext,strdata, "Top Songs",10);	
	    			lv_playlist.setAdapter(adapter);
	            }
    		
    				};
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				  // The album id and label collection are read from the first two slots of
				  // strAlbumDetails; when the local database has no songs for the album, they are
				  // downloaded.
				  String strAlbumid = Constants.strAlbumDetails.get(0);
	    		  String strAlbumLblColletion = Constants.strAlbumDetails.get(1);
	    		  String[][] strAlbumSongs = CommonMethods.GetAlbumSongsFromDatabase(MainActivity.cContext,strAlbumid,strAlbumLblColletion);     
	    		  if (strAlbumSongs.length==0)
	            	{
	    			  strAlbumSongs = CommonMethods.DownloadAlbumSongs(strAlbumid, MainActivity.cContext);
	    		
	            	}
	    		 
	    		 
	    		  
	    		  for (int j= 0; j < strAlbumSongs.length; j++){
	    			 
	    			  // Clearing strAlbumDetails stops the next row tap from adding the album
	    			  // again.
	    			  Constants.strAlbumDetails.clear();
	    				// Each add(index, value) inserts at that position, so strSongDetails has
	    				// to be empty before each song and each index has to be within its current
	    				// size; AddSongToPlayList clears it at its end.
	    				Constants.strSongDetails.add(Constants.SONG_TITILE,strAlbumSongs[j][Constants.SONG_TITILE]);
	    				Constants.strSongDetails.add(Constants.ARTIST_NAME,strAlbumSongs[j][Constants.ARTIST_NAME]);
	    				Constants.strSongDetails.add(Constants.IMAGE_URI,strAlbumSongs[j][Constants.IMAGE_URI]);
	    				Constants.strSongDetails.add(Constants.SONG_URI,strAlbumSongs[j][Constants.SONG_URI]);
	    				Constants.strSongDetails.add(Constants.SONG_DURATION, strAlbumSongs[j][Constants.SONG_DURATION]);
	    			    Constants.strSongDetails.add(Constants.IMAGE_URI2,strAlbumSongs[j][Constants.IMAGE_URI2]);
	    				
	    				AddSongToPlayList(iPosition);
	    				
	    			}
	    		 	Constants.strAlbumDetails.clear();
	                handler.sendEmptyMessage(0);
			}
		});
		
		thread.start();
		
		
		
	}
	/**
	 * Copies each queue row column by column into strSongDetails, so AddSongToPlayList finds the
	 * song URI at Constants.SONG_URI, and adds one song per row.
	 */
	private void AddPlayerQueueToPlayList(int iPosition)
    {
    	for (int k = 0; k < Constants.player_queue.size(); k++) {
    		Constants.strSongDetails.clear();
    		 String[] strSong = Constants.player_queue.get(k);
    		for (int j = 0; j < strSong.length; j++) {
    			Constants.strSongDetails.add(strSong[j]);
			}
    	
    		
    		AddSongToPlayList(iPosition);
		}
    	
	    
    }
	
	
	/**
	 * Same as AddPlayerQueueToPlayList, but for rows handed over from the home screen.
	 */
	private void AddDataToPlayList(int iPosition, String[][] data)
    {
    	for (int k = 0; k < data.length; k++) {
    		Constants.strSongDetails.clear();
    		 String[] strSong = data[k];
    		for (int j = 0; j < strSong.length; j++) {
    			Constants.strSongDetails.add(strSong[j]);
			}
    	
    		
    		AddSongToPlayList(iPosition);
		}
    	
	    
    }
	
	/**
	 * Reads the song URI from strSongDetails, looks the song up in SongTable and, when found,
	 * saves it into the playlist at this position and sends it to the server. A song missing from
	 * SongTable is skipped.
	 */
	private void AddSongToPlayList(int iPosition)
    {
    	
    	DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
    	SongTable st = new SongTable();
    	Dao<SongTable, Integer> stDao = dbh.getSongTableDao();
    	Dao<PlaylistSongsTable, Integer> dp1 = dbh.getPlaylistSongsTableDao();
    	
    	try {
			List<SongTable> lst = stDao.queryForEq("song_uri", Constants.strSongDetails.get(Constants.SONG_URI));
			if(lst != null && lst.size() > 0){
				st = lst.get(0);
				// Quotes are doubled for the request only: Don't becomes Don''t. The database row
				// keeps the original title.
				String strTitle = st.getSongTitle().replace("\"", "\"\"");
			      strTitle= strTitle.replace("'", "''");
			      final String strServerPlayListId;			      
			      strServerPlayListId = arrListUserPlayList.get(iPosition).getListId();
			      
			      // The label collection code comes from the song's album; without an album it
			      // stays " ". An empty code is sent as the text "null", since string
			      // concatenation writes a null as "null".
			      String strGrid = " ";
			      if (st.getAlbum() != null) {
			    	  strGrid = st.getAlbum().getLabel_collection_code();
					}
			     
			      PlaylistSongsTable pst = new PlaylistSongsTable(st);
			      
				      List<PlaylistSongsTable> l1 = dp1.queryForEq("song_uri", Constants.strSongDetails.get(Constants.SONG_URI));
						
						// The playlist's existing entry for this song is reused, so createOrUpdate
						// updates it instead of adding a second copy.
						if(l1 != null && l1.size() > 0){
							
							// reuse the existing entry when the song is already in this playlist
							for (PlaylistSongsTable plst : l1) {
			    		
			    			if (plst.getPlaylistId().equalsIgnoreCase(arrListUserPlayList.get(iPosition).getListId())) {
			    				pst = plst;
								break;
							}
						}
			    	}
			    	
			    	
			    	pst.setSongTitle(st.getSongTitle());
			    	pst.setSong_url(st.getSong_url());
			    	pst.setPanelImage_uri(st.getPanelImage_uri());
			    	pst.setDuration(st.getDuration());
			    	pst.setArtistName(st.getArtistName());
			    	pst.setImage_uri(st.getImage_uri());
			    	pst.setAlbum(st.getAlbum());
			    	pst.setAlbmName(st.getAlbmName());
			    	pst.setTrackid(st.getTrackid());
			    	pst.setItemId(st.getItemId());
			    	pst.setYouTube_uri(st.getYouTube_uri());
			    	pst.setPlaylistId(arrListUserPlayList.get(iPosition).getListId());
			    	
			    	dp1.createOrUpdate(pst);
			    	
			        Constants.strSongDetails.clear();
			    
				    	
					final String strRequestString = strServerPlayListId + "&m::p4="+strTitle + "&m::p5="+st.getSong_url()  + "&m::p6="+st.getDuration()+ "&m::p7="+st.getArtistName()+ "&m::p8="+st.getImage_uri()+"&m::p9="+st.getAlbmName() +"&m::p10="+st.getTrackid()+"&m::p11="+st.getPanelImage_uri()+"&m::p12="+st.getYouTube_uri()+"&m::p13="+(strGrid.equalsIgnoreCase("")?null:strGrid)  ;
		    	
				// The save request runs on its own thread; its outcome does not change the local
				// row.
				Thread thread =new Thread(new Runnable() {
						
						@Override
						public void run() {
	    		    		ReemParser rp = new ReemParser();
	    		    		rp.getRecord(ReemConstants.savePlaylistSong + strRequestString, MainActivity.cContext);
						}
					});
				
	    		thread.start();
	    		
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
    	
    	
    	
    	// Clears the details on every path, including a missing song or a database error, so
    	// nothing carries over to the next call.
    	Constants.strSongDetails.clear();
    }


	/**
	 * Counts the stored song entries of the playlist at this position and returns the count as
	 * text, for example "5"; any exception is printed and null is returned.
	 */
	public static String getNoSongsofPlaylist(int iPosition){
    	String numberofSongs=null;
    	DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext);
		Dao<PlaylistSongsTable, Integer> dao = dbh.getPlaylistSongsTableDao();		
    	try {
		
		List<PlaylistSongsTable> ls = dao.queryForEq("playlist_id",arrListUserPlayList.get(iPosition).getListId() );
		if(ls!=null)
		{
		numberofSongs =Integer.toString(ls.size());
		}
    	}
    	catch (Exception e) {
			e.printStackTrace();
		}
		
		return numberofSongs;
    }
	
}
