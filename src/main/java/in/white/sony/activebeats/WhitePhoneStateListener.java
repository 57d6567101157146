/*
 * Pauses playback when a call rings or goes off-hook, and presses play again when the call ends.
 * The static iCallStateRinging holds the step: 1 ringing while playing, 2 off-hook, 3 just ended.
 * For example, ringing while playing gives 1, answering gives 2, hanging up gives 3. Play is
 * pressed unless the saved bpausebtnClicked preference is true, then the state goes back to 0.
 */
package in.white.sony.activebeats;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

public class WhitePhoneStateListener extends PhoneStateListener {

	public static int iCallStateRinging = 0;

	@SuppressWarnings("deprecation")
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		if (state ==TelephonyManager.CALL_STATE_RINGING) {
			MainActivity.firePuaseButtonTouch();
			if (GenericOnTouchListner.mediaPlayer != null)
			{
				if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
					iCallStateRinging = 1;
				}
			}
		}

		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			// Set even when nothing was playing, as for an outgoing call, so the later idle state
			// still presses play.
			iCallStateRinging = 2;

		}

		if (state == TelephonyManager.CALL_STATE_IDLE) {

			if (iCallStateRinging == 3) {
				iCallStateRinging = 0;
			}
			if (iCallStateRinging == 2 || iCallStateRinging == 1) {
				iCallStateRinging = 3;

			} else {
				iCallStateRinging = 0;
			}

		}

		// The base listener is called only while a call step is pending.
		if (iCallStateRinging != 0)
		{

			if (iCallStateRinging == 1 || iCallStateRinging == 2) {
				MainActivity.firePuaseButtonTouch();
			}

			if (iCallStateRinging == 3) {

				Constants.sharedPreferences = MainActivity.cContext.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
				Constants.bpausebtnClicked = Constants.sharedPreferences.getBoolean("bpausebtnClicked",false);
				if(!Constants.bpausebtnClicked)
					MainActivity.playButton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));

				iCallStateRinging = 0;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
}
