/*
 * Runs the home screen: a carousel of banners above a list of program items (songs, videos, albums
 * or artists) chosen from Constants.astrListTitle. The arrow buttons step between lists. A banner,
 * album or artist click fetches rows on a worker thread through ReemParser, falls back to the
 * local database, and posts to a Handler that swaps the rows into the list on the UI thread. The
 * field data holds the shown rows and is read by the click handlers, Play All and
 * addSongToPlaylist. onCreateView must find the views before onStart fills them, and onStart only
 * loads while data is still null.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import in.white.sony.activebeats.util.CoverFlow;
import in.white.sony.activebeats.util.CustomAdapter;
import in.white.sony.activebeats.util.SongListAdapter;
import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.LoginTable;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as the list's item-click listener and as the touch listener of both arrow buttons and the
 * right-button wrapper; touch-downs on the arrows are passed on to onClick.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Static, so it refers to the carousel of the most recently created instance, assigned in
	 * onCreateView.
	 */
	public static CoverFlow coverFlow;
	/**
	 * Index last reported by the carousel's selection listener; a banner click reads the banner's
	 * image path from this row of Constants.banner_Data.
	 */
	public static int cover_position = 0;

	/**
	 * Index into Constants.astrListTitle of the list on screen; onClick steps it and wraps at both
	 * ends.
	 */
	public static int iPosition = 0;
	/**
	 * Set by setListType from the list's type string and forced by the banner and artist loads; it
	 * picks the adapter type in SetListViewAdapter and the branch taken in onItemClick.
	 */
	public static int iListItemType = 0;
	/**
	 * Becomes 1 when the fragment pauses or a banner, album or artist list replaces the home list,
	 * and 0 on resume or in onStart; every reset to 0 is followed by a notify on slideShow.
	 */
	public static int handlerWait = 0;
	/**
	 * Monitor notified when handlerWait returns to 0, waking one thread waiting on it, if any.
	 */
	public static Object slideShow = new Object();

	public  static Object artistAlbumToken = new Object();
	ProgressDialog progressDialog;

	public static TextView tv_listTitle;
	/**
	 * Refreshed on every getCount call of the carousel adapter.
	 */
	public static boolean isBannerdataNull = true;
	LinearLayout ll_btn_right;
	LinearLayout ll_homeCoverflowWrapper;
	LinearLayout ll_main_holder_Coverflow;
	String strListTitle = "Top Videos";
	public SongListAdapter listAdapter;
	public static ListView lv_SongList;
	public boolean bClickOnBanner = false;
	public boolean bFirstTimeLoad = true;

	public int select_list;
	public int noti_item_id;
	/**
	 * Rows of the shown list, each a String[] indexed by the Constants column numbers; replaced by
	 * list switches and background loads.
	 */
	public String[][] data = null;
	/**
	 * Snapshot of the last song rows, handed to the playlist screen by addSongToPlaylist when
	 * Constants.iList_Download is 2 or 3.
	 */
	public String[][] download_data = null;
	/**
	 * Copy of Constants.banner_Data made in onStart; ImageAdapter reads id from column 0, image
	 * path from 1 and title from 2.
	 */
	public String[][] bannerdata = null;

	Context cContext;
	ReemParser parser;
	ArrayList<String[][]> arrBannerSongs;
	ArrayList<String[][]> arrAlbumSongs;
	RelativeLayout album_details_layout;
	TextView album_primary_bold_text;
	TextView album_secondary_lite_text;
	ImageView albumImage;
	String strBanner_title, strBanner_id;
	public ImageButton album_btnPlayAll;
	ProgressBar progressBar;
	public static AlertDialog alertDialog;
	View layoutSeperator;
	String strTitle = "";
	public String strArtistImagePath = null;
	/**
	 * Set to 1 before a loader thread starts and decremented by that thread; SetListViewAdapter
	 * polls it until it reaches 0.
	 */
	int iThreadCount = 0;
	/**
	 * Banner songs saved by the last banner fetch; the banner handler prefers these over the
	 * database.
	 */
	String[][] strBannerSongs = null;
	/**
	 * Set by onItemClick before an artist load and cleared by the load's handler, so a second
	 * click is ignored meanwhile.
	 */
	public boolean bClickArtist = false;
	/**
	 * Same guard for album loads, cleared by the GetAlbumSongs handler.
	 */
	public boolean bClickAlbum = false;
	/**
	 * Held true while onClick switches lists and released once the new list and title are set.
	 */
	boolean clickBeingProcessed = false;
	public String[] albumDetails1;

	View view;

	/**
	 * Raw server records for the last artist; the artist handler shows albums only when this is
	 * non-null.
	 */
	ArrayList<String[][]> arrArtistAlbum;
	ImageButton btnLeft;
	ImageButton btnRight;

	/**
	 * Finds all views, reads the notification arguments, copies the app database into the cache
	 * folder and, on the first entry after login, shows the intro dialog and may open
	 * registration; lists and banners are filled later in onStart.
	 */
	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		cContext = MainActivity.cContext.getApplicationContext();
		// The fragment must be created with arguments; getInt returns 0 for a missing key, so 0
		// means "not opened from a notification".
		if (this.getArguments().getInt("from_noti") != 0) {
			select_list = this.getArguments().getInt("from_noti");
		}
		// onStart loads the album with this id when from_noti was non-zero.
		if (this.getArguments().getInt("noti_item_id") != 0) {
			noti_item_id = this.getArguments().getInt("noti_item_id");
		}

		view = inflater.inflate(R.layout.main, container, false);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		coverFlow = (CoverFlow) view.findViewById(R.id.coverflow);
		lv_SongList = (ListView) view.findViewById(R.id.pulltorefreshlistview1);
		btnLeft = (ImageButton) view.findViewById(R.id.btnLeft);
		btnRight = (ImageButton) view.findViewById(R.id.btnRight);
		ll_main_holder_Coverflow = (LinearLayout) view.findViewById(R.id.main_holder_Coverflow);
		ll_homeCoverflowWrapper = (LinearLayout) view.findViewById(R.id.homeCoverflowWrapper);
		ll_btn_right = (LinearLayout) view.findViewById(R.id.ll_btn_right);

		album_details_layout = (RelativeLayout) view.findViewById(R.id.album_details_layout);
		albumImage = (ImageView) view.findViewById(R.id.albumImage);
		album_primary_bold_text = (TextView) view.findViewById(R.id.primary_bold_text);
		album_secondary_lite_text = (TextView) view.findViewById(R.id.secondary_lite_text);
		album_btnPlayAll = (ImageButton) view.findViewById(R.id.btnPlayAll);
		tv_listTitle = (TextView) view.findViewById(R.id.tv_listTitle);

		layoutSeperator = view.findViewById(R.id.layoutseperatorview);
		// The separator is hidden again as soon as a banner, album or artist list replaces the
		// home list.
		layoutSeperator.setVisibility(View.VISIBLE);
		MainActivity.mainPlayerDrawer.setVisibility(View.GONE);

		// The scrolling cache is turned off only for song lists.
		if (iListItemType == Constants.iSongList) {
			lv_SongList.setScrollingCacheEnabled(false);
		}

		lv_SongList.setOnItemClickListener(this);
		btnLeft.setOnTouchListener(this);
		btnRight.setOnTouchListener(this);
		ll_btn_right.setOnTouchListener(this);

		coverFlow.setAnimationCacheEnabled(false);

		// Copies the database file named sonywhite_sonyjive.db into the cache folder as
		// HomeFragment.db, on every view creation.
		CommonMethods.copyFile(MainActivity.cContext.getDatabasePath("sonywhite_sonyjive.db").getAbsolutePath(),
				Constants.ApplicationCachePath + "/HomeFragment.db");

		// Download mode 0 means no list is loaded yet; the loaders set it to 1, 2 or 3.
		Constants.bSearchViewItemClick = false;
		Constants.bInsearchFragment = false;
		Constants.iList_Download = 0;
		
		// The sliding player is shown only when songs are already queued.
		if (Constants.player_queue.size() > 0) {
			((Activity) MainActivity.cContext).findViewById(R.id.slidingPlayerContainer).setVisibility(View.VISIBLE);
		}
		
		// The intro shows while Constants.imgbtn1 is 0; a weight of 0 from getUserWeight, meaning
		// none could be read, also opens registration with FromSettingDrawer set.
		if (Constants.fromLoginActivity && Constants.imgbtn1 == 0) {
			DisplayAlert(MainActivity.cContext);
			if(getUserWeight() == 0){
				Intent i = new Intent(MainActivity.cContext,RegistrationActivity.class);
				Constants.FromSettingDrawer = true;
				startActivity(i);
			}
			Constants.imgbtn1 = 1;
		} 

		// Runs before onStart sets the list title, so this stores the title text the layout starts
		// with.
		Constants.playListName = tv_listTitle.getText().toString();
		return view;

	}

	/**
	 * Loads the banners and the current program list the first time the
	 * fragment is started.
	 */

	@Override
	public void onStart() {

		super.onStart();
		// When the instance keeps its rows, for example on returning from another screen, the
		// whole setup below is skipped.
		if (data == null) {

			String str_iPosition = this.getArguments().getString("iPosition");

			if (str_iPosition != null) {
				iPosition = 0;
			} else {
				iPosition = 0;
			}
			// Blocks for at most 200 ms, or less if another thread notifies
			// SplashActivity.syncToken first, before the banner data is read.
			synchronized (SplashActivity.syncToken) {
				try {
					SplashActivity.syncToken.wait(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// If the static banner data is missing it is loaded from the database first;
			// bannerdata stays null when that also yields nothing, and the carousel then has 0
			// items.
			if (Constants.banner_Data == null) {
				CommonMethods.GetBannerListFromDatabase(cContext);
				if (Constants.banner_Data != null) {
					// Arrays.copyOf copies only the outer array, so the banner rows stay shared
					// with Constants.banner_Data.
					bannerdata = Arrays.copyOf(Constants.banner_Data, Constants.banner_Data.length);
				}
			} else {
				bannerdata = Arrays.copyOf(Constants.banner_Data, Constants.banner_Data.length);
			}

			// Built here but attached only after the list is set up, near the end of this block.
			ImageAdapter coverImageAdapter = new ImageAdapter(MainActivity.cContext);

			coverFlow.setSelection(0, true);
			setupListeners(coverFlow);

			// Title and type come from row iPosition; a null type leaves iListItemType as it was.
			strListTitle = Constants.astrListTitle[iPosition][Constants.LIST_TITLE];
			tv_listTitle.setText(strListTitle);
			String strListType = Constants.astrListTitle[iPosition][Constants.LIST_ITEM_TYPE];
			if (strListType != null) {
				setListType(strListType);
			}
			// Restores an artist's album list saved by the GetArtistAlbums handler, shown with
			// adapter type 2, then clears the saved copies and moves to the artist album state so
			// the next click opens album songs.
			if (Constants.iArtistState == Constants.ON_ARTIST_ALBUM_SONG_SCREEEN
					&& MainActivity.astrArtistAlbum != null) {
				Constants.iCurrentList = Constants.iAlbumList;
				data = Arrays.copyOf(MainActivity.astrArtistAlbum, MainActivity.astrArtistAlbum.length);
				ll_main_holder_Coverflow.setVisibility(View.GONE);
				ll_homeCoverflowWrapper.setVisibility(View.GONE);
				listAdapter = new SongListAdapter(MainActivity.cContext, MainActivity.astrArtistAlbum, strListTitle, 2);
				lv_SongList.setAdapter(listAdapter);
				String strImagePath = "";
				// A single space marks "no image"; otherwise the name is kept with its leading
				// slash, so an URI ending in /x/a.jpg yields /a.jpg.
				if (!MainActivity.arrArtist_detials[Constants.IMAGE_URI].equalsIgnoreCase(" ")) {
					strImagePath = MainActivity.arrArtist_detials[Constants.IMAGE_URI]
							.substring(MainActivity.arrArtist_detials[Constants.IMAGE_URI].lastIndexOf('/'));
				}
				String strBitMapPath = Constants.ApplicationCachePath + "/albumThumbnails" + File.separator
						+ strImagePath;
				albumImage.setImageBitmap(BitmapFactory.decodeFile(strBitMapPath));
				MainActivity.arrArtist_detials = null;
				MainActivity.astrArtistAlbum = null;
				Constants.iArtistState = Constants.ON_ARTIST_ALBUM_SCREEEN;
			} else {
				// Album and artist states that were set are moved back to their main-screen values
				// before the program list loads.
				Constants.bSongs_Loaded = false;
				if (Constants.iArtistState != 0) {
					Constants.iArtistState = Constants.ON_ARTIST_MAIN_SCREEEN;
				}

				if (Constants.iAlbumState != 0) {
					Constants.iAlbumState = Constants.ON_MAIN_SCREEEN;
				}

				SetListViewAdapter(iPosition);

			}
			// Opened from a notification: album details are fetched by noti_item_id and, if found,
			// its songs load; the streaming report is sent only when bisFromLaunge is set, and its
			// failure does not stop the load.
			if (select_list != 0) {

				albumDetails1 = getAlbumDetails(noti_item_id);
				if (albumDetails1 != null) {
					
					 try { 
						if(Constants.bisFromLaunge)
						 CommonMethods.updateStreamingOnServer(0, albumDetails1[Constants.ALBUM_TITLE], 1, MainActivity.cContext); 
					} catch
					 (Exception e) { e.printStackTrace(); }
					 
					Constants.bisFromLaunge =false;
					select_list = 0;	 
					GetAlbumSongs(albumDetails1);
				}
			}

			// Appends every row not already queued to Constants.player_queue and the stored queue;
			// playback of the first row starts only when a media player exists and is idle, and if
			// that row is already the current song only a toast appears.
			album_btnPlayAll.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					for (int i = 0; i < data.length; i++) {
						if (!CommonMethods.CheckSongExistsinPlayerQueue(data[i])) {
							Constants.player_queue.add(data[i]);
							CommonMethods.addtoPlayerQue(cContext, data[i]);
						}
					}
					Toast.makeText(cContext, "Player queue updated", Toast.LENGTH_LONG).show();
					if (GenericOnTouchListner.mediaPlayer != null && !GenericOnTouchListner.mediaPlayer.isPlaying()) {
						CommonMethods.setBackgroundImage(v, data[0][Constants.IMAGE_URI2], v.getContext());
						if (Constants.strCurrentSong_URL.equalsIgnoreCase(data[0][Constants.SONG_URI].toString())) {
							Toast.makeText(cContext, "Song is playing currently", Toast.LENGTH_SHORT).show();
						} else {
							SetCurrentSong(0);
							MainActivity.firePlayButtonTouch(data[0][Constants.SONG_URI].toString());
						}
					}
				}
			});
			
			lv_SongList.setPadding(0, 0, 0, 0);
			// Bottom padding leaves room for the player drawer only while it is visible.
			int paddingBottom = (int) this.getResources().getDimension(R.dimen.padding_bottom_General);
			if(MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE)
				lv_SongList.setPadding(0, 0, 0, paddingBottom);
			
				// Attaching the adapter fills the carousel; handlerWait then goes to 0 and a
				// waiter on slideShow is woken.
				coverFlow.setAdapter(coverImageAdapter);
				handlerWait = 0;
				synchronized (slideShow) {
					slideShow.notify();
				}
		}

	}

	/**
	 * Matches the type string without regard to case; an unknown string leaves iListItemType
	 * unchanged, though the menus are turned off in every case.
	 */
	private void setListType(String strListType) {
		CommonMethods.turnOffAllMenus();
		if (strListType.equalsIgnoreCase("song")) {
			iListItemType = Constants.iSongList;
		} else if (strListType.equalsIgnoreCase("album")) {
			iListItemType = Constants.iAlbumList;
		} else if (strListType.equalsIgnoreCase("artist")) {
			iListItemType = Constants.iArtistsList;

		} else if (strListType.equalsIgnoreCase("video")) {
			iListItemType = Constants.iVideoSongList;
		}
	}

	/**
	 * Shows the program list at position: waits until Constants.astrProgramListSong has entries,
	 * takes that entry as data, picks the adapter type from iListItemType and, when no rows are
	 * found, reads them from the database by strTitle on a worker thread while polling.
	 */
	private void SetListViewAdapter(int position) {
		// Polls every 100 ms until another thread has filled the program list; the caller blocks
		// until then.
		while (Constants.astrProgramListSong == null || Constants.astrProgramListSong.size() == 0) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Both states go to 0 so only the album and artist branches below mark a main screen
		// again.
		Constants.iAlbumState = 0;
		Constants.iArtistState = 0;
		data = null;

		lv_SongList.setAdapter(null);
		// A position past the end leaves data null, which sends control to the database path
		// further down.
		if (Constants.astrProgramListSong.size() > position) {
			progressBar.setVisibility(View.VISIBLE);
			lv_SongList.setVisibility(View.GONE);
			lv_SongList.setAdapter(null);

			if (bFirstTimeLoad) {
			}

			progressBar.setVisibility(View.GONE);
			lv_SongList.setVisibility(View.VISIBLE);
			data = Constants.astrProgramListSong.get(position);

		}

		// From here on, position holds the list adapter type for the current list item type
		if (iListItemType == Constants.iSongList) {
			// If iListItemType matches none of the four kinds, position keeps the list index and
			// that index is passed as the adapter type.
			position = 1;
		} else if (iListItemType == Constants.iAlbumList) {
			position = 2;
			Constants.iAlbumState = Constants.ON_MAIN_SCREEEN;
		} else if (iListItemType == Constants.iArtistsList) {
			position = 3;
			Constants.iArtistState = Constants.ON_ARTIST_MAIN_SCREEEN;
		} else if (iListItemType == Constants.iVideoSongList) {
			position = 0;
		}

		if (data != null) {
			((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			if (strListTitle == null) {
				strListTitle = "";
			}

			// Only song lists (type 1) take a download snapshot and set download mode 1.
			if (position == 1) {
				download_data = Arrays.copyOf(data, data.length);
				Constants.iList_Download = 1;
			}
			listAdapter = new SongListAdapter(MainActivity.cContext, data, strListTitle, position);

			lv_SongList.setClickable(true);
			// The adapter is detached and the views invalidated before the new adapter is set, so
			// no stale rows are drawn.
			lv_SongList.setAdapter(null);
			lv_SongList.invalidateViews();
			lv_SongList.invalidate();
			lv_SongList.setAdapter(listAdapter);
			view.invalidate();
			coverFlow.invalidate();

		} else {

			// strTitle holds the title set by onClick or onItemClick, and is empty before either
			// has run.
			iThreadCount = 1;
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					data = CommonMethods.getProgramSongListFromDatabase(strTitle);

					iThreadCount--;
				}
			});
			thread.start();

			// The caller waits here, in 100 ms steps, until the worker has stored its result in
			// data.
			while (iThreadCount != 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (data != null) {
				listAdapter = new SongListAdapter(MainActivity.cContext, data, strListTitle, position);
				lv_SongList.setAdapter(listAdapter);
			} else {
				// With no rows at all the list is cleared and a toast asks the user to wait.
				lv_SongList.setAdapter(null);
				Toast.makeText(MainActivity.cContext,
						"Internet connection is slow. Items are getting loaded. Request to wait.", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	/**
	 * To set the Coverflow listeners
	 */
	private void setupListeners(CoverFlow mCoverFlow) {

		// A click is ignored while bClickOnBanner is set; the banner handler clears it. The tag is
		// the "id,title" string set by ImageAdapter, and the image path comes from the row at
		// cover_position.
		mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (!bClickOnBanner) {
					MainActivity.mSearchView.setIconified(true);
					handlerWait = 1;
					bClickOnBanner = true;
					DisplayBannerSongs(view.getTag().toString(), Constants.banner_Data[cover_position][1]);
					iListItemType = Constants.iSongList;
				}
			}
		});
		// Only records the selected index; nothing else reacts to selection.
		mCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				cover_position = position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Loads the albums of the given artist in the background and shows them
	 * in the list when done.
	 * 
	 * @param strArtistData
	 * @return always {@code false}
	 */
	protected boolean GetArtistAlbums(final String[] strArtistData) {
		// Called from onItemClick once the network check and the bClickArtist guard have passed.
		layoutSeperator.setVisibility(View.GONE);
		// Only the first artist's details are kept until onStart clears them after restoring the
		// album list.
		if (MainActivity.arrArtist_detials == null) {
			MainActivity.arrArtist_detials = strArtistData;
		}

		// Indeterminate and not cancelable, so it stays up until the handler dismisses it.
		progressDialog = ProgressDialog.show(
				MainActivity.cContext,
				"Getting Albums for " + strArtistData[Constants.ARTIST_TITLE].toString(),
				"Please wait....",
				true,
				false);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		// Created on the calling UI thread, so handleMessage runs there even though the worker
		// posts the message.
		Handler handler_artistalbum = new Handler() {
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				bClickArtist = false;
				String[][] data1 = Arrays.copyOf(data, data.length);
				// Albums count as found when the server records are non-null, even when the rows
				// came from the database fallback; they are shown with adapter type 2 and saved
				// for onStart.
				if (arrArtistAlbum != null) {
					MainActivity.astrArtistAlbum = data;
					strArtistImagePath = "";
					if (!strArtistData[Constants.IMAGE_URI].equalsIgnoreCase(" "))
						strArtistImagePath = strArtistData[Constants.IMAGE_URI].substring(strArtistData[Constants.IMAGE_URI]
								.lastIndexOf('/'));
					ll_main_holder_Coverflow.setVisibility(View.GONE);
					ll_homeCoverflowWrapper.setVisibility(View.GONE);
					String strArtistBitMapPath = Constants.ApplicationCachePath + "/albumThumbnails" + File.separator
							+ strArtistImagePath;
					albumImage.setImageBitmap(BitmapFactory.decodeFile(strArtistBitMapPath));

					listAdapter = new SongListAdapter(MainActivity.cContext, data, strListTitle, 2);
					lv_SongList.setAdapter(listAdapter);

					Constants.iCurrentList = Constants.iAlbumList;
					Constants.iArtistState = Constants.ON_ARTIST_ALBUM_SCREEEN;
					iListItemType = Constants.iAlbumList;
					handlerWait = 1;

				} else {
					Toast.makeText(cContext, "No Albums for Artist", Toast.LENGTH_LONG).show();
					data = Arrays.copyOf(data1, data1.length);
				}
			}

		};

		iThreadCount = 1;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Looper.prepare attaches a message queue to this worker thread before the parser
				// runs.
				Looper.prepare();
				parser = new ReemParser();
				// The artist title is sent between '%' wildcards, next to the artist id.
				arrArtistAlbum = parser.getRecord(ReemConstants.getArtistAlbum + strArtistData[Constants.ARTIST_ID]
						+ "&m::p4='%" + strArtistData[Constants.ARTIST_TITLE] + "%'", cContext);
				// When saving yields null the albums are read from the database by artist id; data
				// is replaced only by a non-empty result, otherwise the previous rows remain.
				String[][] strAlbumsList = parser.saveArtistAlbum(arrArtistAlbum, cContext);

				if (strAlbumsList == null)
					strAlbumsList = CommonMethods.GetArtistsAlbumsFromDatabase(cContext, strArtistData[Constants.ARTIST_ID]);
				if (strAlbumsList != null && strAlbumsList.length != 0)
					data = Arrays.copyOf(strAlbumsList, strAlbumsList.length);

				iThreadCount--;
				// The count is decremented before the handler is told to show the result.
				handler_artistalbum.sendEmptyMessage(0);
			}
		});
		thread.start();
		// Returns as soon as the worker starts, before any album is loaded.
		return false;
	}

	/**
	 * Loads the songs of the given album in the background, falling back to
	 * the local database, and shows them in the list.
	 * 
	 * @param albumDetails
	 */
	public void GetAlbumSongs(final String[] albumDetails) {
		// Used both by album clicks and by the notification path in onStart.
		layoutSeperator.setVisibility(View.GONE);
		progressDialog = ProgressDialog.show(
				MainActivity.cContext,
				"Getting the songs ",
				"Please wait....",
				true,
				false);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		iThreadCount = 1;
		// The list shown now, put back when the album has no songs.
		final String[][] data1 = data == null ? null : Arrays.copyOf(data, data.length);
		Handler handler_albumsongs = new Handler() {
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				bClickAlbum = false;
				handlerWait = 1;
				// Success needs both the server records and some rows, which may come from the
				// database fallback; it hides the carousel, sets download mode 2 and shows songs
				// with adapter type 1.
				if (arrAlbumSongs != null && data != null) {
					ll_main_holder_Coverflow.setVisibility(View.GONE);
					ll_homeCoverflowWrapper.setVisibility(View.GONE);
					Constants.iList_Download = 2;
					// Keeps the name after the last slash, so an URI ending in /covers/a.jpg gives
					// a.jpg under albumThumbnails.
					String albumImageURL = albumDetails[Constants.IMAGE_URI].substring(albumDetails[Constants.IMAGE_URI].lastIndexOf('/') + 1);
					String strBitMapPath = Constants.ApplicationCachePath + "/albumThumbnails" + File.separator
							+ albumImageURL;

					albumImage.setImageBitmap(BitmapFactory.decodeFile(strBitMapPath));

					listAdapter = new SongListAdapter(MainActivity.cContext, data, strListTitle, 1);
					lv_SongList.setAdapter(listAdapter);
					Constants.iAlbumState = Constants.ON_ALBUM_SONG_SCREEEN;
					download_data = Arrays.copyOf(data, data.length);
					Constants.iCurrentList = Constants.iAlbumList;
					if (Constants.iAlbumState != 0) {
						Constants.iAlbumState = Constants.ON_ALBUM_SONG_SCREEEN;
					}
					// Reached through the artist flow, the artist state moves to the album-song
					// screen, which onItemClick and onStart check.
					if (Constants.iArtistState != 0) {
						Constants.iArtistState = Constants.ON_ARTIST_ALBUM_SONG_SCREEEN;
					}
				} else {
					Toast.makeText(MainActivity.cContext, "No Songs for this album", Toast.LENGTH_SHORT).show();
					// No songs: the list that was shown before the load is put back.
					data = data1;

				}
			}
		};
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				parser = new ReemParser();
				// The songs are saved with the "album" tag, and the saved rows are read back from
				// the return value.
				arrAlbumSongs = parser.getRecord(ReemConstants.getAlbumTracks + albumDetails[Constants.ALBUM_ID], cContext);
				String[][] strAlbumSongs = parser.saveSongs(arrAlbumSongs, "album", cContext);
				if (strAlbumSongs != null && strAlbumSongs.length != 0)
					data = Arrays.copyOf(strAlbumSongs, strAlbumSongs.length);
				else {
					// When the server returns no songs, the locally stored songs for the album id
					// and label code are used instead.
					data = CommonMethods.GetAlbumSongsFromDatabase(cContext, albumDetails[Constants.ALBUM_ID], albumDetails[Constants.ALBUM_LBLCLNCODE]);
				}
				handler_albumsongs.sendEmptyMessage(1);
				iThreadCount--;
			}
		});
		thread.start();
	}

	/**
	 * Shows the songs of the clicked banner, or starts the app update for the
	 * "Upgrade" banner.
	 * 
	 * @param banner_tags
	 *            banner id and title, separated by a comma
	 * @param strImagePath
	 */
	protected void DisplayBannerSongs(String banner_tags, String strImagePath) {

		// The tag "12,Workout" gives id 12 and title Workout; a title containing a comma is cut
		// there, and a tag with no comma has no index 1 and throws.
		layoutSeperator.setVisibility(View.GONE);
		strBanner_id = banner_tags.split(",")[0];
		strBanner_title = banner_tags.split(",")[1];

		// A banner titled Upgrade, in any case, starts the app update instead of loading songs.
		if (!strBanner_title.equalsIgnoreCase("Upgrade")) {

			progressDialog = ProgressDialog.show(
					MainActivity.cContext,
					"Getting the songs ",
					"Please wait....",
					true,
					false);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			// Picks the fetched banner songs, or else the database rows for the banner id; with
			// rows it shows them, otherwise it toasts when offline and restores the previous list.
			final Handler handler_bannersongs = new Handler() {

				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "Banner list", strBanner_title,
							"Banner");
					bClickOnBanner = false;
					String[][] data1 = null;
					if (data != null)
						data1 = Arrays.copyOf(data, data.length);
					if (strBannerSongs != null && strBannerSongs.length != 0) {
						data = Arrays.copyOf(strBannerSongs, strBannerSongs.length);
					} else {
						data = CommonMethods.GetBannerSongsFromDatabase(cContext, strBanner_id, "");
					}

					if (data != null && data.length > 0) {
						ll_main_holder_Coverflow.setVisibility(View.GONE);
						ll_homeCoverflowWrapper.setVisibility(View.GONE);
						String strImagePath = data[0][Constants.IMAGE_URI];

						if (strImagePath != null) {
							String temp = CommonMethods.getLocalImageUri(strImagePath);
							// The cached name runs from after the last slash through the
							// extension, so /p/cover.jpg?x=1 gives cover.jpg.
							if (strImagePath.contains(".jpeg")) {
								temp = strImagePath.substring(strImagePath.lastIndexOf("/") + 1,
										strImagePath.indexOf(".jpeg") + 5);
							} else if (strImagePath.contains(".jpg")) {
								temp = strImagePath.substring(strImagePath.lastIndexOf("/") + 1,
										strImagePath.indexOf(".jpg") + 4);
							}
							strImagePath = Constants.ApplicationCachePath + "/albumThumbnails/" + temp;

							try {
								// decodeFile returns null for a missing file, which leaves the
								// image view empty.
								Bitmap mIcon_val = BitmapFactory.decodeFile(strImagePath);
								albumImage.setImageBitmap(mIcon_val);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Mode 3 marks banner songs, so addSongToPlaylist passes download_data.
						Constants.iList_Download = 3;
						download_data = Arrays.copyOf(data, data.length);
						listAdapter = new SongListAdapter(MainActivity.cContext, data, strListTitle, 1);
						lv_SongList.setAdapter(listAdapter);

						Constants.iCurrentList = Constants.iAlbumList;

						Constants.bSongs_Loaded = true;

						handlerWait = 1;
					} else {
						if (!Utilities.isNetworkAvailable(MainActivity.cContext)) {
							Toast.makeText(MainActivity.cContext,
									"You are in offline mode. Data for this banner is not available.",
									Toast.LENGTH_SHORT).show();
						}

						if (data1 != null) {
							data = Arrays.copyOf(data1, data1.length);
						}

					}
				}
			};

			// Online, a worker fetches and saves the banner's items; offline the handler is
			// messaged directly and works only from saved data. Both paths queue the message, so
			// the handler runs after this method returns.
			if (Utilities.isNetworkAvailable(MainActivity.cContext)) {
				iThreadCount = 1;
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						String strBannersongsUri = ReemConstants.getProgramListItems + strBanner_id;
						parser = new ReemParser();
						arrBannerSongs = parser.getRecord(strBannersongsUri, cContext);
						strBannerSongs = parser.saveSongs(arrBannerSongs, "banner_songs", cContext);

						iThreadCount--;
						handler_bannersongs.sendEmptyMessage(0);
					}
				});
				thread.start();
			} else {
				handler_bannersongs.sendEmptyMessage(0);
			}

		} else {

			// Depends on the flag Constants.isAppUpdateAvailble set elsewhere; otherwise only a
			// toast appears.
			if (Constants.isAppUpdateAvailble) {

				CommonMethods.UpdateApp(MainActivity.cContext);
			}else {
				Toast.makeText(cContext, "Now app update is not available, Please update your app later",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onPause() {
		// Signals the carousel side to hold while the fragment is not in front.
		handlerWait = 1;
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Releases the hold and wakes one waiter on slideShow.
		handlerWait = 0;
		synchronized (slideShow) {
			slideShow.notify();
		}
	}

	/** Stores the song at the given position as the current song. */
	public void SetCurrentSong(int position) {
		// data must be non-null and position within range; six columns of the row go into the
		// static current-song fields.
		Constants.strCurrentSong_Name = data[position][Constants.SONG_TITILE];
		Constants.strCurrentSong_URL = data[position][Constants.SONG_URI];
		Constants.strCurrentSong_Thumbnail_URL = data[position][Constants.IMAGE_URI];
		Constants.strCurrentSong_Panel_URL = data[position][Constants.IMAGE_URI2];
		Constants.strCurrentSong_Artist_Name = data[position][Constants.ARTIST_NAME];
		Constants.strCurrentSong_Duration = data[position][Constants.SONG_DURATION];
	}

	/**
	 * Plays the clicked song list, or opens the clicked album or artist.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// After the song branch's loop this equals the number of rows, which is passed on as the
		// playlist size.
		int iCount;
		// Captured before branching; it names the playlist passed to ChooseWorkout and is the
		// lookup key in SetListViewAdapter.
		strTitle = tv_listTitle.getText().toString();

		// Song rows are played whether the list is a song list or album songs reached from an
		// album or artist.
		if (iListItemType == Constants.iSongList || Constants.iArtistState == Constants.ON_ARTIST_ALBUM_SONG_SCREEEN
				|| Constants.iAlbumState == Constants.ON_ALBUM_SONG_SCREEEN) {

			if (data != null && data[position] != null){
			if (data[position][Constants.SONG_URI] != null) {
					if(Constants.iArtistState == Constants.ON_ARTIST_ALBUM_SONG_SCREEEN || Constants.iAlbumState == Constants.ON_ALBUM_SONG_SCREEEN){
						ll_main_holder_Coverflow.setVisibility(View.GONE);
						ll_homeCoverflowWrapper.setVisibility(View.GONE);
						coverFlow.setVisibility(View.GONE);
					}
					CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "Song Program List",
							Constants.astrListTitle[iPosition][Constants.LIST_TITLE], "Song");
					int paddingBottom = (int) this.getResources().getDimension(R.dimen.padding_bottom_General);
					
					// The queue is cleared and then refilled in list order, skipping rows already
					// present, so a repeated row is queued once.
					CommonMethods.ClearPlayerQueue();
					for (iCount = 0; iCount < data.length; iCount++) {
						if (!CommonMethods.CheckSongExistsinPlayerQueue(data[iCount])) {

							Constants.player_queue.add(data[iCount]);
							CommonMethods.addtoPlayerQue(cContext, data[iCount]);
						}
				
					}
					// The list is reset with adapter type 2, as PlayAll does.
					listAdapter = new SongListAdapter(MainActivity.cContext, data, strListTitle, 2);
					lv_SongList.setAdapter(listAdapter);
					Toast.makeText(cContext, "Player queue updated", Toast.LENGTH_LONG).show();

					// Compares the first row, not the clicked one, and only toasts; the clicked
					// row becomes the current song below either way.
					if (Constants.strCurrentSong_URL.equalsIgnoreCase(data[0][Constants.SONG_URI].toString())) {
						Toast.makeText(cContext, "Song is playing currently", Toast.LENGTH_SHORT).show();
					}
						
						SetCurrentSong(position);
						CommonMethods.setBackgroundImage(parent, data[position][Constants.IMAGE_URI2], parent.getContext());
					
					/*Going to ChooseWorkout Playlist Screen*/
					
					Bundle bundle = new Bundle();
					Fragment chooseworkout  = new ChooseWorkout();
					FragmentManager fragmentManager = getFragmentManager();
					bundle.putStringArray("Playlist_Details", new String[] {strTitle,Integer.toString(iCount)});
					
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.content_frame,chooseworkout);
					// setArguments must run before the fragment is attached; it does, since the
					// transaction is committed only afterwards.
					chooseworkout.setArguments(bundle);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
					lv_SongList.invalidate();

				}
			}
		}else
		 if (iListItemType == Constants.iAlbumList || Constants.iArtistState == Constants.ON_ARTIST_ALBUM_SCREEEN) {

			CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "Album Program List",
					Constants.astrListTitle[iPosition][Constants.LIST_TITLE], "Album");
			if (!Utilities
					.isNetworkAvailable(MainActivity.cContext)) {
				CommonMethods.openNetworkAlert(MainActivity.cContext);
			} else if (!bClickAlbum) {
				bClickAlbum = true;
				MainActivity.mSearchView.setIconified(true);
				GetAlbumSongs(data[position]);

			}

		} else if (iListItemType == Constants.iArtistsList) {
			CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext, "Artist Program List",
					Constants.astrListTitle[iPosition][Constants.LIST_TITLE], "Artist");
			if (!Utilities
					.isNetworkAvailable(MainActivity.cContext)) {
				CommonMethods.openNetworkAlert(MainActivity.cContext);
			} else if (Constants.iArtistState == Constants.ON_ARTIST_MAIN_SCREEEN && !bClickArtist) {
				bClickArtist = true;
				MainActivity.mSearchView.setIconified(true);
				if (GetArtistAlbums(data[position])) {
				}

			}
		} else  {
			// Video or unknown rows get a popup menu whose items only show an offline toast.
			PopupMenu popup = new PopupMenu(getActivity(),itemView);
			popup.getMenuInflater().inflate(R.menu.singlepopup, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					Toast.makeText(getActivity(), "You are in offline mode. Kindly connect to Internet",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			});
			popup.show();
		}
	}

	/** Switches to the previous or next program list, wrapping around at the ends. */
	@Override
	public void onClick(View v) {

		// Steps iPosition with wrap-around: with 5 lists, Left at 0 goes to 4 and Right at 4 goes
		// to 0.
		String strListType = "";
		if (!clickBeingProcessed) {
			clickBeingProcessed = true;
			switch (v.getId()) {
			case R.id.btnLeft:

				if (iPosition != 0) {
					strTitle = Constants.astrListTitle[iPosition - 1][Constants.LIST_TITLE];
					strListType = Constants.astrListTitle[iPosition - 1][Constants.LIST_ITEM_TYPE];
					iPosition = iPosition - 1;
				}
				else {
					strTitle = Constants.astrListTitle[Constants.astrListTitle.length - 1][Constants.LIST_TITLE];
					strListType = Constants.astrListTitle[Constants.astrListTitle.length - 1][Constants.LIST_ITEM_TYPE];
					iPosition = Constants.astrListTitle.length - 1;
				}
				break;

			case R.id.ll_btn_right:
			case R.id.btnRight:
				if (iPosition != Constants.astrListTitle.length - 1) {
					strTitle = Constants.astrListTitle[iPosition + 1][Constants.LIST_TITLE];
					strListType = Constants.astrListTitle[iPosition + 1][Constants.LIST_ITEM_TYPE];
					iPosition = iPosition + 1;
				} else {
					strTitle = Constants.astrListTitle[0][Constants.LIST_TITLE];
					strListType = Constants.astrListTitle[0][Constants.LIST_ITEM_TYPE];
					iPosition = 0;
				}
				break;
			}
			// The type is applied before the list reloads, since SetListViewAdapter reads
			// iListItemType; the guard is released at the end.
			if (strListType != null && strTitle != null) {
				setListType(strListType);
				SetListViewAdapter(iPosition);
				tv_listTitle.setText(strTitle);
				clickBeingProcessed = false;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_DOWN on the two arrow buttons is acted on; returning false leaves the event
		// unconsumed for the view's own handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.btnLeft || v.getId() == R.id.btnRight) {
				onClick(v);

			}
		}

		return false;
	}

	/**
	 * Fetches the album details from the server, saves them and reads them
	 * back from the local database.
	 * 
	 * @param iAlbumId
	 */
	public String[] getAlbumDetails(int iAlbumId) {

		// Runs the network fetch on the calling thread; the record is saved and read back from the
		// database, so the result has the database row layout.
		String details[] = null;
		if (Utilities
				.isNetworkAvailable(MainActivity.cContext)) {
			ReemParser parser = new ReemParser();
			ArrayList<String[][]> arrAlbumDetails = parser.getRecord(ReemConstants.getAlbumDetails + iAlbumId, cContext);
			// Returns null when offline or when the server returns no records; a found result is
			// also stored in albumDetails1.
			if (arrAlbumDetails.size() != 0) {
				parser.saveAlbum(arrAlbumDetails, cContext);

				details = CommonMethods.getAlbumDetailsFromDatabase(cContext, iAlbumId);
				albumDetails1 = details;

			}

		} else {
			Toast.makeText(cContext, "You are in offline mode. Kindly connect to Interne", Toast.LENGTH_LONG).show();
		}
		return details;
	}

	/**
	 * Same queueing and start rule as the Play All button in onStart, but also resets the list
	 * with adapter type 2; data must hold at least one row.
	 */
	public void PlayAll(View v) {

		for (int i = 0; i < data.length; i++) {

			if (!CommonMethods.CheckSongExistsinPlayerQueue(data[i])) {
				Constants.player_queue.add(data[i]);
				CommonMethods.addtoPlayerQue(cContext, data[i]);
			}
		}

		listAdapter = new SongListAdapter(MainActivity.cContext, data, strListTitle, 2);
		lv_SongList.setAdapter(listAdapter);

		Toast.makeText(cContext, "Player queue updated", Toast.LENGTH_LONG).show();
		if (GenericOnTouchListner.mediaPlayer!= null && !GenericOnTouchListner.mediaPlayer.isPlaying()) {
			CommonMethods.setBackgroundImage(v, data[0][Constants.IMAGE_URI2], v.getContext());
			if (Constants.strCurrentSong_URL.equalsIgnoreCase(data[0][Constants.SONG_URI].toString()))
				Toast.makeText(cContext, "Song is playing currently", Toast.LENGTH_SHORT).show();
			else {
				SetCurrentSong(0);
				MainActivity.firePlayButtonTouch(data[0][Constants.SONG_URI].toString());
			}
		}
	}

	public void addSongToPlaylist() {

		// Album songs (mode 2) and banner songs (mode 3) pass the snapshot; every other mode
		// passes the current rows.
		if (Constants.iList_Download == 2 || Constants.iList_Download == 3) {

			Constants.bisFromHomeFragment = true;
			android.app.FragmentTransaction fragmentTransaction = this.getActivity().getFragmentManager()
					.beginTransaction();
			MyPlayListFragment playlistfragment = new MyPlayListFragment();

			// Replaces the content without a back stack entry.
			fragmentTransaction.replace(R.id.content_frame, playlistfragment);

			Bundle bundle = new Bundle();
			bundle.putSerializable("home_data", download_data);
			playlistfragment.setArguments(bundle);
			fragmentTransaction.commit();
		} else {
			Constants.bisFromHomeFragment = true;
			android.app.FragmentTransaction fragmentTransaction = this.getActivity().getFragmentManager()
					.beginTransaction();
			MyPlayListFragment playlistfragment = new MyPlayListFragment();

			fragmentTransaction.replace(R.id.content_frame, playlistfragment);

			Bundle bundle = new Bundle();
			bundle.putSerializable("home_data", data);
			playlistfragment.setArguments(bundle);
			fragmentTransaction.commit();

		}
	}

	/**
	 * Builds carousel views from bannerdata; each view is tagged "id,title" for the carousel click
	 * listener.
	 */
	public class ImageAdapter extends BaseAdapter {

		public ImageAdapter(Context context) {
			// The adapter has no field of its own, so this sets the fragment's cContext; after
			// onStart builds the adapter the fragment uses this context instead of the application
			// context.
			cContext = context;
		}

		@Override
		public int getCount() {

			int count = 0;
			// Reports 0 items when there is no banner data and keeps isBannerdataNull in step.
			if (bannerdata == null) {
				isBannerdataNull = true;
			} else {
				isBannerdataNull = false;
				count = bannerdata.length;
			}
			return count;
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
		public View getView(int position, View coverFlowImageView, ViewGroup parent) {

			// A recycled view is reused; only a missing one is created.
			if (coverFlowImageView == null) {
				coverFlowImageView = new ImageView(cContext);
			}

			String strBanner_Path = bannerdata[position][1];
			String strBanner_Id = bannerdata[position][0];
			String strBanner_Title = bannerdata[position][2];
			// The cached file sits in bannerImages under the name after the last slash: /b/top.png
			// becomes <cache>/bannerImages/top.png. A null or single-space path gets only the
			// frame background.
			if (strBanner_Path != null && !strBanner_Path.equalsIgnoreCase(" ")) {
				strBanner_Path = Constants.ApplicationCachePath + "/bannerImages"
						+ strBanner_Path.substring(strBanner_Path.lastIndexOf("/"));
				// setBackground exists from API 16; older devices use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					coverFlowImageView.setBackground(cContext.getResources().getDrawable(R.drawable.image_bg));
				} else {
					coverFlowImageView.setBackgroundDrawable(cContext.getResources().getDrawable(R.drawable.image_bg));
				}

				CommonMethods.setImageView((ImageView) coverFlowImageView, strBanner_Path);

			} else {

				coverFlowImageView.setBackground(cContext.getResources().getDrawable(R.drawable.image_bg));
			}
			coverFlowImageView.setTag(strBanner_Id + "," + strBanner_Title);
			// Each image fills its cell, and FIT_XY stretches it without keeping its aspect ratio.
			ViewGroup.LayoutParams lp = new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			coverFlowImageView.setLayoutParams(lp);
			((ImageView) coverFlowImageView).setScaleType(ImageView.ScaleType.FIT_XY);

			return coverFlowImageView;
		}

	}
	
	/**
	 * Reads the first non-null weight from LoginTable through an ORMLite raw query as "value
	 * unit"; "154 lbs" gives 154 / 2.2046 ≈ 69.85 kg and "70 kg" gives 70. Any exception, such as
	 * no row, no unit part or a non-number, returns 0.
	 */
	private float getUserWeight(){
		
		DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(cContext);
		float userweight = 0;
		try {
			Dao<LoginTable, Integer> dlt = dbh.getLoginTabaleDao();
			String selectQuery = "SELECT weight FROM LoginTable where weight IS NOT NULL";
	    	GenericRawResults<String[]> rawresults =  dlt.queryRaw(selectQuery);   	
	    	String[] weight = rawresults.getResults().get(0)[0].split(" ");
	    	if(weight[1].equalsIgnoreCase("lbs")){
	    		userweight = Float.valueOf(weight[0])/2.2046f;
	    	}else{
	    		userweight = Float.valueOf(weight[0]);
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userweight;
	}
	
	private void DisplayAlert(Context context) {
		
		// Full-screen, untitled theme, so the intro covers the whole screen.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // This local dialog hides the static alertDialog field, which stays untouched here.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        
        // Called after show(), because AlertDialog installs its own layout when first shown and
        // would replace content set earlier.
        alertDialog.setContentView(R.layout.app_intro);
        ImageButton imageButton = (ImageButton) alertDialog.findViewById(R.id.imgbtn1);
        // Closing the intro also sets Constants.imgbtn1 to 1.
        imageButton.setOnClickListener( new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		Constants.imgbtn1 = 1;
        		alertDialog.dismiss();
        	}
        });
        
        ViewPager viewPager = (ViewPager) alertDialog.findViewById(R.id.viewPager);
        
        // The intro pages come from CustomAdapter, shown in the dialog's ViewPager.
        CustomAdapter adapter = new CustomAdapter(MainActivity.cContext);
        viewPager.setAdapter(adapter);
	}
}
