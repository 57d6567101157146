/*
 * Fetches delimiter-encoded text from a server, splits it into records of key/value rows, and
 * spreads those records into ORMLite tables, static fields of Constants and Activity classes,
 * shared preferences and DOWNLOAD_IMAGE broadcasts. The getRecord family fetches text and passes
 * it to parseReponse, which cuts it into records through parseResponseRecord. Every save and
 * validate method then reads fields by key with getValueofRecord, which returns " " for a missing
 * key. saveProgramList calls getListItems once per list, and that call fetches again and
 * dispatches to the song, album or artist parser; fetches for lists other than the selected one
 * run on worker threads that share iCurrent and iThreadCount with the caller. Search takes a
 * separate path: getSearchRecord reads raw text and parseSearchReponse rewrites it into one JSON
 * object with four sections.
 */
package in.white.sony.reemparser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.flurry.android.FlurryAgent;
import com.j256.ormlite.dao.Dao;

import in.white.sony.activebeats.CommonMethods;
import in.white.sony.activebeats.Constants;
import in.white.sony.activebeats.MainActivity;
import in.white.sony.activebeats.SplashActivity;
import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.AlbumTable;
import in.white.sony.database.ArtistTable;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.LoginTable;
import in.white.sony.database.NotificationTable;
import in.white.sony.database.ProgrammedListTable;
import in.white.sony.database.SongTable;

import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *	Functionality :
 * 		1. This is parser to parse the response from server and used to store in database according to requirement  
 */

public class ReemParser {
	/**
	 * Number of worker fetches still running in saveProgramList. It is set to 1 before each thread
	 * starts and decremented in that thread's finally block. It is volatile so the caller's
	 * polling loop sees the decrement made on the worker thread.
	 */
	volatile int iThreadCount =1;
	/**
	 * Index of the program list that the current worker thread is fetching. The worker reads this
	 * field rather than a captured copy, so it stays correct only because the caller blocks until
	 * each worker finishes before changing it.
	 */
	private int iCurrent;
	/**
	 * Set by saveSongs to the song DAO of its most recent call.
	 */
	Dao<SongTable, Integer> tempdp;
	/**
	 * Set by saveSongs to the category passed in its most recent call.
	 */
	String tempCategory;
	
	/**
	 * Following method accepts the encoded string and parses the response accordingly. This uses parseResponse method
	 * @param aParam
	 * @param context
	 * @return the parsed records, or null when no network is available
	 */
	public ArrayList<String[][]> getRecord(String aParam,Context context){
		
		ArrayList<String[][]> Records = null;
		
		// Without a network the method returns null instead of an empty list, so callers must
		// treat null as "no data", as getListItems does.
		if (!Utilities.isNetworkAvailable(context)) {
			return null;
		}
		
		String responseParser = null;
		// createRequest builds the full request URL from aParam; the getPlainRecord variants below
		// skip this step and use aParam as given.
		String strUrl = CommonMethods.createRequest(aParam);
		
		HTTPConnector  requestRecord= new HTTPConnector(context) ;
		responseParser = requestRecord.getResponse(strUrl);
		// The raw text is rewritten before parsing: both old host names become the new host and
		// every "/64K/" segment becomes "/128K/". As a result every URL inside the records already
		// refers to the new host and to 128K paths.
		responseParser = responseParser.replace(Constants.strOldHostName, Constants.strNewHostName);
		responseParser = responseParser.replace(Constants.strOldHostName1, Constants.strNewHostName);
		responseParser = responseParser.replace("/64K/", "/128K/");
		Records = parseReponse(responseParser);
		return Records;
		
	}
		
	/**
	 * Same as getRecord, except that aParam is sent unchanged through getResponse1 and the host
	 * and path rewriting is skipped.
	 */
	public ArrayList<String[][]> getPlainRecord(String aParam,Context context){
		
		ArrayList<String[][]> Records  = null;
		if (!Utilities.isNetworkAvailable(context)) {
			return null;
		}
		
		HTTPConnector  requestRecord= new HTTPConnector(context) ;
		String responseParser = null;
		responseParser = requestRecord.getResponse1(aParam);
		Records = parseReponse(responseParser);
		return Records;
		
	}
		
		/**
		 * Sends aParam unchanged through getResponse and skips the rewriting. It differs from
		 * getPlainRecord only in which HTTPConnector method is called.
		 */
		public ArrayList<String[][]> getPlainRecord1(String aParam,Context context){
			
			ArrayList<String[][]> Records  = null;
			if (!Utilities.isNetworkAvailable(context)) {
				return null;
			}
			
			HTTPConnector  requestRecord= new HTTPConnector(context) ;
			String responseParser = null;
			responseParser = requestRecord.getResponse(aParam);
			Records = parseReponse(responseParser);
			return Records;
			
		}
	 
	/**
	 * following method is used to parse the actual response for a single record	
	 * @param strResponse
	 * @return
	 */
	protected String[][] parseResponseRecord(String strResponse){
		String[] strColumns;
		String[] strdata=null;
		String[][] arrResponse=null;
		
		
		// Columns are separated by ";;" and each column has the form "key::value". Each result row
		// holds the key at [0], the value at [1] and an optional third part at [2]. For example,
		// "title::Hi;;id::42" gives {{"title","Hi",null},{"id","42",null}}.
		strColumns = strResponse.split(";;");
		arrResponse=new String[strColumns.length][3];
		for (int i = 0; i < strColumns.length; i++) {
			strdata=strColumns[i].split("::");
			// A column without "::", or one like "key::" whose empty value split drops, keeps its
			// text as the key and gets the literal string "null" as value. Later checks such as
			// equalsIgnoreCase("null") test for exactly this string.
			if(strdata.length==1){
				arrResponse[i][0]=strdata[0];
				arrResponse[i][1]="null";
			}else{
				// Rows are three wide, so a column with more than three "::" parts throws
				// ArrayIndexOutOfBoundsException.
				for(int j=0; j < strdata.length; j++){	
					arrResponse[i][j]=strdata[j];
				}
			}
		}
		
		
		return arrResponse;
	}
	
	/**
	 * following method is used to parse the response 
	 * @param strResponse
	 * @return the parsed records, or null when the response holds none
	 */
	public ArrayList<String[][]> parseReponse(String strResponse){
		// Expected input looks like "{##label::N##rec&&rec}". N is the text between the first and
		// last "##" after its "::", and it is parsed only to size the list. Records run from just
		// after the last "##" to just before the last "}". For example, "{##count::2##a::1&&a::3}"
		// gives two one-column records. Without "##" the method returns null. A non-numeric N
		// throws NumberFormatException.
		ArrayList<String[][]> Records = null;
		String[] strColumns;
		//checks whether xml string is available or not
		if(strResponse.contains("##")){
			//saves the value of records available
			int iComLang=Integer.parseInt(strResponse.substring(strResponse.indexOf("##")+2, strResponse.lastIndexOf("##")).substring((strResponse.substring(strResponse.indexOf("##")+2, strResponse.lastIndexOf("##"))).indexOf("::")+2, ((strResponse.substring(strResponse.indexOf("##")+2, strResponse.lastIndexOf("##")).length()))));
			//trims the number of records
			strResponse = strResponse.substring(strResponse.lastIndexOf("##")+2, strResponse.lastIndexOf("}"));
			//initializes the array 
			Records=new ArrayList<String[][]>(iComLang);
			//splits the records 
			strColumns = strResponse.split("&&");
			
			//if strcolumns contains distinct chunks of response(records) divide them and store in separate array  
			if(strColumns.length>0){
				// Each "&&"-separated chunk becomes one record, in server order, and callers index
				// by that order.
				for (int j = 0; j < strColumns.length; j++) {
					Records.add(parseResponseRecord(strColumns[j]));			
				}
			}else{
				// This branch runs only when the payload consists solely of "&&" separators,
				// because split drops trailing empty strings and returns no elements; the whole
				// text is then parsed as one record.
				Records.add(parseResponseRecord(strResponse));			
			}
		}
			return Records;
	}


	/**
	 * Builds a five-column display row per album, indexed by the Constants album positions, and
	 * writes each album to the album table. A record that throws is printed and leaves its row
	 * null, and the loop continues.
	 */
	public String[][] saveArtistAlbum(ArrayList<String[][]> arrListResponse,Context context) {
		   String[][] strAlbumData = null;
			if (arrListResponse != null) {
				strAlbumData = new String[arrListResponse.size()][5];
				DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(context);
				for (int j = 0; j < arrListResponse.size(); j++) {
					try {
						Dao<AlbumTable, Integer> dp = dbh.getAlbumTabaleDao();
						String[][] strRecords = arrListResponse.get(j);
						AlbumTable at1;
						// Looks up an existing row by album id so its unset fields carry over;
						// otherwise a new AlbumTable is filled.
						List<AlbumTable> albums = dp.queryForEq("albmId",getValueofRecord(strRecords, "albumid"));
						if(albums!=null && albums.size()>0){
							 at1 = albums.get(0);	
						}else{
							 at1 = new AlbumTable();
						}
						 
						at1.setAlbumId(getValueofRecord(strRecords, "albumid"));
						at1.setImage_uri(getFormedImageUri(getValueofRecord(strRecords, "imageuri1")));
						at1.setPrimary_artist(getValueofRecord(strRecords, "primaryartist"));
						at1.setTitle(getValueofRecord(strRecords, "displaytitle"));
						// The "grid" value is stored both as the label collection code and as the
						// album open id.
						at1.setLabel_collection_code(getValueofRecord(strRecords, "grid"));						
						at1.setArtistid (getValueofRecord(strRecords, "artistid"));
						at1.setAlbum_open_id(getValueofRecord(strRecords, "grid"));
						strAlbumData[j][Constants.ALBUM_TITLE] = at1.getTitle();
						strAlbumData[j][Constants.ARTIST_NAME] = at1.getPrimary_artist();
						strAlbumData[j][Constants.IMAGE_URI] = at1.getImage_uri();
						strAlbumData[j][Constants.ALBUM_ID] = at1.getAlbumId();
						strAlbumData[j][Constants.ALBUM_LBLCLNCODE] = at1.getLabel_collection_code();
						String strPassedFileName[];
			            strPassedFileName = new String[2];
			            // Inserts "/thumbnail" after every "/content" to get the thumbnail path;
			            // for example ".../content/a.jpg" becomes ".../content/thumbnail/a.jpg".
			            // The path and the kind "thumbnail" are sent as a DOWNLOAD_IMAGE
			            // broadcast.
			            strPassedFileName[0] = strAlbumData[j][Constants.IMAGE_URI].replace("/content", "/content/thumbnail");
			            strPassedFileName[1] = "thumbnail";
			            Intent intent=new Intent();
			            intent.putExtra("strPassedFileName", strPassedFileName);
			            intent.setAction("DOWNLOAD_IMAGE");
			            context.sendBroadcast(intent);

						// The row is deleted and then written again by createOrUpdate, so it ends
						// up freshly inserted with the values set above.
						dp.delete(at1);	
						dp.createOrUpdate(at1);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		return strAlbumData;
	}

	/**
	 * Following method is used to store the information
	 * @param arrListResponse
	 */
	public void saveProgramList(ArrayList<String[][]> arrListResponse, final int iList_Type,final Context context) {

		if (arrListResponse != null) {
			// For PROGRAM_LIST, iNoOfLists stays 0 while the arrays are rebuilt and is set to the
			// list count only after the first pass.
			if(iList_Type==Constants.PROGRAM_LIST)
			MainActivity.iNoOfLists=0;
			if(iList_Type==Constants.PROGRAM_LIST){
				// astrProgramListSong gets exactly one entry per list, in order, so index k always
				// lines up with row k of astrListTitle.
				Constants.astrListTitle=new String[arrListResponse.size()][3];
				Constants.astrProgramListSong= new ArrayList<String[][]>();
		    }else{
		    	// Any other list type is treated as banners and fills the four-column banner_Data
		    	// instead.
		    	Constants.banner_Data = new String[arrListResponse.size()][4];
		    }
			 for (int k = 0; k < arrListResponse.size(); k++) {
				final String[][] strRecords = arrListResponse.get(k);
				if(iList_Type==Constants.PROGRAM_LIST){
				Constants.astrListTitle[k][Constants.LIST_TITLE] = getValueofRecord(strRecords, "title");
				Constants.astrListTitle[k][Constants.LIST_ITEM_TYPE] = getValueofRecord(strRecords, "itemtype");
				Constants.astrListTitle[k][Constants.LIST_ID] = getValueofRecord(strRecords, "programid");
				// Only the list at Constants.iPosition is fetched synchronously in this pass. The
				// others get null placeholders, which the worker threads below fill in.
				if(k== Constants.iPosition){
					Constants.astrProgramListSong.add(getListItems(Constants.astrListTitle[Constants.iPosition][Constants.LIST_ITEM_TYPE], getValueofRecord(arrListResponse.get(Constants.iPosition), "programid"), context));
				}else{
					Constants.astrProgramListSong.add(null);
				}
				}
			} 
			
			if(iList_Type==Constants.PROGRAM_LIST)
			MainActivity.iNoOfLists=Constants.astrListTitle.length;
			//Storing ProgramList in Table
			DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(context);
			// Second pass: every list record is written to the programmed list table whatever its
			// type.
			Dao<ProgrammedListTable, Integer> dp = dbh.getProgrammedListTabaleDao();
			for (int j = 0; j < arrListResponse.size(); j++) {
				final String[][] strRecords = arrListResponse.get(j); 
				ProgrammedListTable programmedListTable = new ProgrammedListTable();
				programmedListTable.set_listid(getValueofRecord(strRecords, "programid"));
				programmedListTable.setList_type(getValueofRecord(strRecords,"programtype"));
				// A missing "sequenceNo" yields " " and throws NumberFormatException. This happens
				// outside the try, so it ends saveProgramList.
				programmedListTable.setSequence_number(Integer.parseInt(getValueofRecord(strRecords,"sequenceNo")));
				programmedListTable.setItem_type(getValueofRecord(strRecords,"itemtype"));
				programmedListTable.setTitle(getValueofRecord(strRecords,"title"));
				// Banner rows take their image from "imageuri". Program rows use "imageuri1" for
				// both the uri and the banner thumbnail.
				if(iList_Type==Constants.BANNER_LIST){
					programmedListTable.setUri(getFormedImageUri(getValueofRecord(strRecords,"imageuri")));
				}else{
					programmedListTable.setUri(getFormedImageUri(getValueofRecord(strRecords,"imageuri1")));
					programmedListTable.setBanner_thumbnail(getFormedImageUri(getValueofRecord(strRecords,"imageuri1")));
				}
				try {
					dp.createOrUpdate(programmedListTable);
				} catch (Exception e) {
					e.printStackTrace();
				}
					if(iList_Type==Constants.PROGRAM_LIST){
						// For each list other than the selected one, the code sets iCurrent and
						// iThreadCount, starts a worker, and then sleeps in 100 ms steps until the
						// worker's finally block drops the count to 0. The fetches therefore run
						// strictly one after another, and the calling thread stays blocked until
						// all of them finish.
						if(j != Constants.iPosition){
							iCurrent=j;
							iThreadCount = 1;
							new Thread(new Runnable() {
								public void run() {
									try {
										// Each worker is a fresh thread, so Looper.prepare is
										// called exactly once on it, giving it a message queue.
										Looper.prepare();
										String[][] listItem =getListItems(Constants.astrListTitle[iCurrent][Constants.LIST_ITEM_TYPE], getValueofRecord(strRecords, "programid"), context);
										// Replaces the null placeholder that the first pass added
										// at this index.
										Constants.astrProgramListSong.set(iCurrent, listItem);
										if(listItem==null){
											// When the fetch yields null (no network, or an item
											// type getListItems does not know), the list is
											// recorded as "index,itemType,programId", for example
											// "3,album,77".
											Constants.arrDirtyProgramList.add(""+iCurrent + "," + Constants.astrListTitle[iCurrent][Constants.LIST_ITEM_TYPE]+","+getValueofRecord(strRecords, "programid"));
										}
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										iThreadCount--;
									}
								}
							}).start();
							// waits until the list items for this entry are fetched
							while(iThreadCount > 0){
								try {
									Thread.sleep(100);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} 
					}else{
						// Each banner row is [programId, formed image URL, title, URL for its list
						// items].
						Constants.iBanner_Count=arrListResponse.size();
						String strBannersongsUri=ReemConstants.getProgramListItems+getValueofRecord(strRecords, "programid");
						Constants.banner_Data[j][0] = getValueofRecord(strRecords, "programid");
						Constants.banner_Data[j][1] = getFormedImageUri(getValueofRecord(strRecords, "imageuri"));
						Constants.banner_Data[j][2] = getValueofRecord(strRecords, "title");
						Constants.banner_Data[j][3] = strBannersongsUri;
						// getValueofRecord never returns null, so in practice this only skips
						// records whose "imageuri" is missing, which appear as " ".
						if(getValueofRecord(strRecords, "imageuri")!=null && (!getValueofRecord(strRecords, "imageuri").equalsIgnoreCase(" "))){
							CommonMethods.broadcastDownload(Constants.banner_Data[j][1], "banner", context);
						}
					}
			}
		}

	}

	/**
	 * Returns " " for null or " " input. Otherwise it keeps the text after the first "/" up to the
	 * end of the .jpeg or .jpg extension and prefixes strBaseUrl. For example,
	 * "x/img/a.jpg[h:1;w:2]" becomes strBaseUrl + "img/a.jpg". Input without either extension is
	 * appended whole.
	 */
	private String getFormedImageUri(String strOriginalUri){
		String strUrl = " ";
		if(strOriginalUri == null || strOriginalUri.equalsIgnoreCase(" ")){
			
		}else{
			if(strOriginalUri.contains(".jpeg")){
			strOriginalUri=strOriginalUri.substring(strOriginalUri.indexOf("/")+1, strOriginalUri.indexOf(".jpeg")+5);
			}else if(strOriginalUri.contains(".jpg")){
				strOriginalUri=strOriginalUri.substring(strOriginalUri.indexOf("/")+1, strOriginalUri.indexOf(".jpg")+4);
			}
			
			strUrl = Constants.strBaseUrl+ strOriginalUri;
		}
		
		return strUrl;
	}
	
	/**
	 * Fetches and parses the items of a program list
	 * @param astrListTitle the item type: song, album or artist
	 * @param programId
	 * @param context
	 * @return
	 */
	public String[][] getListItems(String astrListTitle, String programId, Context context) {
		// The item type picks the endpoint. An unrecognised type leaves the URL empty, getRecord
		// is still called with it, and the method finally returns null.
		String strSongUrl = "";
		if (astrListTitle.equalsIgnoreCase("song")) {
			strSongUrl = ReemConstants.getListTracks + programId;
		} else if (astrListTitle.equalsIgnoreCase("album")) {
			strSongUrl = ReemConstants.getProgramListAlbums+programId;
		} else if (astrListTitle.equalsIgnoreCase("artist")) {
			strSongUrl = ReemConstants.getProgramListArtist+programId;
		}
		// A null here (no network) is passed straight to the caller, which saveProgramList records
		// as a dirty list.
		ArrayList<String[][]> arrProgramListItem = getRecord(strSongUrl,context);
		if (arrProgramListItem == null) {
			return null;
		}
		if (astrListTitle.equalsIgnoreCase("song")) {
			return parseSongList(arrProgramListItem, context);
		}else if (astrListTitle.equalsIgnoreCase("album")) {
			return parseAlbumList(arrProgramListItem, context);
		}else if (astrListTitle.equalsIgnoreCase("artist")) {
			return parseArtistList(arrProgramListItem, context);
		}
		return null;
	}
	
	private String[][] parseSongList(ArrayList<String[][]> arrProgramListSong, Context context) {
			String[][] strSong = null;
			if (arrProgramListSong != null) {
				 // The category string is not "album", so saveSongs looks tracks up by the
				 // "trackid" key.
				 strSong = saveSongs(arrProgramListSong, "progrma_list", context);
				
			}

		return strSong;
	}


	
	private String[][] parseAlbumList(ArrayList<String[][]> arrProgramListAlbum, Context context) {
		String strSong[][] = null;
		if (arrProgramListAlbum != null) {
			// Six columns per album, indexed by the Constants album positions.
			strSong = new String[arrProgramListAlbum.size()][6];
		}
		for (int j = 0; j < arrProgramListAlbum.size(); j++) {
			final String[][] strRecords = arrProgramListAlbum.get(j);
			strSong[j][Constants.ALBUM_TITLE] = getValueofRecord(strRecords, "displaytitle");
			strSong[j][Constants.ARTIST_NAME] = getValueofRecord(strRecords, "primaryartist");
			strSong[j][Constants.IMAGE_URI] = getFormedImageUri(getValueofRecord(strRecords, "imageuri1"));
			strSong[j][Constants.ALBUM_ID] = getValueofRecord(strRecords, "albumid");
			strSong[j][Constants.ALBUM_LBLCLNCODE] = getValueofRecord(strRecords, "grid");
			
			 String strPassedFileName[];
	            strPassedFileName = new String[2];
	            // Requests the thumbnail of each album's formed image through a DOWNLOAD_IMAGE
	            // broadcast.
	            strPassedFileName[0] = strSong[j][Constants.IMAGE_URI].replace("/content", "/content/thumbnail");
	            strPassedFileName[1] = "thumbnail";
			 	Intent intent=new Intent();
	            intent.putExtra("strPassedFileName", strPassedFileName);
	            intent.setAction("DOWNLOAD_IMAGE");
	            context.sendBroadcast(intent);
	            
			// saveAlbum receives the whole list on every iteration, so each album record is
			// upserted once per loop pass. Its returned array is not used here.
			saveAlbum(arrProgramListAlbum,context);
			
		}		
		return strSong;
	}



	/**
	 * Saves the albums into database with all its details
	 * @param arrAlbumList
	 * @return
	 */
	public String[][] saveAlbum(ArrayList<String[][]> arrAlbumList,Context context) {
		DataBaseHelper dbh=DataBaseHelper.getSingleTonDatabase(context);
		Dao<AlbumTable,Integer> daoAlbum=dbh.getAlbumTabaleDao();
		// Eight columns per album. Index 6 holds the open id, which the Constants indexes used
		// above do not cover.
		String[][] strAlbum = new String[arrAlbumList.size()][8];
		for (int ialbumCount = 0; ialbumCount < arrAlbumList.size(); ialbumCount++) {
		final String[][] strRecords = arrAlbumList.get(ialbumCount);
			AlbumTable at=null;
			List<AlbumTable> albums;
			try {
				// Existing albums are matched on the "open_id" column using "grid", whereas
				// saveArtistAlbum matches on "albmId".
				albums = daoAlbum.queryForEq("open_id", getValueofRecord(strRecords, "grid"));
				
			if (albums.size()>0)
				at=albums.get(0);
			else 
				at=new AlbumTable();

			at.setAlbumId(getValueofRecord(strRecords, "albumid"));
			// The raw "imageuri1" is stored without getFormedImageUri, so this table row and the
			// returned array hold the unformed value.
			at.setImage_uri(getValueofRecord(strRecords, "imageuri1"));
			at.setTitle(getValueofRecord(strRecords, "displaytitle"));
			at.setPrimary_artist(getValueofRecord(strRecords, "primaryartist"));
			at.setLabel_collection_code(getValueofRecord(strRecords, "grid"));
			// The item count is the size of the whole batch, so every album in one call gets the
			// same count.
			at.setItem_count((""+arrAlbumList.size()));
			at.setAlbum_open_id(getValueofRecord(strRecords, "grid"));
			at.setProgramListID(getValueofRecord(strRecords, "programid"));
							
			strAlbum[ialbumCount][Constants.ALBUM_TITLE]=at.getTitle();
			strAlbum[ialbumCount][Constants.ARTIST_NAME]=at.getPrimary_artist();
			strAlbum[ialbumCount][Constants.IMAGE_URI]=at.getImage_uri();
			strAlbum[ialbumCount][Constants.ALBUM_ID]=at.getAlbumId();
			strAlbum[ialbumCount][Constants.ALBUM_LBLCLNCODE]=at.getLabel_collection_code();
			strAlbum[ialbumCount][6]=at.getAlbum_open_id();
			daoAlbum.createOrUpdate(at);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strAlbum;
	}
	
	private String[][] parseArtistList(ArrayList<String[][]> arrProgramListArtist, Context context) {
		String strSong[][] = null;
		if (arrProgramListArtist != null) {
			// Six columns per artist. Column 1 and the open id column are always empty strings.
			strSong = new String[arrProgramListArtist.size()][6];
			try {
				DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(context);
				Dao<ArtistTable, Integer> dp = dbh.getArtistTabaleDao();
				for (int j = 0; j < arrProgramListArtist.size(); j++) {
					String[][] strRecords = arrProgramListArtist.get(j);
					strSong[j][Constants.ARTIST_TITLE] = getValueofRecord(strRecords, "artistname");
					strSong[j][1] = "";
					// Falls back to "itemxprogram_imageuri" when "imageuri" is missing, which
					// shows up as " ".
					if(getValueofRecord(strRecords, "imageuri").equalsIgnoreCase(" ")){
						strSong[j][Constants.IMAGE_URI] = getFormedImageUri(getValueofRecord(strRecords, "itemxprogram_imageuri"));
					}else{
						strSong[j][Constants.IMAGE_URI] = getFormedImageUri(getValueofRecord(strRecords, "imageuri"));
					}
					strSong[j][Constants.ARTIST_OPENID] = "";
					strSong[j][Constants.ARTIST_ID]=getValueofRecord(strRecords, "artistid");
					ArtistTable pt = null;
					// Reuses a stored artist with the same id so its other fields are kept.
					List<ArtistTable> artists = dp.queryForEq("artistid", getValueofRecord(strRecords,"artistid"));
					if (artists != null && artists.size() > 0) {
						pt = artists.get(0);
					}
					if (pt == null)
						pt = new ArtistTable();
					
					pt.setProgramListID(getValueofRecord(strRecords, "programid"));
					pt.setId(getValueofRecord(strRecords, "artistid"));
					pt.setName(getValueofRecord(strRecords, "artistname"));
					// The database row always gets the raw "itemxprogram_imageuri", whichever
					// image the display row used.
					pt.setImage_uri(getValueofRecord(strRecords, "itemxprogram_imageuri"));
					pt.setOpen_id(getValueofRecord(strRecords, "artistid"));
				
					pt.setRole("");
				
					String strPassedFileName[];
		            strPassedFileName = new String[2];
		            strPassedFileName[0] = strSong[j][Constants.IMAGE_URI].replace("/content", "/content/thumbnail");
		            strPassedFileName[1] = "thumbnail";
				 	Intent intent=new Intent();
		            intent.putExtra("strPassedFileName", strPassedFileName);
		            intent.setAction("DOWNLOAD_IMAGE");
		            context.sendBroadcast(intent);
		            // A failed save is printed and the loop moves on. Any other exception, such as
		            // a failed query, reaches the outer catch and ends the loop, leaving later
		            // rows null.
		            try {
						dp.createOrUpdate(pt);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		return strSong;
		
	}
	
	/**
	 * Following method returns the value stored against the given key in a single record,
	 * or " " when the key is not present
	 * @param strRecords
	 * @return 
	 */
	public String getValueofRecord( String[][] strRecords,String query){
		// Keys match case-insensitively and the first match wins; a missing key gives " ". A null
		// value is replaced by " " inside the record itself, so later lookups on the same record
		// also see " ".
		String record = " ";
				for (int j = 0; j < strRecords.length; j++) {
					if(strRecords[j][0].equalsIgnoreCase(query)){
						if(strRecords[j][1]==null){
							strRecords[j][1] = " ";
						}
						return strRecords[j][1];
					}
	
				}
		return record;
	}
	
	/** 
	 * Compares the installed version name with the server version and decides 
	 * whether the update is required or not
	 * @param arrAppVersionList
	 * @param context
	 */
	public void setAppVersion(ArrayList<String[][]> arrAppVersionList,Context context){
		
		// Every record's "version" is compared with the installed versionName.
		if(arrAppVersionList!=null){
			for (int k = 0; k < arrAppVersionList.size(); k++) {
				final String[][] strRecords = arrAppVersionList.get(k);
				try {
					String versionname=null;
					//get the current version name 
					PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					versionname = pInfo.versionName;
					// the value to be compared with on server side 
					String serverVersion = getValueofRecord(strRecords, "version");
					// The server version is stored even when it equals the installed one.
					Constants.strAvlblAppVersionOnServer=serverVersion;
					//if both value equalises update is not available
	                if(!versionname.equalsIgnoreCase(getValueofRecord(strRecords, "version"))){
						
	                	/*
	                	 * Check for force application upgrade.
	                	 * If force upgrade is there, go to force Update
	                	 */
	                	boolean bForceUpgrade = CommonMethods.CheckForceUpgrade(versionname, serverVersion);
                	// A forced upgrade sets its flag, calls UpdateApp and returns at once, so
                	// later records are not examined.
                	if(bForceUpgrade){
                		Constants.isForceAppUpdateAvailble=true;
                		CommonMethods.UpdateApp(context);
                		return;
                	}
						
	                	boolean isUpdateAvailable= CommonMethods.isUpdateAvailable(Constants.strAvlblAppVersionOnServer,context);
						
						if(isUpdateAvailable){
							Constants.isAppUpdateAvailble = true;
	                	}
	                }
				} catch (Exception e) {
					// Any failure, such as a missing package entry or a null versionName, clears
					// the update-available flag for that record.
					Constants.isAppUpdateAvailble = false;
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Returns true if any record has "active" equal to "1". Every such record starts a Flurry
	 * session on SplashActivity.context and logs "User_Login".
	 */
	public boolean validateUser(ArrayList<String[][]> arrUserDetailsList){
		boolean bValidate=false;
		if(arrUserDetailsList!=null){
			for (int k = 0; k < arrUserDetailsList.size(); k++) {
				String[][] strRecords = arrUserDetailsList.get(k);
				if(getValueofRecord(strRecords,"active").equalsIgnoreCase("1")){
					bValidate=true;
					FlurryAgent.onStartSession(SplashActivity.context, "YOUR_FLURRY_API_KEY");
					FlurryAgent.logEvent("User_Login");
				}
			
			}
		}
		return bValidate;
	}
	public boolean validateUserPassword(ArrayList<String[][]> arrUserDetailsList,String strPassword,String emailid){
		boolean bValidate=false;
		if(arrUserDetailsList!=null){
			for (int k = 0; k < arrUserDetailsList.size(); k++) {
				String[][] strRecords = arrUserDetailsList.get(k);
				// The decrypted password must match exactly, while the email match ignores case.
				if(CommonMethods.getDeCryptedPassword(getValueofRecord(strRecords,"Password")).equals(strPassword) && getValueofRecord(strRecords,"EmailID").equalsIgnoreCase(emailid)){
					SharedPreferences.Editor editor = Constants.sharedPreferences.edit();  
			    	// Stores the matched user's first name in shared preferences under
			    	// "first_name".
			    	editor.putString("first_name", getValueofRecord(strRecords,"FirstName")); 
			    	editor.commit();
					bValidate=true;
					// The whole list is passed with MainActivity.cContext, so every record in it
					// is saved, not only the matched one.
					SaveLoginDetails(MainActivity.cContext, arrUserDetailsList);
				}
			
			}
		}
		return bValidate;
	}
	

	/**
	 * Saves the login Details of User 
	 * @param context
	 * @param arrUserDetailsList
	 */
	public void SaveLoginDetails(Context context,ArrayList<String[][]> arrUserDetailsList){
		
		// Inserts a login row for each record whose email is not yet stored. Rows that already
		// exist are left unchanged. SQL errors are printed per record.
		DataBaseHelper dbh=DataBaseHelper.getSingleTonDatabase(context);
		LoginTable loginTable=null;
		for (int i = 0; i < arrUserDetailsList.size(); i++) {
			
			loginTable=new LoginTable();
			Dao<LoginTable,Integer> loginDao=dbh.getLoginTabaleDao();
			try {
				final String[][] strRecords = arrUserDetailsList.get(i);
				List<LoginTable>lst=loginDao.queryForEq("emailid",getValueofRecord(strRecords, "EmailID"));
				if(lst.size()==0){
				
				loginTable.setFirstName(getValueofRecord(strRecords, "FirstName"));
				loginTable.setLastName(getValueofRecord(strRecords, "LastName"));
				loginTable.setmobileno(getValueofRecord(strRecords, "PhoneNo"));
				loginTable.setPassword(getValueofRecord(strRecords, "Password"));
				loginTable.setdob(getValueofRecord(strRecords, "DateOfBirth"));
				loginTable.setemail(getValueofRecord(strRecords, "EmailID"));
				loginTable.setdamancardno(getValueofRecord(strRecords, "Card Number"));
				loginDao.create(loginTable);
				SharedPreferences.Editor editor = Constants.sharedPreferences.edit();  
		    	// The "emailid" preference is overwritten on each insert, so it ends with the last
		    	// newly inserted email.
		    	editor.putString("emailid", loginTable.getEmail()); 
		    	editor.commit();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Method saved the Library songs into database with all its details
	 * @param arrBannerSongs
	 * @param strCategory
	 * @param context
	 * @return
	 */
	public String[][] saveSongs(ArrayList<String[][]> arrBannerSongs,final String strCategory,Context context){

        // Builds a nine-column display row per song and upserts the song row. Records skipped or
        // failed leave their display row null.
        String[][] strSongs = null;
		DataBaseHelper dbh=DataBaseHelper.getSingleTonDatabase(context);
        if(arrBannerSongs!=null){
            Dao<SongTable,Integer> SongTaleDao=dbh.getSongTableDao();
            tempdp = SongTaleDao;
            tempCategory = strCategory;
            strSongs = new String[arrBannerSongs.size()][9];
            for (int k = 0; k < arrBannerSongs.size(); k++) {
                  try {
                       final String[][] strRecords = arrBannerSongs.get(k);
                        List<SongTable> song_list = null;
                        // The "album" category reads the track id from "tracks_trackid"; every
                        // other category reads "trackid".
                        if(strCategory.equalsIgnoreCase("album")){
                            song_list = SongTaleDao.queryForEq("trackId",getValueofRecord(strRecords, "tracks_trackid"));
                        }else{
                            song_list = SongTaleDao.queryForEq("trackId",getValueofRecord(strRecords, "trackid"));
                        }
                        SongTable st=null;
                        // An existing row with the same track id is reused, so fields not set
                        // below keep their stored values.
                        if(song_list!= null && song_list.size()>0){
                            st = song_list.get(0);
                        }else{
                            st=new SongTable();
                            if(strCategory.equalsIgnoreCase("album")){
                                st.setTrackid(getValueofRecord(strRecords,"tracks_trackid"));
                            }else{
                                st.setTrackid(getValueofRecord(strRecords,"trackid"));
                            }
                        }
                        st.setArtistName(getValueofRecord(strRecords, "primaryartist"));
                        st.setCategory(strCategory);
                        st.setDuration(getValueofRecord(strRecords, "duration"));
                        st.setFromBannerApi(true);
                        // The stored YouTube uri is overwritten unless one is already stored and
                        // the new value is the literal "null", so a "null" from the server never
                        // clears an existing value.
                        if(st.getYouTube_uri() == null || !getValueofRecord(strRecords, "youtubeuri").equalsIgnoreCase("null")){
                            st.setYouTube_uri(getValueofRecord(strRecords, "youtubeuri"));
                        }

                        // Titles containing this exact substring are marked as not in the player
                        // queue; other titles keep their stored flag.
                        if(getValueofRecord(strRecords, "displaytitle").contains("Saanson")){
                            st.setInPlayerQ(false);
                        }
                        
                        st.setIs_favourite(false);
                        st.setItemId(getValueofRecord(strRecords, "itemid"));
                        st.setSongTitle(getValueofRecord(strRecords, "displaytitle"));
                        // A missing title gives " ", so the start letter becomes " ".
                        st.setStart_alpha(getValueofRecord(strRecords, "displaytitle").charAt(0)+"");
                        st.setAlpha(false);
                        st.setFromAlbumDetailsApi(false);
                        st.setFromDiscoverApi(false);
                        st.setFromLangApi(false);
                        st.setProgrammedListTable(getValueofRecord(strRecords, "programid"));
                        st.setServiceId(Constants.fortumoserviceId);
                        st.setInAppSecretId(Constants.fortumoinAppSecret);
                        //If album already exists in the table add it in the collection of this song.
                        if(strCategory.equalsIgnoreCase("album")){
                            Dao<AlbumTable,Integer> dao=dbh.getAlbumTabaleDao();
                            List<AlbumTable> album_list=dao.queryForEq("albmId",getValueofRecord(strRecords, "albumid"));
                            if(album_list!=null && album_list.size()>0){
                            	
                            	 AlbumTable at1 = album_list.get(0);	
                                st.setTrackid(getValueofRecord(strRecords, "tracks_trackid"));
                                st.setAlbum(at1);
                            }else{
                                st.setAlbum(null);
                            }
                        }
                        
                        // getValueofRecord never returns null, so the effective test is that both
                        // image values contain ".jp". If not, the song is skipped before its
                        // database write and its display row stays null.
                        if(getValueofRecord(strRecords, "imageuri1")==null	
                        	|| !getValueofRecord(strRecords, "imageuri1").contains(".jp")
                        	|| getValueofRecord(strRecords, "imageuri2")==null
                        	|| !getValueofRecord(strRecords, "imageuri2").contains(".jp")	
                        ){
                        	continue;
                        }
                        
                        // Puts the smaller image in IMAGE_URI and the larger one in IMAGE_URI2
                        // (panel).
                        String[] strImages = getImageUriAsPerSizes(getValueofRecord(strRecords, "imageuri1"), getValueofRecord(strRecords, "imageuri2"));
                        
                        strSongs[k][Constants.IMAGE_URI] = getFormedImageUri(strImages[0]);
						strSongs[k][Constants.IMAGE_URI2] = getFormedImageUri(strImages[1]);
						st.setImage_uri(strSongs[k][Constants.IMAGE_URI]);
						
                        st.setPanelImage_uri(strSongs[k][Constants.IMAGE_URI2]);
                    	
                        String strPassedFileName[];
                        strPassedFileName = new String[2];
                        strPassedFileName[0] = strSongs[k][Constants.IMAGE_URI].replace("/content", "/content/thumbnail");
                        strPassedFileName[1] = "thumbnail";
	                   	Intent intent=new Intent();
		                intent.putExtra("strPassedFileName", strPassedFileName);
		                intent.setAction("DOWNLOAD_IMAGE");
		                context.sendBroadcast(intent);
		                   		                
	                   	// The same intent and array are reused to request the panel image with the
	                   	// kind "panel".
	                   	strPassedFileName[0] =strSongs[k][Constants.IMAGE_URI2];
	                   	strPassedFileName[1] = "panel";
	                 	intent.putExtra("strPassedFileName", strPassedFileName);
	                   	intent.setAction("DOWNLOAD_IMAGE");
	                   	context.sendBroadcast(intent);
	                   		                   	
                        String strTemp = getValueofRecord(strRecords, "trackiduri");
                        // Keeps only the file name from "trackiduri". For example, "a/b/t1.mp3"
                        // gives strBaseUrl + STREAM_QALITY + "K/t1.mp3".
                        String Songurl=Constants.strBaseUrl+Constants.STREAM_QALITY+"K/"+strTemp.substring(strTemp.lastIndexOf("/")+1, strTemp.length());
                        strSongs[k][Constants.SONG_TITILE] = getValueofRecord(strRecords,"displaytitle");
                        strSongs[k][Constants.ARTIST_NAME] = getValueofRecord(strRecords,"primaryartist");
                        strSongs[k][Constants.SONG_URI] =  Songurl;
                        strSongs[k][Constants.SONG_DURATION] =getValueofRecord(strRecords,"duration");
                        strSongs[k][Constants.YOUTTUBE_URI] =getValueofRecord(strRecords,"youtubeuri");
                        strSongs[k][Constants.SERVICE_ID] =Constants.fortumoserviceId;
                        strSongs[k][Constants.INAPP_SECRET] =Constants.fortumoinAppSecret;
                        st.setSong_url(Songurl);
                        SongTaleDao.createOrUpdate(st);
                        if(song_list!=null)
                            song_list.clear();
                  }catch (Exception e) {
                        e.printStackTrace();
                  }
            }
        }
        return strSongs;
  }

	/**
	 * Each input looks like "path/a.jpg[h:100;w:200]". The bracketed part, starting one character
	 * after "jpg", is split on ";". Any part containing "h:" or "w:" has its ":" changed to "=",
	 * and the number after "=" is parsed. Part [0] is read as height and part [1] as width,
	 * whatever their labels. Fewer than two parts throws ArrayIndexOutOfBoundsException.
	 */
	private String[] getImageUriAsPerSizes(String strImageUri1, String strImageUri2) {
		String strOriginalImageUri1 = strImageUri1;
		String strOriginalImageUri2 = strImageUri2;
		// The ".jpg" branch is taken if either value contains ".jpg", and both values are then cut
		// by the position of "jpg".
		if(strImageUri1.contains(".jpg") || strImageUri2.contains(".jpg")){
			
			strImageUri1=strImageUri1.substring(strImageUri1.indexOf("jpg")+4, strImageUri1.lastIndexOf("]"));
			strImageUri2=strImageUri2.substring(strImageUri2.indexOf("jpg")+4, strImageUri2.lastIndexOf("]"));
			
		}else if(strImageUri1.contains(".jpeg") || strImageUri2.contains(".jpeg")){
			strImageUri1=strImageUri1.substring(strImageUri1.indexOf("jpeg")+4, strImageUri1.lastIndexOf("]"));
			strImageUri2=strImageUri2.substring(strImageUri2.indexOf("jpeg")+4, strImageUri2.lastIndexOf("]"));
		}
		String[] arrImageUri1 = strImageUri1.split(";");
		String[] arrImageUri2 = strImageUri2.split(";");
		
		if(arrImageUri1[0].contains("h:")){
			arrImageUri1[0] = arrImageUri1[0].replace(":", "=");
		}
		if(arrImageUri1[1].contains("h:")){
			arrImageUri1[1] = arrImageUri1[1].replace(":", "=");
		}
		
		if(arrImageUri1[0].contains("w:")){
			arrImageUri1[0] = arrImageUri1[0].replace(":", "=");
		}
		if(arrImageUri1[1].contains("w:")){
			arrImageUri1[1] = arrImageUri1[1].replace(":", "=");
		}
		
		if(arrImageUri2[0].contains("h:")){
			arrImageUri2[0] = arrImageUri2[0].replace(":", "=");
		}
		if(arrImageUri2[1].contains("h:")){
			arrImageUri2[1] = arrImageUri2[1].replace(":", "=");
		}
		
		if(arrImageUri2[0].contains("w:")){
			arrImageUri2[0] = arrImageUri2[0].replace(":", "=");
		}
		if(arrImageUri2[1].contains("w:")){
			arrImageUri2[1] = arrImageUri2[1].replace(":", "=");
		}
		
		int iHeight1 =  Integer.parseInt(arrImageUri1[0].split("=")[1]);
		int iWidth1 =  Integer.parseInt(arrImageUri1[1].split("=")[1]);
		
		int iHeight2 =  Integer.parseInt(arrImageUri2[0].split("=")[1]);
		int iWidth2 =  Integer.parseInt(arrImageUri2[1].split("=")[1]);
		
		String[] strResult = new String[2];
		// The inputs are swapped only when the first is strictly larger in both height and width.
		// For example, (200x200, 100x100) returns the 100 image first. Ties or mixed sizes keep
		// the input order.
		if(iHeight1 > iHeight2 && iWidth1 > iWidth2){
			strResult[0] = strOriginalImageUri2;
			strResult[1] = strOriginalImageUri1;
		}else{
			strResult[0] = strOriginalImageUri1;
			strResult[1] = strOriginalImageUri2;
		}
		
		
		return strResult;
	}
	
	/** This method is invoked when entering something in search box  
	* @param strUrl
	* @param iType
	* @param context
	* @return
	*/
	public ArrayList<ArrayList<String[]>> getSearchRecord(String strUrl,int iType,Context context){
		HttpURLConnection localConn;
		URL localUrl = null; 

		// Runs of whitespace become "%20" so the query can be used as a URL.
		strUrl = strUrl.replaceAll("\\s+","%20");
		
		String strReturnString = "";
		try {
			localUrl = new URL(strUrl);
			localConn = (HttpURLConnection) localUrl.openConnection();

			localConn.setDoInput(true);
			localConn.setRequestMethod("GET");
			// Only a 10-second read timeout is set; the connect timeout is left at its default.
			localConn.setReadTimeout(10000);
			localConn.connect();
			/**** Getting response **********/
			InputStreamReader inputStreamReader = new InputStreamReader(
					localConn.getInputStream(), "UTF-8");
			
			// iOffset stays 0, so each read refills the buffer from its start. copyOf then keeps
			// just the iReadBytes characters that were read.
			char[] buffer = new char[5 * 1024];// 5K buffer
			int iOffset = 0;
			StringBuffer stringBuffer = new StringBuffer();
			while (true) {
				int iReadBytes = inputStreamReader.read(buffer, iOffset,
						buffer.length);
				if (iReadBytes != -1) {
					char[] tempbuffer = Arrays.copyOf(buffer, iReadBytes);
					stringBuffer.append(tempbuffer);
				} else {
					break;
				}
			}
			strReturnString = stringBuffer.toString();
			inputStreamReader.close();
			localConn.disconnect();
			/**** Getting response **********/

		}catch (ConnectTimeoutException e) {
			
			// Timeouts broadcast ERR_TIMEOUT and refused connections broadcast ERR_SERVER. After
			// any failure strReturnString is still "" and is parsed anyway.
			CommonMethods.BroadCastErrorAlert(context,
					Constants.ERR_TIMEOUT);
			
		}catch (SocketTimeoutException s) {
			s.printStackTrace();
			
			CommonMethods.BroadCastErrorAlert(context,
					Constants.ERR_TIMEOUT);
			
		} catch (ConnectException connectException) {
			CommonMethods.BroadCastErrorAlert(context,
					Constants.ERR_SERVER);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// For "" input every JSONObject construction fails, so the result holds four null
		// sections.
		return parseSearchReponse(strReturnString,iType);
	
	}
	
	/**
	 * Quotes the TRACKS, ALBUM, ARTIST and PLAYLISTNAME keys and merges their sections
	 * into a single JSON object, then parses each section into its own list.
	 * The returned list holds the tracks, albums, artists and playlists in that order.
	 * @param strResponse
	 * @param iType
	 * @return
	 */
	
	public ArrayList<ArrayList<String[]>> parseSearchReponse(String strResponse,int iType){
		ArrayList<ArrayList<String[]>> retArrayList = new ArrayList<ArrayList<String[]>>();
		// Joins separate objects into one: "{TRACKS:[..]},{ALBUM:[..]}" becomes
		// "{"TRACKS":[..],"ALBUM":[..]}".
		strResponse = strResponse.replace("TRACKS", "\"TRACKS\"");
		strResponse = strResponse.replace("},{ALBUM", ",\"ALBUM\"");
		strResponse = strResponse.replace("},{ARTIST", ",\"ARTIST\"");
		strResponse = strResponse.replace("},{PLAYLISTNAME", ",\"PLAYLISTNAME\"");
		// Escaped quotes become "##" so they cannot end a JSON string early; the display fields
		// turn "##" back into quotes.
		strResponse = strResponse.replace("\\\"", "##");
		strResponse = strResponse.replace("\\u003d", ":");
		strResponse = strResponse.replace(Constants.strOldHostName, Constants.strNewHostName);
	         	// _id keeps counting across all four sections, so row ids are unique in the whole
	         	// result.
	         	int _id = 0;
	         	//TRACKS
	                ArrayList<String[]> arrTracks = null;
	                try {
	                	JSONObject jsonResponse = new JSONObject(strResponse);
	                	JSONArray responseList = jsonResponse.getJSONArray("TRACKS");
	                	arrTracks = new ArrayList<String[]>(responseList.length());
	                	String[] strTrackTitle = null;
	                	for(int j=0; j<responseList.length(); j++){
	                		JSONObject obj = responseList.getJSONObject(j);
	                		//video tracks are skipped
	                		if(obj.optString("trackiduri").contains(".mp4")){
	                			continue;
	                		}
							// Track row layout: [0] id, [1] title, [2] artist, [3] small image,
							// [4] stream URL, [5] duration, [6] large image, [7] empty, [8]
							// trackid.
							String strTrack[] = new String[11];
							strTrack[0] = _id + "";
							strTrack[2] = obj.optString("artistname").replace("##","\"");
							String strTemp = obj.optString("trackiduri");
							String Songurl=Constants.strBaseUrl+Constants.STREAM_QALITY+"K/"+strTemp.substring(strTemp.lastIndexOf("/")+1, strTemp.length());
							strTrack[4] = Songurl;
							strTrack[5] = obj.optString("duration");
							// Tracks missing either image are skipped without taking an id.
							if (obj.optString("imageuri1").equalsIgnoreCase("") || obj.optString("imageuri2").equalsIgnoreCase("")) {
								continue;
							}

							String[] strImageUris = getImageUriAsPerSizes(obj.optString("imageuri1"), obj.optString("imageuri2"));
							strTrack[3] = getFormedImageUri(strImageUris[0]);
							strTrack[6] = getFormedImageUri(strImageUris[1]);
							strTrack[7] = "";
							strTrack[8] = obj.optString("trackid");
							strTrack[1] = obj.optString("formaltitle").replace("##", "\"").replace("%22", "\"");
							// The first kept track allocates a title array as long as the whole
							// list, and titles are stored at their source index j. A later title
							// that matches a stored one, ignoring case, is dropped but still takes
							// an id.
							if(strTrackTitle == null){
								strTrackTitle = new String[responseList.length()];
								strTrackTitle[j] = obj.optString("formaltitle").replace("##", "\"").replace("%22", "\"");
								arrTracks.add(strTrack);
							}else{
								boolean bRepeat = CheckArtistisRepeat(strTrackTitle, obj.optString("formaltitle").replace("##", "\"").replace("%22", "\""));
								if(!bRepeat){
									strTrackTitle[j] = obj.optString("formaltitle").replace("##", "\"").replace("%22", "\"");
									arrTracks.add(strTrack);
								}
							}
							_id++;
	                	}
				
	                }catch(JSONException e){
	                	e.printStackTrace();
	                }
	                // A section whose key is missing adds null. The order is always tracks,
	                // albums, artists, playlists.
	                retArrayList.add(arrTracks);
	                //ALBUM
	                ArrayList<String[]> arrAlbums = null;
	                try {
	                	JSONObject jsonResponse = new JSONObject(strResponse);
	                	JSONArray responseList = jsonResponse.getJSONArray("ALBUM");
	                	arrAlbums = new ArrayList<String[]>(responseList.length());
						
	                	String[] strAlbumTitle = null;
	                	for(int j=0; j<responseList.length(); j++){
	                		JSONObject obj = responseList.getJSONObject(j);
							// Album row: [1] title, [2] artist, [3] image, [4] albumid, [5] to [7]
							// grid.
							String strTrack[] = new String[11];
							strTrack[0] = _id + "";
							strTrack[2] = obj.optString("artistname").replace("##","\"").replace("%22", "\"");
							strTrack[3] = getFormedImageUri(obj.optString("imageuri1"));
							strTrack[4] = obj.optString("albumid");
							strTrack[5] = obj.optString("grid");
							strTrack[6] = obj.optString("grid");
							strTrack[7] = obj.optString("grid");
							strTrack[1] = obj.optString("displaytitle").replace("##", "\"").replace("%22", "\"");
							if(strAlbumTitle == null){
								strAlbumTitle = new String[responseList.length()];
								strAlbumTitle[j] = obj.optString("displaytitle").replace("##", "\"").replace("%22", "\"");
								arrAlbums.add(strTrack);
							}else{
								boolean bRepeat = CheckArtistisRepeat(strAlbumTitle, obj.optString("displaytitle").replace("##", "\"").replace("%22", "\""));
								if(!bRepeat){
									strAlbumTitle[j] = obj.optString("displaytitle").replace("##", "\"").replace("%22", "\"");
									arrAlbums.add(strTrack);
								}
							}
							_id++;
	                	}
	                }catch(JSONException e){
	                	e.printStackTrace();
	                }
	                retArrayList.add(arrAlbums);
	                //ARTIST
	                ArrayList<String[]> arrArtist = null;
	                try {
	                	JSONObject jsonResponse = new JSONObject(strResponse);
	                	JSONArray responseList = jsonResponse.getJSONArray("ARTIST");
	                	arrArtist = new ArrayList<String[]>(responseList.length());
	                	String[] strArtistName = null;
	                	for(int j=0; j<responseList.length(); j++){
	                		JSONObject obj = responseList.getJSONObject(j);
							// Artist row: [1] name, [2] empty, [3] image, [4] to [7] artistid;
							// duplicates are dropped by name.
							String strTrack[] = new String[11];
							strTrack[0] = _id + "";
							strTrack[2] = "";
							strTrack[3] = getFormedImageUri(obj.optString("imageuri1"));
							strTrack[4] = obj.optString("artistid");
							strTrack[5] = obj.optString("artistid");
							strTrack[6] = obj.optString("artistid");
							strTrack[7] = obj.optString("artistid");
							strTrack[1] = obj.optString("artistname").replace("##", "\"").replace("%22", "\"");
							if(strArtistName == null){
								strArtistName = new String[responseList.length()];
								strArtistName[j] = obj.optString("artistname").replace("##", "\"").replace("%22", "\"");
								arrArtist.add(strTrack);
							}else{
								boolean bRepeat = CheckArtistisRepeat(strArtistName, obj.optString("artistname").replace("##", "\"").replace("%22", "\""));
								if(!bRepeat){
									strArtistName[j] = obj.optString("artistname").replace("##", "\"").replace("%22", "\"");
									arrArtist.add(strTrack);
								}
							}
							_id++;
	                	}
	                }catch(JSONException e){
	                	e.printStackTrace();
	                }
	                retArrayList.add(arrArtist);
	  	
	                
	                // PLAYLISTNAME
	                ArrayList<String[]> arrPlaylist = null;
					try {
						JSONObject jsonResponse = new JSONObject(strResponse);
						JSONArray responseList = jsonResponse.getJSONArray("PLAYLISTNAME");
						arrPlaylist = new ArrayList<String[]>(responseList.length());
						String[] strPlaylistName = null;
						for(int j=0; j<responseList.length(); j++){
							JSONObject obj = responseList.getJSONObject(j);
							// Playlist row puts playlist_id at [3] and the image at [4], the
							// reverse of the other sections.
							String strTrack[] = new String[11];
							strTrack[0] = _id + "";
							strTrack[2] = "";
							strTrack[3] = obj.optString("playlist_id");
							strTrack[4] = getFormedImageUri(obj.optString("playlist_song_image"));
							strTrack[5] = obj.optString("playlist_id");
							strTrack[6] = obj.optString("playlist_id");
							strTrack[7] = obj.optString("playlist_id");
							// Playlist names only turn "##" back into quotes; "%22" is left as is.
							strTrack[1] = obj.optString("playlist_name").replace("##", "\"");
							
							if(strPlaylistName == null){
								strPlaylistName = new String[responseList.length()];
								strPlaylistName[j] = obj.optString("playlist_name").replace("##", "\"");
								arrPlaylist.add(strTrack);
							}else{
								boolean bRepeat = CheckPlaylistisRepeat(strPlaylistName, obj.optString("playlist_name").replace("##", "\""));
								if(!bRepeat){
									strPlaylistName[j] = obj.optString("playlist_name").replace("##", "\"");
									arrPlaylist.add(strTrack);
								}
							}
							_id++;
	                	}
	                }catch(JSONException e){
	                	e.printStackTrace();
	                }
	                retArrayList.add(arrPlaylist);
		
		return retArrayList;
	}

	/**
	 * Linear scan that ignores null slots, which are left by skipped or duplicate entries, and
	 * compares ignoring case.
	 */
	private boolean CheckArtistisRepeat(String[] arrrArtistName, String artistName) {
		boolean bRepeat = false;
		for (int i = 0; i < arrrArtistName.length; i++) {
			if(arrrArtistName[i] != null){
				if(arrrArtistName[i].equalsIgnoreCase(artistName)){
					bRepeat = true;
					return bRepeat;
				}
			}
		}
		return bRepeat;
	}
	
	/**
	 * Same case-insensitive scan over the playlist names stored so far.
	 */
	private boolean CheckPlaylistisRepeat(String[] arrrPlaylistName, String playlistName) {
		boolean bRepeat = false;
		for (int i = 0; i < arrrPlaylistName.length; i++) {
			if(arrrPlaylistName[i] != null){
				if(arrrPlaylistName[i].equalsIgnoreCase(playlistName)){
					bRepeat = true;
					return bRepeat;
				}
			}
		}
		return bRepeat;
	}


	public String[][] saveNotification(	ArrayList<String[][]> arrNotiResponse,	Context context) {
		String[][] strNotiData = null;
		if (arrNotiResponse != null) {
			// Fifteen columns per notification. Rows for notifications already stored stay null.
			strNotiData = new String[arrNotiResponse.size()][15];
			
				for (int j = 0; j <= arrNotiResponse.size() - 1; j++) {
					final String[][] strRecords = arrNotiResponse.get(j);
					if (strRecords != null) {

						DataBaseHelper dbh = DataBaseHelper
								.getSingleTonDatabase(context);
						Dao<NotificationTable, Integer> noti_dao = dbh
								.getNotificationTableDao();
						
						try {
							List<NotificationTable> list = noti_dao.queryForEq(
									"noti_id", getValueofRecord(strRecords,
											"NotificationId"));
							// Only notifications whose id is not yet in the table are written.
							if (list.size() <= 0) {
								NotificationTable notiTable = new NotificationTable();
								strNotiData[j][Constants.NOTI_ID]= getValueofRecord(strRecords,"NotificationId");
								strNotiData[j][Constants.NOTI_ITEM_ID]= getValueofRecord(strRecords,"ItemId");
								strNotiData[j][Constants.NOTI_ITEM_TYPE]= getValueofRecord(strRecords,"ItemType");
								strNotiData[j][Constants.NOTI_TITLE]= getValueofRecord(strRecords,"NotificationTitle");
								strNotiData[j][Constants.NOTI_DESCRIPTION]= getValueofRecord(strRecords,"NotificationDescription");
								strNotiData[j][Constants.NOTI_IMG]= getValueofRecord(strRecords,"imageuri");
								
								notiTable.setNotificationTitle(strNotiData[j][Constants.NOTI_TITLE]);
								notiTable.setNotificationDescription(strNotiData[j][Constants.NOTI_DESCRIPTION]);
								notiTable.setNotificationItem_id(strNotiData[j][Constants.NOTI_ITEM_ID]);
								notiTable.setNotificationItem_type(strNotiData[j][Constants.NOTI_ITEM_TYPE]);
								// A non-numeric "NotificationId" throws NumberFormatException. The
								// catch only handles SQLException, so this exception ends the
								// method.
								notiTable.setNotificationid(Integer.parseInt(strNotiData[j][Constants.NOTI_ID]));
								notiTable.setImageUri(strNotiData[j][Constants.NOTI_IMG]);
								noti_dao.createOrUpdate(notiTable);
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
				}
			}
		}
		return strNotiData;
	}

	public boolean validateUserDetails(
			ArrayList<String[][]> arrUserDetailsList, String fNameLname) {
		boolean bValidate = false;
		String[] usrDetails;
		if (arrUserDetailsList != null) {
			// fNameLname must look like "First,Last"; without a comma, usrDetails[1] throws
			// ArrayIndexOutOfBoundsException.
			usrDetails = fNameLname.split(",");
			for (int k = 0; k < arrUserDetailsList.size(); k++) {
				final String[][] strRecords = arrUserDetailsList.get(k);
				if (getValueofRecord(strRecords, "FirstName").equalsIgnoreCase(
						usrDetails[0])
						&& getValueofRecord(strRecords, "LastName")
								.equalsIgnoreCase(usrDetails[1])) {
					bValidate = true;
					// Every record whose first and last name both match, ignoring case, logs
					// "User_SignUp".
					FlurryAgent.logEvent("User_SignUp");
				}

			}
		}
		return bValidate;
	}

	public void parseAdActivation(ArrayList<String[][]> arrAdActivation) {
		int iActivationDays;
		int iAdFreePeriod;
		if (arrAdActivation != null) {
			for (int k = 0; k < arrAdActivation.size(); k++) {
				final String[][] strRecords = arrAdActivation.get(k);
					// A missing key yields " " and throws NumberFormatException.
					iActivationDays = Integer.parseInt(getValueofRecord(strRecords, "activedays"));
					iAdFreePeriod = Integer.parseInt(getValueofRecord(strRecords, "adfreeperiod"));
					// When active days reach the ad-free period, ads are enabled and saved to
					// preferences. Otherwise validDays holds the days left; for example, 10 active
					// days of a 30-day period give 20 and ads are disabled.
					if(iActivationDays>=iAdFreePeriod){
					Constants.bisAdEnabled=true;
					SharedPreferences.Editor editor=Constants.sharedPreferences.edit();
					editor.putBoolean("bisAdEnabled", true);				
					editor.commit();
					 FlurryAgent.onStartSession(SplashActivity.context, "YOUR_FLURRY_API_KEY");
					 FlurryAgent.logEvent("AdEnabled");
					}else{
						Constants.validDays=iAdFreePeriod-iActivationDays;
						Constants.bisAdEnabled=false;
						SharedPreferences.Editor editor=Constants.sharedPreferences.edit();
						editor.putBoolean("bisAdEnabled", false);				
						editor.commit();
					}

			}
		}
	
		
	}
	
	
	
	
		public boolean validateReedemption_Voucher(ArrayList<String[][]> arrVoucherDetailsList, String strVoucherCode, String strClientName,Context context) {
		
		boolean bValidate=false;
		if(arrVoucherDetailsList!=null){
			for (int k = 0; k < arrVoucherDetailsList.size(); k++) {
				final String[][] strRecords = arrVoucherDetailsList.get(k);
					
				
				// Returns true if any record with a matching ClientName, ignoring case, has an
				// "IMEI" equal to the literal "null" or to this device's IMEI.
				if(getValueofRecord(strRecords,"ClientName").equalsIgnoreCase(strClientName)){
							 if(getValueofRecord(strRecords,"IMEI").equalsIgnoreCase("null") ){
									bValidate=true;
							}else if(getValueofRecord(strRecords,"IMEI").equalsIgnoreCase(Utilities.getIMEINumber(context))){
										bValidate=true;
							}

				}

		}
	}
		return bValidate;
}
}
