/*
 * The constructor sets the placeholder on both views immediately, so it must run on the UI thread.
 * doInBackground turns the URL into a file name under the cache's albumThumbnails folder, waits up
 * to 25 ms for it, and decodes it at half size. onPostExecute puts the bitmap, or the placeholder
 * again, on both views. The views are held weakly, and nothing is set unless both are still
 * reachable.
 */
package in.white.sony.activebeats.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Loads a locally cached album thumbnail into two image views,
 * waiting briefly for the file to appear on disk.
 */
public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	private final WeakReference<ImageView> imageViewReference;
	private final WeakReference<ImageView> imageViewReference1;
	private Context context;

	public ImageDownloaderTask(ImageView imag1, ImageView imag2,Context c2) {
		imageViewReference = new WeakReference<ImageView>(imag1);
		imageViewReference1 = new WeakReference<ImageView>(imag2);
		context=c2;
		imag1.setImageDrawable(imag1.getContext().getResources()
				.getDrawable(R.drawable.image_bg));
		imag2.setImageDrawable(imag2.getContext().getResources()
				.getDrawable(R.drawable.image_bg));
		
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String stringUrl = params[0];
		String strBaseUri;

		if (stringUrl.contains(".jpg")) {
			// Takes from the last "/" through the first ".jpg", keeping the slash, so
			// "a/b/cover.jpg" becomes "/cover.jpg". Joined below, the path then contains
			// "albumThumbnails//cover.jpg".
			strBaseUri = stringUrl.substring(stringUrl.lastIndexOf("/"), stringUrl.indexOf(".jpg") + 4);
		} else if (stringUrl.contains(".jpeg")) {
			strBaseUri = stringUrl.substring(stringUrl.lastIndexOf("/"), stringUrl.indexOf(".jpeg") + 5);

		} else {

			// Any other URL is used whole as the file name.
			strBaseUri = stringUrl;
		}

		String destinationDirName = Constants.ApplicationCachePath + "/albumThumbnails";
        
		String strFileName = destinationDirName + "/" +strBaseUri;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;		
		File file = new File(strFileName);
		boolean bFileExists = file.exists();
		long filesize = file.length();
		int iAttempts = 0;
		
		// Give the file a few short chances to appear before decoding
		while ((!bFileExists) && (filesize < 500) && (++iAttempts <= 5)) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {				
				e.printStackTrace();
			}
			bFileExists = file.exists();
			filesize = file.length();
		}
		
		Bitmap bitmap = null;
		try {	
			// decodeFile returns null for a missing or undecodable file, which leads onPostExecute
			// to restore the placeholder.
			bitmap = BitmapFactory.decodeFile(strFileName, options);			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A cancelled task drops its bitmap, so the placeholders are shown instead.
		if (isCancelled()) {
			bitmap = null;
		}
		if (imageViewReference != null&& imageViewReference1 != null) {
			ImageView imageView = imageViewReference.get();
			ImageView imageView1 = imageViewReference1.get();
			if (imageView != null &&  imageView1 != null) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					imageView1.setImageBitmap(bitmap);

				} else {
					imageView.setImageDrawable(imageView
							.getContext().getResources()
							.getDrawable(R.drawable.image_bg));
					imageView1.setImageDrawable(imageView1
							.getContext().getResources()
							.getDrawable(R.drawable.image_bg));
				}
			}
		}
	}

	
}
