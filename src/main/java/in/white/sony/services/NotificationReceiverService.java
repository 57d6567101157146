/*
 * Plays streamed audio through one static MediaPlayer shared by every instance and driven by
 * "start", "pause", "next" and "prev" commands sent as intent extras. A notification reflects the
 * play or pause state. "start" with a url resets the player onto that source and prepares it
 * asynchronously, and the listener set by HandleMediaPlayer begins playback once it is prepared.
 * "next" and "prev" find the current url in Constants.player_queue, step to a neighbour with
 * wrap-around, and replace the player with a fresh one. Clients may bind to reach the instance,
 * which onCreate also publishes in a static field.
 */
package in.white.sony.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.util.LaunchNotificationPlayer;

import java.util.ArrayList;

public class NotificationReceiverService extends Service {
	
	public class MyBinder extends Binder {
        public NotificationReceiverService getService() {
            return NotificationReceiverService.this;
        }
	}
	
	/**
	 * Returned from every onBind so bound clients can call getService.
	 */
	private final IBinder mBinder = new MyBinder();
	/**
	 * Static, so a service recreated in the same process keeps the current player and its
	 * playback.
	 */
	private static MediaPlayer mediaPlayer = null;
	/**
	 * The source currently loaded; next and prev use it to find the current queue position.
	 */
	private String url;
	/**
	 * title and artist are set only by next and prev; before that, notifications are built with
	 * null values.
	 */
	private String title;
	private String artist;
	/**
	 * Re-read from Constants.player_queue on each command, before next and prev index into it.
	 */
	private ArrayList<String[]> playerQueue;
	
	public static NotificationReceiverService sNotificationService;

	public void onCreate() {
		super.onCreate();
		sNotificationService=this;
		// A player is created only when none exists, so recreating the service does not interrupt
		// playback already in progress.
		if(mediaPlayer==null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mediaPlayer.prepareAsync();
			} catch(Exception e) {
				// A new player has no source to prepare yet.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates the shared player on first use.
	 */
	public MediaPlayer getMediaPlayer() {
		// Unlike onCreate, this lazily created player gets no audio stream type.
		if(mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		return mediaPlayer;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent, such as a sticky restart, is ignored.
		if(intent==null){
			return START_STICKY;
		}
		else if(intent.getExtras()!=null&&intent.getExtras().size()==0&&intent.getAction()==null){
			return START_STICKY;
		}
		String command=null;
		
		if(intent.getStringExtra("command")!=null) {
		
		    command=intent.getStringExtra("command");
			
		}
		String strUrl=null;
		
		if(intent.getStringExtra("url")!=null) {
		
		    strUrl=intent.getStringExtra("url");
		}
		playerQueue = Constants.player_queue;
		
		if(mediaPlayer==null){
			
			Log.d("NRS", "Media Player is null");
		}
		
		
		// Both a player and a command are required; any other command text matches none of the
		// branches below and the method just returns START_STICKY.
		if (mediaPlayer != null&&command!=null){
			if(command.equalsIgnoreCase("start")) {
				if(strUrl!=null){
		             if (mediaPlayer != null) {
					    url = strUrl;
					    // reset returns the player to its idle state, so setDataSource is allowed
					    // whatever state playback was in.
					    mediaPlayer.reset();
					    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					    try {	
					    	mediaPlayer.setDataSource(strUrl);
					    } 
					    catch (Exception e) {
					    	e.printStackTrace();
					    }
					
					    mediaPlayer.prepareAsync();
			     	    // Registers the listener that starts playback once asynchronous
			     	    // preparation completes.
			     	    HandleMediaPlayer();
			     	    LaunchNotificationPlayer npa = new LaunchNotificationPlayer(this, title, artist);
			     	    // 100 is passed after playback starts or is about to start, and 200 after
			     	    // a pause.
			     	    npa.createNotification(100);
		             }
				} else {
					if (mediaPlayer != null) {
					    Log.d("NRS", "Media Player start executed ");
                        try {
				            // Resumes only a player that is not already playing; isPlaying throws
				            // IllegalStateException in some player states, which the catch below
				            // handles.
				            if(!mediaPlayer.isPlaying()) {
				            	mediaPlayer.start();
				    
				            	LaunchNotificationPlayer npa = new LaunchNotificationPlayer(this, title, artist);
				            	npa.createNotification(100);
				            }
                        } catch(IllegalStateException e){
                        	e.printStackTrace();
                        }
					}
				}	    
			}
			
			
			if(command!=null&&command.equalsIgnoreCase("pause")) {
				try {
				    if (mediaPlayer.isPlaying()) {
					    mediaPlayer.pause();
					
					    LaunchNotificationPlayer npa = new LaunchNotificationPlayer(this, title, artist);
					    npa.createNotification(200);
				    }
				} catch(IllegalStateException e) {
					e.printStackTrace();
				}
			}
			
			if(command!=null&&command.equalsIgnoreCase("next")){
				try {
				    // next and prev act only while playing; a paused player ignores them.
				    if (mediaPlayer.isPlaying()) {
					    /* Find the current song and switch to the next one in the queue*/
					    int iSongPosition;
					    iSongPosition = GetCurrentSongPostion(url);
					    // Wraps from the last entry to the first. With three entries, index 2
					    // becomes 0, and an unmatched url (-1) becomes 0.
					    if (iSongPosition == playerQueue.size() - 1)
						    iSongPosition = 0;
					    else
						    iSongPosition += 1;
					    String [] strSongArray = playerQueue.get(iSongPosition);
					    title = strSongArray[Constants.SONG_TITILE];
					    artist = strSongArray[Constants.ARTIST_NAME];
					    // The stream url is made by replacing the stored URI's "/resources/"
					    // segment with the base url plus the stream quality and "K/".
					    url = strSongArray[Constants.SONG_URI].replace("/resources/", Constants.strBaseUrl+Constants.STREAM_QALITY+"K/");
					    try {
						    // The old player is released before being replaced, which frees its
						    // resources; the new one is started through prepareAsync and the
						    // prepared listener.
						    mediaPlayer.stop();
						    mediaPlayer.release();
						    mediaPlayer = null;
						
						    mediaPlayer = new MediaPlayer();
						    mediaPlayer.setDataSource(url);
						
						    mediaPlayer.prepareAsync();
					    	HandleMediaPlayer();
				    	} catch(Exception e) {
				    	    e.printStackTrace();	
				    	}
					    LaunchNotificationPlayer npa = new LaunchNotificationPlayer(this, title, artist);
				    	npa.createNotification(100);
				    }
				} catch(IllegalStateException e) {
					e.printStackTrace();
				}
			}
			
			if(command!=null&&command.equalsIgnoreCase("prev")) {
				try {
				    if (mediaPlayer.isPlaying()) {
					    /* Find the current song and switch to the previous one in the queue*/
					    int iSongPosition;
					    // For example, with four entries, index 0 wraps to 3.
					    iSongPosition = GetCurrentSongPostion(url);
					    // Wraps from the first entry, or a url missing from the queue, to the last.
					    if (iSongPosition <= 0)
						    iSongPosition = playerQueue.size() - 1;
					    else
					    	iSongPosition -= 1;
					    String [] strSongArray = playerQueue.get(iSongPosition);
					    title = strSongArray[Constants.SONG_TITILE];
					    artist = strSongArray[Constants.ARTIST_NAME];
					    url = strSongArray[Constants.SONG_URI].replace("/resources/", Constants.strBaseUrl+Constants.STREAM_QALITY+"K/");
					    try {
						    mediaPlayer.stop();
						    mediaPlayer.release();
						    mediaPlayer = null;
						
						    mediaPlayer = new MediaPlayer();
						    mediaPlayer.setDataSource(url);
						
						    mediaPlayer.prepareAsync();
						    HandleMediaPlayer();
				        } catch(Exception e) {
				    	    e.printStackTrace();	
				        }
					
					    LaunchNotificationPlayer npa = new LaunchNotificationPlayer(this, title, artist);
				    	npa.createNotification(100);
				    }
				} catch(IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}   
		
		return START_STICKY;
	}
	
	/**
	 * The listener starts whatever player the static field holds when preparation finishes, which
	 * is the one it was registered on unless next or prev has since replaced it.
	 */
	private static void HandleMediaPlayer() {
		
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				try {
				    mediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	
	}
	
	/**
	 * Compares against the song URL of each queue entry, ignoring case. Returns -1 when nothing
	 * matches.
	 */
	public int GetCurrentSongPostion(String strSong_Url){
		// For example, with entries whose URIs are "a", "b" and "c", the url "B" returns 1.
		int iPostion = -1;
		
		for(int i = 0; i<playerQueue.size(); i++) {
			if(strSong_Url.equalsIgnoreCase(playerQueue.get(i)[Constants.SONG_URI])){ 		
				iPostion = i;
				break;
			}	
		}
		return iPostion;
	}

}
