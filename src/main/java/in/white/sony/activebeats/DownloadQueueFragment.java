/*
 * Lists the songs in the download queue and lets the user cancel the whole queue after a
 * confirmation dialog. onCreateView wires the clear button, loads the queue through
 * CommonMethods.GetDownloadQueue, leaves only top menu item 8 visible and adds bottom padding when
 * the player is showing. The data field holds the last queue that was read. setDownloadQueueList
 * reloads it and closes the screen when no queue comes back.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.white.sony.activebeats.util.DownloadqueueListAdapter;

public class DownloadQueueFragment extends Fragment implements View.OnClickListener
{
	public ImageButton img_clear_all;
	ListView list_downloading_song;
	/**
	 * Each row of this table is handed as is to DownloadqueueListAdapter; it stays null until a
	 * load has run.
	 */
	public String[][] data = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{		
		View view=inflater.inflate(R.layout.download_queue, container,false);
		
		img_clear_all = (ImageButton) view.findViewById(R.id.img_clear_all);
		list_downloading_song = (ListView) view.findViewById(R.id.lv_dowloading);
		
		
		img_clear_all.setOnClickListener(this);

		getDownloadingSong();	
		
		// After every menu is turned off, only item index 8 is made visible again, and only when
		// the top menu already exists.
		CommonMethods.turnOffAllMenus();
		if(MainActivity.topMenu != null)
		{
			MainActivity.topMenu.getItem(8).setVisible(true);
		}
		int padding = (int) getResources().getDimension(R.dimen.padding_bottom_General);
		// Padding is added only when both the player drawer and the sliding player container are
		// visible; otherwise the list keeps its layout padding.
		if(MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE && ((Activity)MainActivity.cContext).findViewById(R.id.slidingPlayerContainer).getVisibility() == View.VISIBLE)
		{
			list_downloading_song.setPadding(0, 0, 0, padding);
		}
		
		return view;
	}


	
	
	public void getDownloadingSong() 
	{
		
		data = CommonMethods.GetDownloadQueue(MainActivity.cContext);
		// A null result leaves whatever adapter the list already has, while an empty array clears
		// the list.
		if(data != null){
			if(data.length == 0)
			{
				list_downloading_song.setAdapter(null);
			}
			else
			{
				DownloadqueueListAdapter adapter = new DownloadqueueListAdapter(MainActivity.cContext, data, "My Playlist");
				list_downloading_song.setAdapter(adapter);
			}
		}
			
	}



	/**
	 * img_clear_all is the only view registered with this listener, so every click here opens the
	 * clear-queue dialog.
	 */
	@Override
	public void onClick(View v) 
	{
		DisplayAlert(MainActivity.cContext);
	}
	
	
	private void DisplayAlert(Context context) 
	{
	
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// The custom layout is set after show(), and the dialog's views are looked up after that;
		// the finds below depend on this order.
		alertDialog.show();
		alertDialog.setContentView(R.layout.dialog_with_title_text_twobtns);
		// Set Dialog Title
		TextView txtDialogTitle = (TextView)  alertDialog.findViewById(R.id.dialogTitle);
		txtDialogTitle.setText(R.string.dialog_remove_item_title);
		
		TextView txtdialog_message = (TextView)  alertDialog.findViewById(R.id.dialog_message);
		txtdialog_message.setText(R.string.dialog_remove_download);
		
		Button postiveBtn = (Button) alertDialog.findViewById(R.id.positiveButton);
		Button nigativeBtn = (Button) alertDialog.findViewById(R.id.negativeButton);

		// These calls replace the remove-item title and message set above, so the dialog shows the
		// clearDQ strings.
		txtDialogTitle.setText(context.getResources().getString(R.string.dialog_clearDQ_title));
		txtdialog_message.setText(context.getResources().getString(R.string.dialog_clearDQ_message));
		nigativeBtn.setOnClickListener
		(
			new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			}
		);	
		postiveBtn.setOnClickListener
		(
			new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The dialog closes before the queue is cleared, so the toast shows with no
					// dialog in front.
					alertDialog.dismiss();
					if(CommonMethods.ClearDownloadQueue(MainActivity.cContext) == false)
					{
						Toast.makeText(MainActivity.cContext, " Can not Cancel all downloading song ", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(MainActivity.cContext, " Cancel all downloading song ", Toast.LENGTH_LONG).show();
						// On success the list is emptied directly; data keeps the old rows until
						// the next load.
						list_downloading_song.setAdapter(null);
						
					}
				}
			}
		);
		
	}
	
	/**
	 * Unlike getDownloadingSong, a null queue here empties the list and leaves the screen through
	 * the activity's back handling. An empty array is not treated specially and gets an adapter
	 * with no rows.
	 */
	public void setDownloadQueueList()
	{
		data = null;
		data = CommonMethods.GetDownloadQueue(MainActivity.cContext);
		if(data == null)
		{
			list_downloading_song.setAdapter(null);
			getActivity().onBackPressed();
		}
		else{
		DownloadqueueListAdapter adapter = new DownloadqueueListAdapter(MainActivity.cContext, data, "My Playlist");
		list_downloading_song.setAdapter(adapter);
		}
	}

}
