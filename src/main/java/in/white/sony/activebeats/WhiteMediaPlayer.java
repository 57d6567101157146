/*
 * Picks the audio source for the base player from the given path. Non-http paths containing
 * "in.white" are decrypted by CommonMethods.decrypt, played from one of two temp files chosen by
 * the shared Constants.tempCount, and the temp file is deleted. Other local paths go straight to
 * the player. For http sources, when getDiskSpaceAvailable reports 10 or more, a background thread
 * gzips the download into the songs cache while the player streams the URL from getAkamaiUrl.
 * Failures of that thread reach the handler, which shows a toast and sets bError.
 */
package in.white.sony.activebeats;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

public class WhiteMediaPlayer extends MediaPlayer
{

	public int iSongDuration = 0;
	public int iNoOfByteRead = 0;
	/**
	 * Content length of the latest download as HttpURLConnection reports it, which is -1 when the
	 * server sends no length.
	 */
	public int totalSize = 0;
	/**
	 * Compared with Message.arg1 in the handler; a new Message has arg1 0, so a message sent
	 * without setting arg1 also counts as an error.
	 */
	protected static final int ERROR_MESSEGE = 0;
	public boolean bError = false;
	/**
	 * Running total of bytes written by download threads; this class only adds to it, so it keeps
	 * counting across successive songs.
	 */
	public int iTotalNoOfByte=0;
	public long megAvailable;
	
	
	@Override
	public void seekTo(int lPosition)
	{

		if (lPosition > getCurrentPosition())
		{

			if(totalSize!=0)
			{
			}
		}

		super.seekTo(lPosition);

	}

	public void setCurrentSongDuration(int iDuration)
	{
		iSongDuration = iDuration;

	}

	@Override
	public void setDataSource(String strDataSourceUri)
	{

		if (!strDataSourceUri.startsWith("http:"))
		{
			try
			{
				
				// After a successful decrypt the player gets the temp file, tempCount flips
				// between 1 and 0 so the next song uses the other file, and the file is deleted
				// once handed over. If decrypt throws, the player gets the original path,
				// tempCount still flips, and the method returns.
				if(strDataSourceUri.contains("in.white"))
				{
					// Decrypted songs alternate between two temp files
					if(Constants.tempCount==1)
					{
						
						try
						{
							CommonMethods.decrypt(strDataSourceUri, Constants.tempCount);
							
						} catch (Exception e1)
						{
							
							try {
								super.setDataSource(strDataSourceUri);
							} catch (IOException e) {
								e.printStackTrace();
							}
							e1.printStackTrace();
							Constants.tempCount=0;
							return;
						}
						super.setDataSource(Constants.ApplicationCachePath+"/songs/.temp");
						
						Constants.tempCount=0;
						File file=new File(Constants.ApplicationCachePath+"/songs/.temp");
						file.delete();
						
					}else
					{
						try
						{
							CommonMethods.decrypt(strDataSourceUri, Constants.tempCount);
							
						} catch (Exception e)
						{

							try {
								super.setDataSource(strDataSourceUri);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
							Constants.tempCount=1;
							return;
						}
						super.setDataSource(Constants.ApplicationCachePath+"/songs/.temp1");
						Constants.tempCount=1;
						File file=new File(Constants.ApplicationCachePath+"/songs/.temp1");
						file.delete();
					}
				}else
				{
					super.setDataSource(strDataSourceUri);
				}
			}catch (Exception e)
			{
				try {
					super.setDataSource(strDataSourceUri);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}

			
		}
		else
		{
			megAvailable = CommonMethods.getDiskSpaceAvailable();
			if (megAvailable<10){
				try
				{
					super.setDataSource(strDataSourceUri);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}else{
			String strUrl = strDataSourceUri.substring(strDataSourceUri
					.lastIndexOf("/"));

			strUrl = Constants.ApplicationCachePath + "/songs" + strUrl + "c";

			File file = new File(strUrl);

					if(file.exists())
					{
						try
						{
							// When the cached file exists, the source is re-fetched only when
							// noOfdays <= 0. Otherwise the cached copy is played.
							if (Constants.noOfdays <= 0)
							{
								String akamaiUrl=CommonMethods.getAkamaiUrl(strDataSourceUri,MainActivity.cContext);
								downloadAndStream(akamaiUrl, strUrl);
								try
								{
									super.setDataSource(akamaiUrl);}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							} else {
								// Re-enters this method with the local cache path; it does not
								// start with "http:", so it takes the local branch.
								setDataSource(strUrl);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}else
					{
						// The download runs on its own thread, so the player starts streaming the
						// same URL without waiting for it.
						String akamaiUrl=CommonMethods.getAkamaiUrl(strDataSourceUri,MainActivity.cContext);
						 downloadAndStream(akamaiUrl, strUrl);

						try
						{	
							super.setDataSource(akamaiUrl);}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					
					}
			}
		}
		/**
		 * The Handler is bound to the looper of the thread that builds it. A message with arg1 ==
		 * ERROR_MESSEGE shows the toast and sets bError.
		 */
		final Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				if (msg.arg1 == ERROR_MESSEGE) {
					Toast.makeText(
							MainActivity.cContext,
							"Song playing failed due to server error. Please try again",
							Toast.LENGTH_LONG).show();
					bError = true;
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});

		/**
		 * Returns true at once, before any byte is read. Failure is reported only through handler.
		 */
		public boolean downloadAndStream(final String strUrl,final String strCachePath) {
			Thread thread=new Thread()
			{
				public void run()			
			{
				try {

					String sdcardpath= Constants.ApplicationCachePath+"/songs";
					File folder = new File(sdcardpath);
					// mkdirs returns false for a folder that already exists, hence the exists
					// check. If the folder can be neither made nor found, the else branch only
					// retries mkdirs, and nothing is downloaded or reported.
					if (folder.mkdirs() || folder.exists()) {

						// The bytes go to the cache path with "temp1" appended, not to the path
						// itself.
						File cacheFile = new File(strCachePath + "temp1");

						GZIPOutputStream bos = null;

						try {
							bos =  new GZIPOutputStream(new FileOutputStream(cacheFile));

							} catch (Exception e) {
                                 bos.close();
								if (cacheFile != null && cacheFile.exists()) {
									cacheFile.delete();
								}
								Message msg = new Message();
								msg.arg1 = ERROR_MESSEGE;
								msg.obj = strUrl;
								handler.sendMessage(msg);
								e.printStackTrace();

							}


						URL localUrl = new URL(strUrl);

						HttpURLConnection localConn =  (HttpURLConnection) localUrl
										.openConnection();
						localConn.setDoInput(true);
						localConn.connect();

						localConn.getResponseCode();
						InputStream localInputStream = localConn.getInputStream();

						totalSize = localConn.getContentLength();

						BufferedInputStream bis = new BufferedInputStream(
								localInputStream);

						// 1024 * 100 / 16 is 6400 bytes per read.
						byte buffer[] = new byte[1024 * 100 / 16];

						int iOffset = 0;

						// Each read fills from offset 0 and writes exactly the count read; at end
						// of stream iNoOfByteRead is left at -1.
						while ((iNoOfByteRead = bis.read(buffer, iOffset,
								buffer.length)) != -1)
						{
							iTotalNoOfByte=iTotalNoOfByte+iNoOfByteRead;
							bos.write(buffer, iOffset, iNoOfByteRead);

							bos.flush();
							Arrays.fill(buffer, (byte) 0);

						}
						bos.close();
						bis.close();
						localInputStream.close();
						localConn.disconnect();

					} else {
						folder.mkdirs();
					}

				} catch (Exception e) {
					// A failure after the output file is opened deletes the partial temp1 file and
					// posts an error message.
					e.printStackTrace();

					File cacheFile = new File(strCachePath + "temp1");

					if (cacheFile != null && cacheFile.exists()) {
						cacheFile.delete();
					}

					Message msg = new Message();
					msg.arg1 = ERROR_MESSEGE;
					handler.sendMessage(msg);
					msg.obj = strUrl;


				}
			}
			};
			thread.start();
			return true;
		}

}
