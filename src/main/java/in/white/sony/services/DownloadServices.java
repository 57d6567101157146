/*
 * Keeps an in-memory download queue rebuilt from the database and starts a song download only
 * while the static bDownloadStarted flag is false. onStartCommand reacts to three intent extras.
 * "stopForeground" leaves the foreground state and makes the service non-sticky. "fileName"
 * reloads the queue, marks that item in progress and calls processDownload. "downloadNextSong"
 * reloads the queue and either cleans up and stops when it is empty, or goes foreground and calls
 * processDownload. processDownload only ever hands the first queued entry to
 * DownloadSongsAndImages.
 */
package in.white.sony.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import in.white.sony.activebeats.CommonMethods;
import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.DownloadSongsAndImages;
import in.white.sony.activebeats.util.NotificationHelper;
import in.white.sony.activebeats.util.NotificationHelperFactory;

import java.util.ArrayList;

public class DownloadServices extends Service{
	/**
	 * Each entry is a two-element array of an id and a type; only element 0 is compared when
	 * checking for duplicates.
	 */
	private ArrayList<String[]> downloadList = new ArrayList<String[]>();
	/**
	 * Public and static, so it outlives any one service instance; nothing in this class sets it
	 * back to false once a download has been started.
	 */
	public static boolean bDownloadStarted = false;
	/**
	 * Assigned only on the downloadNextSong path, just before the service goes foreground.
	 */
	public static NotificationHelper notification;
	/**
	 * Scans for an entry whose id matches, ignoring case; j reaches size only when nothing
	 * matched. For example, with the queue holding {"A","song"}, passing {"a","song"} stops at j=0
	 * and nothing is added. The passed id is only read while the list is non-empty.
	 */
	public void addToDownloadList(String[] strPassedDownloadItem)
	{
		
		if(downloadList!=null)
		{
		    int j=0;
		   while( j<downloadList.size()&&!strPassedDownloadItem[0].equalsIgnoreCase(downloadList.get(j)[0]))
			   j++;
	
	// Add only when the item is not already queued
	if(j==downloadList.size())
	{
		downloadList.add(strPassedDownloadItem);
		
		}
		}
		
		
	}
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	/**
	 * Clears the queue, then re-adds each database row as {id, "song"}, so case-insensitive
	 * duplicate ids appear once. It returns the raw database list, not the deduplicated queue, and
	 * a null result leaves the queue empty.
	 */
	public ArrayList<String[]> GetPendingDownlaods()
	{
		//Creating the list of songs queued for download. 
		ArrayList<String[]> downloadQueList = CommonMethods.GetDownloadQueueFromDatabase(getApplicationContext());
	
		downloadList.clear();
		if(downloadQueList!=null)
		{
			for (int i=0;i<downloadQueList.size();i++) {
				String[] strRecord ={
							downloadQueList.get(i)[0],
							"song",
						};
				addToDownloadList(strRecord);
			}
		}
		return downloadQueList;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int iStartCode =Service.START_STICKY;
		
		// An explicit stop request also switches the return code, so the system will not recreate
		// the service after it is killed.
		if(intent!=null&&intent.getStringExtra("stopForeground")!=null){
		stopForeground(true);
		iStartCode = Service.START_NOT_STICKY;
		}
		else
		{
			// Every other command first leaves the foreground state; only the downloadNextSong
			// branch re-enters it, and only when there is work.
			stopForeground(true);
			if (intent!=null && intent.getStringArrayExtra("fileName")!=null) {
				String[] strPassedDownloadItem = intent.getStringArrayExtra("fileName");
				GetPendingDownlaods();//updating the download list
				// The passed id is marked in progress, but processDownload starts the first queued
				// entry, which need not be this item.
				CommonMethods.UpdateDownloadStatus(getApplicationContext(), strPassedDownloadItem[0], Constants.DWNLD_STATUS_INPROGRESS);
				processDownload();
			}
			if(intent!=null){
				if(intent.getStringExtra("downloadNextSong")!=null)
				{
					if (!bDownloadStarted) 
					{
						// A new instance starts empty, so the queue is read from the database first.
						GetPendingDownlaods();
						if(downloadList.size() == 0)
						{
							CommonMethods.CleanUpDownloadQueues(getApplicationContext());
						}
						// The queue is still empty after cleanup, so the service stops itself.
						if(downloadList.size() == 0)
						{
							stopForeground(true);
							stopSelf();
						}
						else
						{
							GetPendingDownlaods();
							notification = NotificationHelperFactory.getInstance(getApplicationContext(), "");
							// Foreground id 10000 stays with the notification until a later
							// stopForeground call.
							startForeground(10000, notification.createNotificationForForeground());
							processDownload();
						}
					}
				}
			}
		}		
		return iStartCode;
	}

	@Override
	public void onDestroy() {
		
	}

	@SuppressWarnings("static-access")
	private void processDownload(){
		
		// With an empty queue the service only drops foreground; it is not stopped here.
		if(downloadList.size() == 0)
		{
			stopForeground(true);
		}
		else
		{
			String[] strDownloadFileName = downloadList.get(0);
			if(strDownloadFileName !=null)
			{
				{
					// Only one song download runs at a time
					if(strDownloadFileName[1].contains("song") && !bDownloadStarted)
					{
						if(strDownloadFileName.length == 2)
						{
							// Setting the flag right after constructing the downloader makes later
							// processDownload calls and downloadNextSong commands skip starting
							// another download.
							new DownloadSongsAndImages(getBaseContext(), true, strDownloadFileName[0],DownloadSongsAndImages.ACTION_GET_SONG,1);
							bDownloadStarted = true;
						}
					}
					if (downloadList == null || downloadList.size() <= 0) {
						stopForeground(true);
					}
				}
			}
		}
	}
	
}
