/*
 * Shows the songs of one album opened from the notification list and turns a tap on a song into
 * player actions. onCreateView reads three Bundle arguments: a title row, a list type and the song
 * rows, which arrive as an Object array and are cast back row by row. Only list type 2 fills the
 * list, through get_AlbumSong and a SongListAdapter. onItemClick queues the tapped row and starts
 * or toggles playback, and SetCurrentSong copies that row's fields into static fields of
 * Constants.
 */
package in.white.sony.activebeats;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import in.white.sony.activebeats.util.SongListAdapter;

public class NotificationAlbumSong extends Fragment implements AdapterView.OnItemClickListener{
	
	ListView favouritesalbumlist;
	/**
	 * One String[] per song, read by Constants column indexes such as SONG_URI and IMAGE_URI2;
	 * stays null when no list_data argument was passed.
	 */
	String[][] strlist_data;
	String[] list_title_data;
	int select_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.notification_album_song,container, false);
	favouritesalbumlist = (ListView) view.findViewById(R.id.list_song1);
	favouritesalbumlist.setOnItemClickListener(this);	
	Constants.displayTitle.setText("Noti Album Songs");
	
	list_title_data = getArguments().getStringArray("list_title");
	select_list = getArguments().getInt("list_type");
	// Casting element by element to String[] works whether the stored value is a String[][] or a
	// plain Object[] of rows.
	Object [] obj=(Object [])getArguments().getSerializable("list_data");
	if (obj!=null){
	strlist_data=new String[obj.length][];
	for(int i=0;i<obj.length;i++){
		strlist_data[i]=(String[]) obj[i];
		}
	}
	 
	 // Only list type 2, the value NotificationFragment sends as ALBUM_LIST, fills the list; any
	 // other type leaves it empty.
	 if(select_list == 2)
	 {
		 get_AlbumSong();
			 
	 }
	return view;
	}

		private void get_AlbumSong()
		{
			if(strlist_data!=null)
			{
				SongListAdapter AlbumSongAdapter = new SongListAdapter(MainActivity.cContext, strlist_data,"Album Song",1);
				favouritesalbumlist.setAdapter(AlbumSongAdapter);
				Constants.iFavouriteCurrentList = Constants.iFavouriteAlbumSongs;
			}
			else
			{
				Toast.makeText(MainActivity.cContext, "No song in album", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// Bottom padding of 60 px leaves room at the end of the list once the player drawer
			// below is shown.
			favouritesalbumlist.setPadding(0, 0, 0, 60); 
			MainActivity.mainPlayerDrawer.setVisibility(View.VISIBLE);
			// A row is queued only once, so a repeat tap skips both Constants.player_queue and
			// addtoPlayerQue; the toast reports the new queue size as the 1-based position.
			if (!CommonMethods.CheckSongExistsinPlayerQueue(strlist_data[pos]))
			{
				Constants.player_queue.add(strlist_data[pos]);
				CommonMethods.addtoPlayerQue(MainActivity.cContext, strlist_data[pos]);
				Toast.makeText(MainActivity.cContext,"Added song in player queue at position "+(Constants.player_queue.size()), Toast.LENGTH_SHORT).show();
			}
			// set the background image while nothing is playing
			if((GenericOnTouchListner.mediaPlayer!=null && !GenericOnTouchListner.mediaPlayer.isPlaying()) || GenericOnTouchListner.mediaPlayer==null){
				CommonMethods.setBackgroundImage(view, strlist_data[pos][Constants.IMAGE_URI2], view.getContext());
			}			
			// A tap on the song whose URI matches the current one calls playButtonClick when the
			// play button is visible and pauseButtonClick otherwise; with no player yet, the row
			// is made current and started.
			if(Constants.strCurrentSong_URL.equalsIgnoreCase(strlist_data[pos][Constants.SONG_URI].toString())) //check whether selected song is playing currently
			{
				Toast.makeText(MainActivity.cContext,"Song is playing currently",Toast.LENGTH_SHORT).show();
				if(GenericOnTouchListner.mediaPlayer!=null)
				{
					if(MainActivity.playButton.getVisibility()==View.VISIBLE)
						GenericOnTouchListner.playButtonClick(MainActivity.playButton); 
					else
						GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
					
					CommonMethods.setItemSelected(view);
				}
				else	
				{
					SetCurrentSong(pos);
					CommonMethods.setItemSelected(view);					
					MainActivity.firePlayButtonTouch(strlist_data[pos][Constants.SONG_URI].toString());
				}
			}
			else if((GenericOnTouchListner.mediaPlayer!=null && !GenericOnTouchListner.mediaPlayer.isPlaying()) || GenericOnTouchListner.mediaPlayer==null)
			{				
				// A different song starts only when nothing is playing; while another song plays,
				// the tap just queues this one.
				SetCurrentSong(pos);
				CommonMethods.setItemSelected(view);				
				MainActivity.firePlayButtonTouch(strlist_data[pos][Constants.SONG_URI].toString());
			}
		}
		
		/**
		 * Each field is copied by its Constants column index, so position must be a valid row of
		 * strlist_data.
		 */
		public void SetCurrentSong(int position)
		{
			Constants.strCurrentSong_Name = strlist_data[position][Constants.SONG_TITILE];
			Constants.strCurrentSong_URL = strlist_data[position][Constants.SONG_URI];
			Constants.strCurrentSong_Thumbnail_URL = strlist_data[position][Constants.IMAGE_URI];
			Constants.strCurrentSong_Panel_URL = strlist_data[position][Constants.IMAGE_URI2];
			Constants.strCurrentSong_Artist_Name = strlist_data[position][Constants.ARTIST_NAME];
			Constants.strCurrentSong_Duration = strlist_data[position][Constants.SONG_DURATION];
		}
}
