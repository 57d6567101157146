/*
 * Reacts to audio focus changes by driving the shared player through the UI. A transient or
 * permanent loss while the player is playing triggers MainActivity's pause path, and regaining
 * focus sends a synthetic touch to the play button unless the user paused. While
 * WhitePhoneStateListener.iCallStateRinging is non-zero, one focus change is ignored and that flag
 * is reset to 0.
 */
package in.white.sony.activebeats.util;

import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.GenericOnTouchListner;
import in.white.sony.activebeats.MainActivity;
import in.white.sony.activebeats.WhitePhoneStateListener;

public class AudioFocusChange implements AudioManager.OnAudioFocusChangeListener {

	@Override
	public void onAudioFocusChange(int focusChange) {
		if (WhitePhoneStateListener.iCallStateRinging == 0) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				if((GenericOnTouchListner.mediaPlayer!=null)&&GenericOnTouchListner.mediaPlayer.isPlaying()){
					MainActivity.firePuaseButtonTouch();
				}
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				if((GenericOnTouchListner.mediaPlayer!=null)&&GenericOnTouchListner.mediaPlayer.isPlaying()){
					// On a permanent loss with isOnResume set, the pause is skipped once and the
					// flag cleared, so the next permanent loss while playing does pause.
					if(MainActivity.isOnResume){
						MainActivity.isOnResume = false;
					}else{
						MainActivity.firePuaseButtonTouch();
					}
				}
				break;

			case AudioManager.AUDIOFOCUS_GAIN:
				 if(!Constants.bpausebtnClicked){
	            	// Only an ACTION_DOWN at (0,0) is dispatched, with no matching ACTION_UP, so
	            	// playback resumes only if the play button acts on the down event.
	            	MainActivity.playButton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis()+100, MotionEvent.ACTION_DOWN, 0, 0, 0));
				 }
				break;

			default:
				break;
			}
		} else {
			WhitePhoneStateListener.iCallStateRinging = 0;
		}
	}
}
