/*
 * Renders one row per song of a queue from a String[][], where each inner array holds a song's
 * fields at the Constants indexes for URI, title, artist and image URI. Rows are tinted red when
 * the song is already in the player queue, or, inside the player queue itself, when it is the
 * current song. A row shows a cached thumbnail when one over 1000 bytes exists. Each row's cancel
 * container either clears the whole download queue or removes just that song. Position 0 is the
 * one row whose progress bar stays visible and is published through songdownloading.
 */
package in.white.sony.activebeats.util;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import in.white.sony.activebeats.CommonMethods;
import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.DownloadQueueFragment;
import in.white.sony.activebeats.DownloadSongsAndImages;
import in.white.sony.activebeats.MainActivity;
import in.white.sony.activebeats.R;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.DownloadQTable;

import java.io.File;

public class DownloadqueueListAdapter extends BaseAdapter {
	private String[][] mtitle;
	private Context context;
	private String strListTitle = "";
	/**
	 * These view fields are static and are overwritten on every getView call, so they refer to the
	 * most recently inflated row, not to any particular song.
	 */
	public  static ProgressBar songdownloading, asyncLoading;
	private LayoutInflater inflater;
	public static TextView tv_SongTitle, tv_SongArtist;
	public static ImageView imv_SongThumb, imv_cancel;
	private String filename = "";
	public static LinearLayout ll_btn_cancel_container;

	/**
	 * A strListTitle equal to "Player queue" in any case switches the row coloring from queue
	 * membership to matching Constants.strCurrentSong_URL.
	 */
	public DownloadqueueListAdapter(Context c, String[][] ptitle, String strListTitle) {

		this.context = c;
		this.mtitle = ptitle;
		this.strListTitle=strListTitle; 
	}

	@Override
	public int getCount() {
		return mtitle.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is never reused.
		View rowView = inflater.inflate(R.layout.download_list_item, parent, false);

		tv_SongTitle = (TextView) rowView.findViewById(R.id.txtPrimary_SongTitle1);

		tv_SongArtist = (TextView) rowView.findViewById(R.id.txtSecondary_SongArtist1);

		imv_SongThumb = (ImageView) rowView.findViewById(R.id.item_thunbnail1);

		asyncLoading = (ProgressBar) rowView.findViewById(R.id.asyncLoadingPB);

		imv_cancel = (ImageView) rowView.findViewById(R.id.btn_cancel1);

		// Only the first row keeps its progress bar, in determinate mode. The other rows hide
		// theirs.
		if (position == 0) {
			songdownloading = (ProgressBar) rowView
					.findViewById(R.id.songProgressBar2);
			songdownloading.setIndeterminate(false);

		} else {
			
			ProgressBar pbPlaying=(ProgressBar) rowView
					.findViewById(R.id.songProgressBar2);
			pbPlaying.setVisibility(View.GONE);

		}
		
		ll_btn_cancel_container = (LinearLayout) rowView
				.findViewById(R.id.btn_options_container1);

		
		String strURL=mtitle[position][Constants.SONG_URI];
		
		if (strURL!=null){
			// Coloring applies only to URIs containing ".mp3". Other rows keep the layout's
			// default text color.
			if(strURL.contains(".mp3")){

				if(!( strListTitle!=null && strListTitle.equalsIgnoreCase("Player queue"))) {
				if (CommonMethods
						.CheckSongExistsinPlayerQueue(mtitle[position])) {
					tv_SongArtist.setTextColor(Color.RED);
					tv_SongTitle.setTextColor(Color.RED);
				} else {
					tv_SongArtist.setTextColor(Color.BLACK);
					tv_SongTitle.setTextColor(Color.BLACK);
				}
			} else {
				if (Constants.strCurrentSong_URL
						.equalsIgnoreCase(strURL)) {
					tv_SongArtist.setTextColor(Color.RED);
					tv_SongTitle.setTextColor(Color.RED);
				} else {
					tv_SongArtist.setTextColor(Color.BLACK);
					tv_SongTitle.setTextColor(Color.BLACK);
				}
			}
			}

		}

		// The tag pairs the row's field array with its position as a string, for example {fields,
		// "0"} for the first row. The click handler reads index 1 to spot that first row.
		Object[] strData = { mtitle[position], ""+position};
		ll_btn_cancel_container.setTag(strData);
			
		
		// A null title or artist falls back to the Constants placeholder text.
		if (mtitle[position][Constants.SONG_TITILE] == null)
			tv_SongTitle.setText(Constants.DownloadTitle);
		else
			tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
		if (mtitle[position][Constants.ARTIST_NAME] == null)
			tv_SongArtist.setText(Constants.ArtistTitle);
		else
			tv_SongArtist.setText(mtitle[position][Constants.ARTIST_NAME]);
		// ThubnailExists is evaluated first and returns false for a null URI, so equalsIgnoreCase
		// is never called on null.
		if ((ThubnailExists(mtitle[position][Constants.IMAGE_URI])) && (!mtitle[position][Constants.IMAGE_URI].equalsIgnoreCase(""))) {
			// The substring keeps the leading slash, so "a/b/cover.jpg" gives "/cover.jpg" and the
			// path becomes the cache path plus "/albumThumbnails/cover.jpg". That is the same file
			// ThubnailExists checked.
			String strUrl = mtitle[position][Constants.IMAGE_URI].substring(
					mtitle[position][Constants.IMAGE_URI].lastIndexOf("/"),
					mtitle[position][Constants.IMAGE_URI].length());
			filename = Constants.ApplicationCachePath + "/albumThumbnails"
					+ strUrl;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half the width and half the height, which is a
				// quarter of the pixels.
				options.inSampleSize = 2;
				Bitmap mIcon_val = BitmapFactory.decodeFile(filename,
						options);
				imv_SongThumb.setImageBitmap(mIcon_val);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} 

		ll_btn_cancel_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// cnt stays 0 if the query throws, so the handler falls through to removing this
				// single song.
				int cnt = 0;

				DataBaseHelper dbh=DataBaseHelper
						.getSingleTonDatabase(context);
				try{
					Dao<DownloadQTable, Integer> dp =dbh.getDownloadQTableDao();
					// Counts DownloadQTable entries whose status is at least DWNLD_STATUS_FAILED
					// and below DWNLD_STATUS_SUCCESS.
					GenericRawResults<String[]> rawResults= dp.queryRaw("select noti_id,_id from DownloadQTable where status < "+Constants.DWNLD_STATUS_SUCCESS+" and status >= "+Constants.DWNLD_STATUS_FAILED);
					cnt=rawResults.getResults().size();
					
					rawResults.close();
				}catch (Exception e){
					e.printStackTrace();
				}

				// With exactly one such entry left, the whole queue is cleared instead of removing
				// one row. The visible list is refreshed only when the clear succeeds.
				if (cnt==1){
					if(!CommonMethods.ClearDownloadQueue(MainActivity.cContext))
					{
						Toast.makeText(MainActivity.cContext, " Can not Cancel all downloading song ", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(MainActivity.cContext, " Cancel all downloading song ", Toast.LENGTH_LONG).show();
						// The refresh runs only if the fragment in content_frame is a
						// DownloadQueueFragment, and it requires MainActivity.cContext to be a
						// FragmentActivity.
						Fragment frag = ((FragmentActivity) MainActivity.cContext)
								.getFragmentManager().findFragmentById(
										R.id.content_frame);
						if (frag instanceof DownloadQueueFragment) {
							((DownloadQueueFragment) frag).setDownloadQueueList();
						}
					}

					
				} else{
				Object[] objnew = (Object[]) clickedView.getTag();
				// For the first row only, DownloadSongsAndImages.iDownloadClose is set to 1 before
				// the song is removed from the queue.
				if (objnew[1].toString().equalsIgnoreCase("0")) {
					try {
						DownloadSongsAndImages.iDownloadClose = 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Removal is keyed by the song URI. The toast and the list refresh happen only
				// when the removal returns true.
				if (CommonMethods.RemoveFromDownloadQueue(MainActivity.cContext, mtitle[position][Constants.SONG_URI])) {

					String strTitle = mtitle[position][Constants.SONG_TITILE];
					Toast toast = Toast.makeText(MainActivity.cContext, "Song "+strTitle+" is removed from download list:", Toast.LENGTH_LONG);
					toast.show();
					Fragment frag = ((FragmentActivity) MainActivity.cContext)
							.getFragmentManager().findFragmentById(
									R.id.content_frame);
					if (frag instanceof DownloadQueueFragment) {
						((DownloadQueueFragment) frag).setDownloadQueueList();
					}
				}
				}
			}

		});
		return rowView;
	}
	
	 /**
	  * Returns true only when the file named by the last "/" segment of path is in the
	  * albumThumbnails cache folder and is larger than 1000 bytes. For example, "a/b/cover.jpg"
	  * checks albumThumbnails/cover.jpg. A null path returns false. As a side effect, the folder
	  * is created if it is missing.
	  */
	 public static boolean ThubnailExists(String path){
	    	if (path != null) {
				String thumnailDirName = Constants.ApplicationCachePath
						+ "/albumThumbnails";
				File flAlbumThumbnailFolder = new File(thumnailDirName);
				if (!flAlbumThumbnailFolder.exists()) {
					flAlbumThumbnailFolder.mkdirs();
				}
				String strFileName = thumnailDirName + "/"
						+ path.split("/")[path.split("/").length - 1];
				File f = new File(strFileName);
				if (f.exists()) {
					if (f.length()>1000) {

						return true;
					} else
						return false;
				} else {
					return false;

				}

			} else {
				return false;
			}
	    }
		
}
