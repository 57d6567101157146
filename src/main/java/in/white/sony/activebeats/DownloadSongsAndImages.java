/*
 * Downloads one remote image or song on a background thread and saves it either in an app cache
 * folder (images) or in the public Download/SonyMusic folder (songs). The constructor picks the
 * cache subfolder from the action code and starts the download at once. Download works out the
 * local file name from the URL and hands off to getServerResponse, which streams into a "temp"
 * file and renames it when complete. For songs, getServerResponse also updates download records
 * through CommonMethods and asks DownloadServices to start the next queued song. Outcome flows
 * back through returnResponse, the static iDownloadClose flag and the download flag, which the
 * worker's finally block reads to finish or fail the notification.
 */
package in.white.sony.activebeats;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import in.white.sony.activebeats.util.NotificationHelper;
import in.white.sony.activebeats.util.NotificationHelperFactory;
import in.white.sony.activebeats.util.Utilities;
import in.white.sony.services.DownloadServices;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadSongsAndImages {

	/**
	 * Action codes for the constructor; each selects the cache subfolder named in the switch
	 * below.
	 */
	public static final int ACTION_GET_IMAGE = 1;
	public static final int ACTION_GET_SONG = 2;
	public static final int ACTION_GET_THUMBNAIL = 3;
	public static final int ACTION_GET_PANEL_IMAGE = 4;

	/**
	 * Written by the worker thread: "error" on failure and "Success" when getServerResponse
	 * returned non-null; empty until then.
	 */
	public String returnResponse = "";
	Context context;
	boolean asynch;
	String parameters = "";
	private String contentType;
	public byte[] imageBytes;
	public String status = "";
	/**
	 * Song details used for ID3 tagging in the worker's finally block; getServerResponse fills
	 * them when still null.
	 */
	public String[] arrSongDetails;
	
	public int ERROR_MESSEGE = 1;
	String stringUrl = "";
	/**
	 * Static, so shared by every instance: 0 while a download runs or after a finished one, 1 when
	 * the song left the download queue mid-transfer, and -1 once that cancelled temp file was
	 * deleted.
	 */
	public static int iDownloadClose = 0;
	/**
	 * A value of 1 makes getServerResponse create a progress notification before connecting.
	 */
	public int iShowNotification = 0;
	private NotificationHelper mNotificationHelper = null;
	/**
	 * Set only in getServerResponse's catch block; the worker's finally then deletes the target
	 * file and marks the notification as failed.
	 */
	boolean download = false;
	private boolean bTerminateConnection = false;

	public DownloadSongsAndImages(Context passedContext, boolean passedAsynch, String passedParameters, int ActionCode, int showNotification) {
		context = passedContext;
		asynch = passedAsynch;
		parameters = passedParameters;
		contentType = "application/json";
        iShowNotification = showNotification;

		// An action code outside the four constants leaves contentType as JSON and starts no
		// download.
		switch (ActionCode) {
		case ACTION_GET_IMAGE:
			contentType = "application/jpeg";
			DownloadAsync("bannerImages");
			break;

		case ACTION_GET_SONG:
			contentType = "application/mp3";
			DownloadAsync("songs");
			break;

		case ACTION_GET_THUMBNAIL:
			contentType = "application/jpeg";
			DownloadAsync("albumThumbnails");
			break;

		case ACTION_GET_PANEL_IMAGE:
			contentType = "application/jpeg";
			DownloadAsync("panelimages");
			break;
			
		
		}

	}

	/**
	 * stringUrl starts empty, so after the append it equals parameters, the full URL. Without a
	 * network nothing starts and returnResponse stays empty.
	 */
	public void DownloadAsync(String postData) {
		stringUrl += parameters;
		if(Utilities.isNetworkAvailable(context))
		Download(stringUrl, postData);
	}

	public void Download(final String stringUrl,final String postData) {
		// Handler(Callback) binds to the calling thread's Looper, so Download must be called from
		// a thread that has one, such as the main thread. The callback returns false for every
		// message and does nothing with it.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message arg0) {
				
				return false;
			}
		});

		Thread thread = new Thread() {
			private String destinationDirName;
			String strUri = "";

			@Override
			public void run() {
				String strFileName   = "";
				try {
					strUri = "";
					// Gives this worker thread its own Looper; each Download call creates a new
					// thread, so prepare runs once per thread as it requires.
					Looper.prepare();
					destinationDirName = Constants.ApplicationCachePath + "/" + postData;
					File destDir = new File(destinationDirName);
					if (!destDir.exists()) {
						if (!destDir.mkdirs()) {
							Log.d("DSAI", "failed to create directory"
									+ destinationDirName);
						}
					}

					// Only image, MP4, MP3 or temporary-song URLs are downloaded; any other URL
					// goes to the error branch below.
					if (stringUrl.contains(".jpeg")
							|| stringUrl.contains(".jpg")
							|| stringUrl.contains(".mp3")
							|| stringUrl.contains(".mp4")
							|| stringUrl.contains("get_temp_song_url")) {
						strFileName = "";
						if (stringUrl.contains(".jpg")
								|| stringUrl.contains(".jpeg")
								|| stringUrl.contains(".mp4")
								|| stringUrl.contains(".mp3")
								|| stringUrl.contains("get_temp_song_url")) {
							strUri = stringUrl;

							if (stringUrl.contains(".jpg"))
								strUri = strUri.substring(
										strUri.lastIndexOf("/"),
										(strUri.indexOf(".jpg")) + 4);
							else if (stringUrl.contains(".jpeg"))
								strUri = strUri.substring(
										strUri.lastIndexOf("/"),
										(strUri.indexOf(".jpeg")) + 5);

							// E.g. "...get_temp_song_url?id=42" yields "42.mp3"; a URL that also
							// contains .mp3 is overridden below by its last path segment.
							if (stringUrl.contains("get_temp_song_url")) {
								strUri = strUri.substring(strUri
										.lastIndexOf("=") + 1) + ".mp3";
							}

							if (stringUrl.contains(".mp3")) {
								strUri = stringUrl.substring(
										stringUrl.lastIndexOf('/') + 1,
										stringUrl.length());
							}

							if (stringUrl.contains(".mp4")) {
								strUri = strUri.substring(strUri
										.lastIndexOf('/') + 1);
							}

							if (stringUrl.contains(".jpg")
									|| stringUrl.contains(".jpeg")) {
								strFileName = destinationDirName + "/"
										+ strUri;
							} else {
								// Songs are stored under the public download folder, named after the first song detail
								String[] arrSongDetails = CommonMethods.getSongDetails(
										stringUrl, context);
								// The local array above hides the field of the same name, so the
								// tagging in the finally block relies on getServerResponse filling
								// the field.
								strFileName = Environment
										.getExternalStorageDirectory()
										+ "/Download/SonyMusic/" + arrSongDetails[Constants.SONG_TITILE]+".mp3";
								// Creates the SonyMusic folder if missing, because the temp file
								// is written into it.
								new File(strFileName).getParentFile().mkdirs();
							}

						}

						// The returned array carries no data; only null versus non-null matters
						// here.
						imageBytes = getServerResponse(stringUrl, strFileName);

						returnResponse = "done";
						if (imageBytes == null) {
							returnResponse = "error";
							Message message = new Message();
							message.arg1 = ERROR_MESSEGE;
							handler.sendMessage(message);
						} else {
							imageBytes = null;
							returnResponse = "Success";
						}
					} else {
						returnResponse = "error";
						Message message = new Message();
						message.arg1 = ERROR_MESSEGE;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
					returnResponse = "error";
				} finally {
					// download is true only after getServerResponse failed with an exception.
					if (download) {
							
						new File(strFileName).delete();			
						if (mNotificationHelper != null)
							mNotificationHelper.setError();

						
					} else {
						if (mNotificationHelper != null && !stringUrl.contains(".mp3")) {
							mNotificationHelper.completed();
							CommonMethods.UpdateDownloadProgress(context, 100);
						}							

						// iDownloadClose is 0 only when the song stayed queued for the whole
						// transfer; after a cancel it is -1, and completion and tagging are
						// skipped.
						if (stringUrl.contains(".mp3") && iDownloadClose == 0) {
							if (mNotificationHelper != null)
								mNotificationHelper.completed();
							CommonMethods.UpdateDownloadProgress(context, 100);
							String destSongDetails = Environment
									.getExternalStorageDirectory()
									+ "/Download/SonyMusic/";
							if (arrSongDetails != null) {

								CommonMethods.id3TagCoding(destSongDetails,
										context, arrSongDetails);
							}
						}
					}
				}
			}
		};
		// Download returns immediately; results arrive later through returnResponse and the
		// notification.
		thread.start();
	}

	private Handler handler = null;

	/**
	 * Returns a two-byte marker array on success or when the song is already on storage, and null
	 * on any exception; the bytes themselves are never read.
	 */
	public byte[] getServerResponse(String strUrl, String strDestFileName) {
		HttpURLConnection localConn = null;
		InputStream localInputStream = null;
		int iByteBufferSize = 0;
		int iNoOfByteRead = 0;
		BufferedInputStream bis = null;
		byte[] buffer = null;
		int iOffset = 0;
		File imageFile = null;
		iDownloadClose = 0;
		BufferedOutputStream bos = null;
		int downloadedSize = 0;

		try {

			if(!strUrl.contains(Constants.strBaseUrl)){
				strUrl = strUrl.replace(Constants.strOldHostName,Constants.strNewHostName);
			if (strUrl.contains(".jpeg"))
				strUrl = strUrl.substring(strUrl.indexOf("/") + 1,
						strUrl.indexOf(".jpeg") + 5);
			else if(strUrl.contains(".jpg"))
				strUrl = strUrl.substring(strUrl.indexOf("/") + 1,
						strUrl.indexOf(".jpg") + 4);
				strUrl = Constants.strBaseUrl + strUrl;
			}

			// A song already on storage skips the network: records and the server are updated as
			// if it had just downloaded, and the next queued song starts.
			if (CommonMethods.isSongExitsOnSD(strUrl, "")) {
				
				 int iLocalNotificaitonId =  10000; 
				mNotificationHelper = NotificationHelperFactory.getInstance(context, strUrl); mNotificationHelper.createNotification(iLocalNotificaitonId);
				
				
				if(arrSongDetails == null)
				arrSongDetails = CommonMethods.getSongDetails(strUrl, context);
				
				CommonMethods.UpdateDownloadStatus(context, strUrl, Constants.DWNLD_STATUS_SUCCESS);
				
				CommonMethods.UpdateDownloadSong(strUrl,context);
				
				CommonMethods.copyToExternalSD1(strUrl, arrSongDetails[Constants.SONG_TITILE]);
				boolean bFlag = CommonMethods.CheckSongFileExist(strUrl);
				CommonMethods.UpdateDownloadORStreamOnServer(0, arrSongDetails[Constants.SONG_TITILE], bFlag ?0:1,context);
				
				CommonMethods.CleanUpDownloadQueues(context);
				
				CommonMethods.callFlurryAgentForSongDownload(
						"Download_Song", arrSongDetails, context);			
				StartNextSongDownload();
				return new byte[2];
				
			}
				
			// Songs queued by DownloadServices show their progress, completion or error.
			if (iShowNotification == 1) {
				mNotificationHelper = NotificationHelperFactory.getInstance(context, strUrl);
				mNotificationHelper.createNotification(10000);
			}
				localConn = (HttpURLConnection) new URL(CommonMethods.getAkamaiUrl(strUrl, context)).openConnection();
			localConn.setDoInput(true);
			localConn.connect();
			// The status code itself is ignored; for a 404 getInputStream throws
			// FileNotFoundException, which the catch block treats as a missing song.
			localConn.getResponseCode();
			localInputStream = localConn.getInputStream();

			bis = new BufferedInputStream(localInputStream);

			// The offset stays 0, so each read fills the buffer from index 0, up to its full
			// 50,000 bytes.
			buffer = new byte[50000];

			iOffset = 0;
			iByteBufferSize = buffer.length;
			// Download into a temporary file that is renamed once complete
			imageFile = new File(strDestFileName + "temp");

			try {
				bos = new BufferedOutputStream(new FileOutputStream(imageFile));
			} catch (Exception e) {
				bos.close();
				e.printStackTrace();
				return null;
			}

			
			// Nested ifs without braces: progress is reset to 0 only for an MP3 that is still
			// queued.
			if (strUrl.contains(".mp3"))
				if (CommonMethods.CheckSongExistsinDownloadQueue(strUrl,context))
					CommonMethods.UpdateDownloadProgress(context, 0);
				while ((iNoOfByteRead = bis.read(buffer, iOffset,
					iByteBufferSize)) != -1 && !bTerminateConnection) {

				// Stop when the song was removed from the download queue
				if (strUrl.contains(".mp3")
						&& !CommonMethods.CheckSongExistsinDownloadQueue(
								strUrl, context)) {
					iDownloadClose = 1;
					break;
				}

				// On the first chunk of a non-image file the status becomes TEMPCREATED, recording
				// that a partial file exists.
				if (downloadedSize == 0 && !strUrl.contains(".jpeg") && !strUrl.contains(".jpg")){
					CommonMethods.UpdateDownloadStatus(context, strUrl,
							Constants.DWNLD_STATUS_TEMPCREATED);
				}
				downloadedSize += iNoOfByteRead;

				bos.write(buffer, iOffset, iNoOfByteRead);
				bos.flush();
			}

			bos.close();

			bis.close();

			localInputStream.close();
			localConn.disconnect();

			// A cancelled transfer discards the temp file; otherwise the rename publishes the
			// complete file under its final name.
			if (iDownloadClose == 1) {
				imageFile.delete();
				iDownloadClose = -1;
			} else {

				imageFile.renameTo(new File(strDestFileName));
				iDownloadClose = 0;
			}

			// Images end here; every other file goes through the song bookkeeping below.
			if (strUrl.contains(".jpeg") || strUrl.contains(".jpg"))
				;
			else {
                if(arrSongDetails == null)
                    arrSongDetails = CommonMethods.getSongDetails(strUrl, context);

                CommonMethods.UpdateDownloadStatus(context, strUrl, Constants.DWNLD_STATUS_SUCCESS);
				CommonMethods.UpdateDownloadSong(strUrl, context);
				boolean bFlag = CommonMethods.CheckSongFileExist(strUrl);
				CommonMethods.UpdateDownloadORStreamOnServer(0, arrSongDetails[Constants.SONG_TITILE], bFlag ?0:1, context);
				CommonMethods.CleanUpDownloadQueues(context);
				CommonMethods.callFlurryAgentForSongDownload(
						"Download_Song", arrSongDetails, context);
                StartNextSongDownload();
			}

			return new byte[2];

		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the temp file is removed, and download = true makes the worker's
			// finally block delete the final file and flag the notification.
			DownloadServices.bDownloadStarted = false;
			CommonMethods.CleanUpDownloadQueues(context);
			new File(strDestFileName + "temp").delete();
			download = true;

			if (!strUrl.contains(".jpeg") && !strUrl.contains(".jpg")) {
				// For songs, DownloadServices is asked to leave the foreground and the status
				// becomes FAILED.
				Intent intent = new Intent(context, DownloadServices.class);
				intent.putExtra("stopForeground", "stopForeground");
				context.startService(intent);

				CommonMethods.UpdateDownloadStatus(context, strUrl, Constants.DWNLD_STATUS_FAILED);

				if (mNotificationHelper != null)
					mNotificationHelper.setError();
				// A FileNotFoundException drops the song from the queue and moves on to the next
				// song; other failures return without starting one.
				if (e instanceof FileNotFoundException) {
					CommonMethods.DeleteFromDownloadQ(context, strUrl);
					String strFileName = Environment
							.getExternalStorageDirectory()
							+ "/Download/SonyMusic/" + strUrl;
					File downLoadedFile = new File(strFileName);
					downLoadedFile.delete();
                    StartNextSongDownload();
				}

				return null;
				
			} else {
				return null;
			}
		}

	}

    /**
     * Runs on the download thread, so the one-second sleep delays only that thread before
     * DownloadServices is asked, through the downloadNextSong extra, to begin the next queued
     * song.
     */
    private void StartNextSongDownload() {
        DownloadServices.bDownloadStarted = false;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(context, DownloadServices.class);
        intent.putExtra("downloadNextSong", "downloadNext");
        context.startService(intent);
    }

}
