package in.white.sony.activebeats.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;

/**
 * Loads a cached album thumbnail in the background and shows it on the UI thread,
 * retrying a few times until the bitmap can be decoded.
 */
class ThumbnailLoader implements Runnable {
	final SongListAdapter adapter;
	ProgressBar progressBar;
	ImageView thumbView;
	String filename;
	int attempt;
	Bitmap icon;
	
	ThumbnailLoader(final SongListAdapter adapter){
		this.adapter = adapter;
		progressBar= SongListAdapter.asyncLoading;
		thumbView = SongListAdapter.imv_SongThumb;
		filename = this.adapter.filename;
		attempt=0;
		icon = null;
	}
	
	public void run() {
		
		// Looper.prepare lets this worker thread create Handlers. It may be called only once per
		// thread.
		Looper.prepare();
		attempt=0;
		final File file = new File(filename);
		// At most four attempts. Each attempt posts to the UI thread and blocks on progressBar
		// until that post calls notify.
		while(attempt<4){
			
			if(file.exists()){
				BitmapFactory.Options options =new BitmapFactory.Options();  
				options.inSampleSize = 2;
				icon = BitmapFactory.decodeFile(filename,options);
			}
			
			// The task is posted while holding the lock that wait() releases, so its notify cannot
			// come before the wait.
			synchronized (progressBar) {
			((Activity) adapter.context).runOnUiThread(new Runnable(){
				@Override
				public void run() {
				
					if (file.exists()) {
						if(icon != null){
							thumbView.setImageBitmap(icon);
							// Setting 5 ends the loop after the increment below, since 6 fails
							// attempt < 4.
							attempt=5;
						}
							
					}
					
					synchronized (progressBar) {
						progressBar.notify();
					}

				}
				});
			
				try {
					progressBar.wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			attempt++;
			
		}
	}

}
