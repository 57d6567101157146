/*
 * Lists the user's stored notifications, each naming a song or an album, and plays or opens the
 * tapped one. onCreateView loads the raw notification rows into data, then getNotifications
 * resolves each row on a background thread, first from local details and, when the network is up,
 * by fetching and saving the record through ReemParser. Resolved rows go into strSongdata with
 * column 7 set to "S" or "A", and a Handler on the UI thread packs the non-null rows into the
 * adapter. A tapped song is queued and played through the shared player state; a tapped album has
 * its songs downloaded on another thread and is shown in NotificationAlbumSong.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import in.white.sony.activebeats.util.NotificationListAdapter;
import in.white.sony.activebeats.util.Utilities;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.util.ArrayList;

public class NotificationFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	public ListView notification_list;
	public NotificationListAdapter notiAdapter;
	/**
	 * Songs of the tapped album, written by the download thread and handed by its Handler to
	 * NotificationAlbumSong as list_data.
	 */
	String[][] album_song = null;
	/**
	 * List type NotificationAlbumSong needs before it fills its list.
	 */
	int ALBUM_LIST = 2;
	/**
	 * Resolved rows from the worker thread, with column 7 holding the "S" or "A" marker that
	 * onItemClick branches on.
	 */
	public String[][] strSongdata;
	public String[][] strAlbumdata;
	/**
	 * Raw notification rows, read by their NOTI_ITEM_TYPE and NOTI_ITEM_ID columns.
	 */
	public String[][] data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 

		View view = inflater.inflate(R.layout.activity_my_notification, container, false);		
		CommonMethods.turnOffAllMenus();
		
		notification_list = (ListView)view.findViewById(R.id.lv_notification1);
		// data must be loaded before getNotifications runs, since its worker thread reads it.
		data=CommonMethods.getAllNotification(MainActivity.cContext);
		getNotifications();
		
			
		notification_list.setOnItemClickListener(this);		
		Constants.displayTitle.setText("My Notification");
		// Padding is reset to 0 and raised to 80 px only when both the player drawer and the
		// sliding player container are visible.
		notification_list.setPadding(0, 0, 0, 0);
		if(MainActivity.mainPlayerDrawer.getVisibility()==View.VISIBLE && ((Activity) MainActivity.cContext).findViewById(R.id.slidingPlayerContainer).getVisibility()==View.VISIBLE)
			notification_list.setPadding(0, 0, 0, 80); 
		
		return view;		
	}
	
	public void getNotifications() 
	{
		// Clearing the adapter leaves the list empty while the dialog shows.
		notification_list.setAdapter(null);
		final ProgressDialog progressDialog;
			progressDialog = new ProgressDialog(MainActivity.cContext);
			progressDialog.setMessage("Loading Notifications..."); 
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setMax(100); 
			progressDialog.setProgress(0);
		 	progressDialog.show();
			// Created on the UI thread, so handleMessage runs there and can touch the dialog,
			// toasts and ListView, which the worker thread does not.
			final Handler handler = new Handler() 
			{ 
				public void handleMessage(Message msg) 
				{
					progressDialog.dismiss();
					// no notifications were loaded; toasts must be shown on the UI thread
					if(strSongdata == null)
					{
						Toast.makeText(MainActivity.cContext, "No notification in Notification Table", Toast.LENGTH_SHORT).show();
						return;
					}
					// count the loaded entries, then copy them into a compact array
					int iRow = 0;
					for (String[] row : strSongdata)
					{
						if(row != null)
						{
							if (row[0] != null)
								iRow++;
						}
					}
					
					// Rows are reused as they are, so the 8 only sizes placeholder rows that are
					// then replaced. Example: five slots with three non-null rows gives iRow 3 and
					// a three-row array.
					String[][] strSongData1 = new String[iRow][8];
					iRow=0;
					for (String[] row : strSongdata)
					{
						if(row != null && row[0] != null){
							strSongData1[iRow] = row;
							iRow++;
						}
					}
					
					if(iRow != strSongdata.length)
					{
					}
					
					if(strSongdata != null)
					{
						notiAdapter=new NotificationListAdapter(MainActivity.cContext, strSongData1);
						notification_list.setAdapter(notiAdapter);	
					}
				}
			};	
			// Lookups may hit the network, so they run off the UI thread; when data is null,
			// strSongdata stays null and the handler shows the empty toast.
			Thread thread = new Thread(new Runnable() 
			{
					public void run() 
					{
						ReemParser parser=new ReemParser();
						if(data!=null)
						{
							// Sized to the notification count; j is the next free slot, so
							// resolved rows are packed at the front and unused slots stay null at
							// the end.
							strSongdata=new String[data.length][10];
							int j=0;			
							for(int i=0;i<data.length;i++)
							{
								// equalsIgnoreCase, so "Song" or "SONG" also match.
								if(data[i][Constants.NOTI_ITEM_TYPE].equalsIgnoreCase("song"))
								{
									String[] strRow=CommonMethods.getNotificationSongDetails(MainActivity.cContext, data[i][Constants.NOTI_ITEM_ID]);

									if(strRow==null)
									{
										// Without a network strRow stays null and this
										// notification is skipped.
										if(Utilities.isNetworkAvailable(MainActivity.cContext))
										{
											ArrayList<String[][]> record= parser.getRecord(ReemConstants.getTrackDetails+data[i][Constants.NOTI_ITEM_ID], MainActivity.cContext);

											if(record!=null)
											{
												String[][] strSongs=parser.saveSongs(record, "banner", MainActivity.cContext );
												// Only the first saved row is used.
												strRow=strSongs[0];	
											}							
										}
									}
									// Rows with an empty column 6 are dropped.
									if(strRow!=null && strRow[6].length()>0)
									{
										strSongdata[j]=strRow;
										// Column 7 of the returned row is overwritten with the
										// type marker.
										strSongdata[j][7]="S";
										j++;
									}
								}

								if(data[i][Constants.NOTI_ITEM_TYPE].equalsIgnoreCase("album"))
								{
									strSongdata[i]=null;
									String[] strRow=CommonMethods.getNotificationAlbumDetails(MainActivity.cContext, data[i][Constants.NOTI_ITEM_ID]);

									if(strRow==null)
									{
										if(Utilities.isNetworkAvailable(MainActivity.cContext))
										{
											ArrayList<String[][]> record= parser.getRecord(ReemConstants.getAlbumDetails+data[i][Constants.NOTI_ITEM_ID], MainActivity.cContext);

											if(record!=null)
											{
												String[][] strSongs=parser.saveAlbum(record, MainActivity.cContext );
												strRow=strSongs[0];	
											}							
										}
									}
									if(strRow!=null && strRow[6].length()>0)
									{
										strSongdata[j]=strRow;
										strSongdata[j][7]="A";
										j++;
									}
								}							
							}
						}
						// Sent whether or not any row resolved, which is what dismisses the
						// dialog.
						handler.sendEmptyMessage(0);					
					}
			});
			thread.start();				
			
	}
	
	@Override 
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		if(strSongdata[pos][7].equalsIgnoreCase("S"))
		{
			// Reports the tap as a user-path event with playlist and song titles.
			CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext,"My Notification", "Playlist:" + strSongdata[pos][Constants.USER_PLAYLIST_TITLE] + "Song:" + strSongdata[pos][Constants.SONG_TITILE], "Notification Song");

			
			MainActivity.mainPlayerDrawer.setVisibility(View.VISIBLE);
			if (!CommonMethods.CheckSongExistsinPlayerQueue(strSongdata[pos]))
			{
				Constants.player_queue.add(strSongdata[pos]);
				CommonMethods.addtoPlayerQue(MainActivity.cContext, strSongdata[pos]);
				Toast.makeText(MainActivity.cContext,"Added song in player queue at position "+(Constants.player_queue.size()), Toast.LENGTH_SHORT).show();
			}
			// The background is set on every tap, even during playback.
			CommonMethods.setBackgroundImage(view, strSongdata[pos][Constants.IMAGE_URI2], view.getContext());
			// The current song's URI decides between toggling playback and starting this row.
			if(Constants.strCurrentSong_URL.equalsIgnoreCase(strSongdata[pos][Constants.SONG_URI].toString())) //check whether selected song is playing currently
			{
				Toast.makeText(MainActivity.cContext,"Song is playing currently",Toast.LENGTH_SHORT).show();
				if(GenericOnTouchListner.mediaPlayer!=null)
				{
					if(MainActivity.playButton.getVisibility()==View.VISIBLE)
						GenericOnTouchListner.playButtonClick(MainActivity.playButton); 
					else
						GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
				}
				else	
				{
					SetCurrentSong(pos);
					CommonMethods.setNotiItemSelected(view);
					MainActivity.firePlayButtonTouch(strSongdata[pos][Constants.SONG_URI].toString());
				}
			}
			else
			{				
				// Any other song becomes current and starts, even while another one plays.
				SetCurrentSong(pos);
				CommonMethods.setNotiItemSelected(view);				
				MainActivity.firePlayButtonTouch(strSongdata[pos][Constants.SONG_URI].toString());
			}
			// Requests a redraw so the new selection shows.
			notification_list.invalidate();
		}
		if(strSongdata[pos][7].equalsIgnoreCase("A"))
		{
			// Copied into a final local so the handler and thread can read it.
			final int itemPosition = pos;
			final ProgressDialog progressDialog=ProgressDialog.show(MainActivity.cContext, "Getting the songs ", "Please wait....", true, false);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);

			final Handler handler =  new Handler() 
			{
				public void handleMessage(Message msg)
				{  
					progressDialog.dismiss();
					// The download can finish after the fragment has been removed; without this
					// check getActivity() would be null and the transaction would fail.
					if (!isAdded()) {
						return;
					}
					FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
					NotificationAlbumSong notificationAlbum = new NotificationAlbumSong();
					transaction.replace(R.id.content_frame, notificationAlbum);
					Bundle b = new Bundle();
					// The album row is passed as the title data; album_song may be null, which
					// NotificationAlbumSong answers with a toast.
					b.putStringArray("list_title", strSongdata[itemPosition]);
					b.putSerializable("list_data", album_song);
					b.putInt("list_type", ALBUM_LIST);
					notificationAlbum.setArguments(b);
					// Lets the swap go through even after the activity's state has been saved.
					transaction.commitAllowingStateLoss();
				} 
			};

			Thread thread=new Thread(new Runnable()
			{
				public void run()
				{  								
					album_song = CommonMethods.DownloadAlbumSongs(strSongdata[itemPosition][Constants.ALBUM_ID], MainActivity.cContext);	
					// Both outcomes open the album screen; handleMessage does not read the message
					// code.
					if(album_song==null)
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(0);										
				}
			});
			thread.start();				
		
		}
	}
	/**
	 * Call this function to change current song. 
	 * @param position of the song in list
	 */
	public void SetCurrentSong(int position)
	{
		Constants.strCurrentSong_Name = strSongdata[position][Constants.SONG_TITILE];
		Constants.strCurrentSong_URL = strSongdata[position][Constants.SONG_URI];
		Constants.strCurrentSong_Thumbnail_URL = strSongdata[position][Constants.IMAGE_URI];
		Constants.strCurrentSong_Panel_URL = strSongdata[position][Constants.IMAGE_URI2];
		Constants.strCurrentSong_Artist_Name = strSongdata[position][Constants.ARTIST_NAME];
		Constants.strCurrentSong_Duration = strSongdata[position][Constants.SONG_DURATION];
	}

}
