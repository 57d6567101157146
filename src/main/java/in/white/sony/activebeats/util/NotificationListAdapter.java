/*
 * List adapter that draws one row per String[] of song fields, indexed by the Constants column
 * positions. Each getView call inflates a new row and sets its title and artist, with fallback
 * text when a field is null. For .mp3 rows it colours the text red or black. It also loads a
 * cached album thumbnail when ThubnailExists finds one. The static view fields always point to the
 * row bound most recently.
 */
package in.white.sony.activebeats.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.white.sony.activebeats.CommonMethods;
import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.R;

import java.io.File;

public class NotificationListAdapter extends BaseAdapter {
	private String[][] mtitle;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Static, so each getView call overwrites these with the views of the row it just built.
	 */
	public static TextView tv_SongTitle;
	public static TextView tv_SongArtist;
	private String strListTitle;
	public static ImageView imv_SongThumb;
	private String filename = "";
	public NotificationListAdapter(Context context, String [][] data) {
		this.context = context;
		this.mtitle = data;
	}

	@Override
	public int getCount() {
		// One row per outer array entry; a null data array throws here.
		return mtitle.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The recycled view is not reused, so every call inflates a new row.
		view = inflater.inflate(R.layout.notification_list_item, parent, false);

		tv_SongTitle = (TextView) view.findViewById(R.id.txtPrimary_SongTitle2);
		tv_SongArtist = (TextView) view.findViewById(R.id.txtSecondary_SongArtist2);
		imv_SongThumb = (ImageView) view.findViewById(R.id.item_thunbnail2);
		
		String strURL = mtitle[index][Constants.SONG_URI];
		// Rows whose URI lacks ".mp3" skip this block and keep the layout's default text colour.
		if (strURL != null && strURL.contains(".mp3")) {
			// For the "Player queue" list, red marks the current song; for any other list, red
			// marks songs already in the player queue.
			if (strListTitle != null && strListTitle.equalsIgnoreCase("Player queue")) {
				if (Constants.strCurrentSong_URL.equalsIgnoreCase(strURL)) {
					tv_SongArtist.setTextColor(Color.RED);
					tv_SongTitle.setTextColor(Color.RED);
				} else {
					tv_SongArtist.setTextColor(Color.BLACK);
					tv_SongTitle.setTextColor(Color.BLACK);
				}
			} else {
				if (CommonMethods.CheckSongExistsinPlayerQueue(mtitle[index])) {
					tv_SongArtist.setTextColor(Color.RED);
					tv_SongTitle.setTextColor(Color.RED);
				} else {
					tv_SongArtist.setTextColor(Color.BLACK);
					tv_SongTitle.setTextColor(Color.BLACK);
				}
			}
		}

		if (mtitle[index][Constants.SONG_TITILE] == null) {
			tv_SongTitle.setText(Constants.DownloadTitle);
		} else {
			tv_SongTitle.setText(mtitle[index][Constants.SONG_TITILE]);
		}

		if (mtitle[index][Constants.ARTIST_NAME] == null) {
			tv_SongArtist.setText(Constants.ArtistTitle);
		} else {
			tv_SongArtist.setText(mtitle[index][Constants.ARTIST_NAME]);
		}
		
		// The existence check runs before the empty-string test, so the thumbnail directory is
		// created even for an empty path.
		if(ThubnailExists(mtitle[index][Constants.IMAGE_URI]) && !mtitle[index][Constants.IMAGE_URI].equalsIgnoreCase("")) {
			// Keeps the last slash, for example ".../c.jpg" gives "/c.jpg", which joins with the
			// albumThumbnails folder into the same file that ThubnailExists checked.
			String strUrl = mtitle[index][Constants.IMAGE_URI].substring(mtitle[index][Constants.IMAGE_URI].lastIndexOf("/"), 
					mtitle[index][Constants.IMAGE_URI].length()); 
			filename = Constants.ApplicationCachePath + "/albumThumbnails" +  strUrl ;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap mIcon_val = BitmapFactory.decodeFile(filename, options);
				imv_SongThumb.setImageBitmap(mIcon_val);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return view;
	}
	
	/**
	 * Creates the albumThumbnails folder if it is missing, then looks for a file named after the
	 * path's last segment. It returns true only when that file is larger than 1000 bytes, so
	 * smaller files count as missing.
	 */
	public static 	boolean ThubnailExists(String path) {
		boolean bIsThumnailAvaialble = false ; 
		if(path != null ) {
			String thumnailDirName = Constants.ApplicationCachePath + "/albumThumbnails";
			File flAlbumThumbnailFolder = new File(thumnailDirName);
			if (!flAlbumThumbnailFolder.exists())			
				flAlbumThumbnailFolder.mkdirs();
		
			String[] temp_Url = path.split("/");
			String filename = thumnailDirName + "/" + temp_Url[temp_Url.length - 1];
			File f = new File(filename); 
			if(f.exists() && f.length() > 1000L) {
				bIsThumnailAvaialble = true ; 
			}
		}
		return  bIsThumnailAvaialble ; 
	}
}
