/*
 * Adapter for search results that extends CursorAdapter but draws every row from an ArrayList of
 * String[] in getView; bindView and newView do nothing. Element 1 is the title, element 2 the
 * artist, and the last element is a type word (song, album, artist or playlist) that picks the
 * icon and the click action. The row array is stored as the tag of the options container. Clicking
 * that container either plays the song through the static player state on MainActivity,
 * GenericOnTouchListner and Constants, or replaces the content frame with a SearchFragment.
 */
package in.white.sony.activebeats.util;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.white.sony.activebeats.CommonMethods;
import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.GenericOnTouchListner;
import in.white.sony.activebeats.MainActivity;
import in.white.sony.activebeats.R;
import in.white.sony.activebeats.SearchFragment;

import java.util.ArrayList;

public class SearchListAdapter extends CursorAdapter implements View.OnClickListener {
	private TextView txt_SongTitle, txt_ArtistName;
	private ImageView imgv_Thumbnail;
	private LinearLayout ll_options_container;
	private ArrayList<String[]> items; 
	private Context cContext;
		
	public SearchListAdapter(Context context, Cursor c, ArrayList<String[]> listArray) {
		super(context, c, false);
		items = listArray; 
		cContext = context;
	}

	/**
	 * Empty, since getView below draws rows from items and never asks the cursor for data.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor ) {
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null ;
		
	}

	 /**
	  * Both branches repeat the same lookups and listener, so a recycled view is rebound the same
	  * way as a new one.
	  */
	 public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			/* Inflate the view */
			convertView = inflater.inflate(R.layout.search_list_item,  null, false);

		txt_SongTitle = (TextView) convertView.findViewById(R.id.txtSongTitle);
		txt_ArtistName = (TextView) convertView.findViewById(R.id.txtSongArtist);
		imgv_Thumbnail = (ImageView) convertView.findViewById(R.id.imgvw_thunbnail);
		ll_options_container = (LinearLayout) convertView.findViewById(R.id.ll_options_container);
		
		ll_options_container.setOnClickListener(this);
		} else {
			txt_SongTitle = (TextView) convertView.findViewById(R.id.txtSongTitle);
			txt_ArtistName = (TextView) convertView.findViewById(R.id.txtSongArtist);
			imgv_Thumbnail = (ImageView) convertView.findViewById(R.id.imgvw_thunbnail);
			ll_options_container = (LinearLayout) convertView.findViewById(R.id.ll_options_container);
			
			ll_options_container.setOnClickListener(this);
		}

		// Titles store double quotes as "##", for example ##Hi## is shown as "Hi".
		if(items.get(position)[1].contains("##")) {
			txt_SongTitle.setText(items.get(position)[1].replace("##", "\""));
		}else {
			txt_SongTitle.setText(items.get(position)[1]);
		}
		txt_ArtistName.setText(items.get(position)[2]);
		
		// Any type other than song, album or artist, including an unknown word, gets the playlist
		// icon.
		if(items.get(position)[items.get(position).length-1].equalsIgnoreCase("song")) {
			imgv_Thumbnail.setBackgroundResource(R.drawable.spinner_song_icon);
		} else if(items.get(position)[items.get(position).length-1].equalsIgnoreCase("album")) {
			imgv_Thumbnail.setBackgroundResource(R.drawable.spinner_albums_icon);
		} else if(items.get(position)[items.get(position).length-1].equalsIgnoreCase("artist")) {
			imgv_Thumbnail.setBackgroundResource(R.drawable.spinner_artists_icon);
		}else  {
			imgv_Thumbnail.setBackgroundResource(R.drawable.spinner_playlist_icon);
		}
		ll_options_container.setTag(items.get(position));
		return convertView;
	}

		@Override
		public void onClick(View vView) {
		switch(vView.getId()){		
		case R.id.ll_options_container:
			// The tag is the whole row array set in getView, so the type word is its last element;
			// a type matching none of the four words does nothing.
			String[] strSongDetails = (String[]) vView.getTag() ; 
			if(strSongDetails[strSongDetails.length-1].equalsIgnoreCase("song"))
				playSong(strSongDetails) ;
			if(strSongDetails[strSongDetails.length-1].equalsIgnoreCase("album"))
				gotoSearchResults(strSongDetails[strSongDetails.length-1]) ;
			if(strSongDetails[strSongDetails.length-1].equalsIgnoreCase("artist"))
				gotoSearchResults(strSongDetails[strSongDetails.length-1]) ;
			if(strSongDetails[strSongDetails.length-1].equalsIgnoreCase("playlist"))
				gotoSearchResults(strSongDetails[strSongDetails.length-1]) ;
			break;
		}
		}

	/**
	 * Receives only the type word, not the item's title or id. The back-stack entry lets Back
	 * return to the previous fragment. The search view is cleared and collapsed before the commit.
	 */
	private void gotoSearchResults(String strType) {
		FragmentManager fragmentManager = ((FragmentActivity) MainActivity.cContext).getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.addToBackStack(null);	
		SearchFragment fragment = new SearchFragment(); 
		Bundle args = new Bundle();
		// The second assignment below overwrites this one before commit, so iSongList does not
		// remain stored.
		Constants.iCurrentList = Constants.iSongList;
		args.putString("from", "searchSubmit");
		args.putString("type",strType);
		fragment.setArguments(args);
		Constants.iCurrentList = 99;

		ft.replace(R.id.content_frame, fragment);
		MainActivity.mSearchView.clearFocus();
		MainActivity.mSearchView.setIconified(true);   
		ft.commit();
	}

	private void playSong(String[] data) {
		// Drops element 0 and keeps the rest, including the trailing type word, so a 10-element
		// row becomes a 9-element song array shifted left by one.
		int n = data.length - 1;
		String[] newArray = new String[n];
		System.arraycopy(data, 1, newArray, 0, n);
		
		// An empty or missing duration becomes "4:0" before it is queued or saved.
		if(newArray[Constants.SONG_DURATION] == null || newArray[Constants.SONG_DURATION].length()== 0 || newArray[Constants.SONG_DURATION].equalsIgnoreCase(""))
			newArray[Constants.SONG_DURATION] = "4:0";
		
		MainActivity.mainPlayerDrawer.setVisibility(View.VISIBLE);
		
		if (!CommonMethods.CheckSongExistsinPlayerQueue(newArray)) {
			Constants.player_queue.add(newArray);
			CommonMethods.addtoPlayerQue(cContext, newArray);
			// The reported position is the queue size after the add, so it is 1-based.
			Toast.makeText(cContext,"Added song in player queue at position " + Constants.player_queue.size(), Toast.LENGTH_SHORT).show();
		}
		
		// When the song is already current and a player exists, it toggles play or pause based on
		// which button is visible. Without a player, the song is made current and started.
		if (Constants.strCurrentSong_URL.equalsIgnoreCase(newArray[Constants.SONG_URI].toString())) {
			Toast.makeText(cContext, "Song is playing currently", Toast.LENGTH_SHORT).show();

			// Song is currently playing so call pause or play
			if (GenericOnTouchListner.mediaPlayer != null) {
				if (MainActivity.playButton.getVisibility() == View.VISIBLE) {
					GenericOnTouchListner.playButtonClick(MainActivity.playButton);
				} else {
					GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
				}
			}else {
				SetCurrentSong(newArray);
				MainActivity.firePlayButtonTouch(newArray[Constants.SONG_URI].toString());
			}
		}else {
			SetCurrentSong(newArray);
			MainActivity.firePlayButtonTouch(newArray[Constants.SONG_URI].toString());
		}
		
		// The song is saved on every click, whether it was newly queued or only toggled.
		CommonMethods.saveSong(newArray, "Song",cContext);
		
	}
	

	/**
	 * Copies the song into the static current-song fields that other screens read. toString is
	 * called on each entry, so every one of these indexes, including 7 for the track id, must hold
	 * a non-null value.
	 */
	private void SetCurrentSong(String[] data) {
		Constants.strCurrentSong_Name = data[Constants.SONG_TITILE].toString();
		Constants.strCurrentSong_URL = data[Constants.SONG_URI].toString();
		Constants.strCurrentSong_Thumbnail_URL = data[Constants.IMAGE_URI].toString();
		Constants.strCurrentSong_Artist_Name = data[Constants.ARTIST_NAME].toString();
		Constants.strCurrentSong_Duration = data[Constants.SONG_DURATION].toString();
		Constants.strCurrentSong_TrackId = data[7].toString();
		Constants.strCurrentSong_Panel_URL = data[Constants.IMAGE_URI2].toString();
	}
}
