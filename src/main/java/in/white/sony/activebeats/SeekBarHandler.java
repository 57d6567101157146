/*
 * Polls the shared media player about once a second on a background thread while it is playing and
 * MainActivity.isViewOn is true. Each tick pushes the playback position, in seconds, onto both
 * seek bars on the UI thread.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.os.AsyncTask;

public class SeekBarHandler extends AsyncTask<Void, Void, Void> {
	@Override	
	protected Void doInBackground(Void... arg0) {
		try{
			if(GenericOnTouchListner.mediaPlayer !=null){
				// The loop ends once the player is null, stops playing or the view is off. Any
				// exception is printed, and the task then finishes.
				while(GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying() && MainActivity.isViewOn == true) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}				
					onProgressUpdate();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;		
	}
	
	protected void onProgressUpdate(Void... progress) {
		if(GenericOnTouchListner.mediaPlayer != null){

			final double iCurrentPosition=(double) GenericOnTouchListner.mediaPlayer.getCurrentPosition();
			// Reads the duration label as "m:ss", e.g. "3:45" gives durationTotal 225. A label
			// without ':' throws, and the outer catch in doInBackground handles it.
			double iDuration= Double.parseDouble(GenericOnTouchListner.duration.getText().toString().split(":")[0]);
			double iDurationSeconds= Double.parseDouble(GenericOnTouchListner.duration.getText().toString().split(":")[1]);

			int durationTotal=(int) ((iDuration*60)+iDurationSeconds);

			// Milliseconds to seconds, e.g. 61500 becomes 61.5, so the bars are set to 62 (61 plus
			// 1).
			final double iSeekBarPostion= iCurrentPosition/1000;
			((Activity) MainActivity.cContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(GenericOnTouchListner.seekBar != null)

						GenericOnTouchListner.seekBar.setProgress((int)iSeekBarPostion+1);

					if(GenericOnTouchListner.seekBar1 != null)

						GenericOnTouchListner.seekBar1.setProgress((int)iSeekBarPostion+1);

				}
			});
			super.onProgressUpdate(progress);
		}
	}
	
	@Override
	protected void onPostExecute(final Void result) {
		super.onPostExecute(result);
	}

}
