/*
 * Builds the main screen. It wires the player buttons and seek bars, the side menu, search, the
 * phone and audio-focus listeners, a screen on/off receiver and repeating alarms, then shows
 * HomeFragment, or the album a notification named, in content_frame. Screens are swapped by
 * replacing content_frame through the framework fragment manager. Playback goes through static
 * helpers that other classes call: PlaySong queues a row and makes it current, then
 * firePlayButtonTouch updates the player views and sends a touch to the play button so
 * GenericOnTouchListner plays it. These helpers cast cContext to Activity, so they need a live
 * instance.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import in.white.sony.activebeats.util.AudioFocusChange;
import in.white.sony.activebeats.util.AudioPlayerBroadcastReceiver;
import in.white.sony.activebeats.util.NotificationHelper;
import in.white.sony.activebeats.util.NotificationHelperFactory;
import in.white.sony.activebeats.util.SearchListAdapter;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.util.ArrayList;

/**
 * The hub after sign-in: it hosts every screen in content_frame, the side menu, the top menu, the
 * search view and the player drawer. The player's state lives in its statics.
 */
public class MainActivity extends FragmentActivity {

	/** The live instance; null once it is gone. */
	public static Context cContext;
	public static SlidingDrawer mainPlayerDrawer;
	public static View playButton, pauseButton;
	public static Menu topMenu;
	public static SearchView mSearchView;
	public static NotificationHelper mNotificationHelper;
	public static String[][] astrArtistAlbum;
	public static String[] arrArtist_detials;
	/** The number of program lists the splash loaded; it waits while this is 0. */
	public static volatile int iNoOfLists = 0;
	public static boolean isViewOn = false;
	public static boolean isOnResume = false;
	/**
	 * Set true in onDestroy and false in onCreate; the banner thread checks it to stop its loop.
	 */
	public static boolean appExited = false;

	/* The side menu, in selectItem order */
	private static final String[] MENU_ITEMS = { "Home", "My Favourites", "My Playlists", "Player Queue",
			"Download Queue", "My Notification", "Workout History", "Settings" };
	/**
	 * Index i names the kind of the i-th list getSearchRecord returns, so the results must hold at
	 * most four lists.
	 */
	private static final String[] SEARCH_TYPES = { "song", "album", "artist", "playlist" };
	/**
	 * In milliseconds: the alarms first fire 100 seconds after they are armed and then repeat
	 * every 100 seconds.
	 */
	private static final long ALARM_INTERVAL = 100000;

	/**
	 * Static so the static cancelAlarm can reach them; reloadIntent is null whenever no reload
	 * alarm is armed.
	 */
	private static AlarmManager alarmManager;
	private static PendingIntent reloadIntent;

	private ListView lv_drawer;
	private ListView lv_suggestions;
	private AudioPlayerBroadcastReceiver screenReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened from the song notification after the app was closed: start again from the splash.
		if (getIntent().getStringExtra("startSplash") != null && Constants.sharedPreferences == null) {
			Intent splash = new Intent(this, SplashActivity.class);
			splash.putExtra("from1", "songInfoNotification");
			splash.putExtra("song_url", getIntent().getStringExtra("song_url"));
			startActivity(splash);
			finish();
			// Returning here skips all setup below, so this instance sets no views and leaves
			// cContext and the player untouched.
			return;
		}
		setContentView(R.layout.activity_main);
		// Must be set before any static helper runs, because each of them casts cContext to
		// Activity.
		cContext = this;
		appExited = false;
		Constants.displayTitle = (TextView) findViewById(R.id.tv_title);
		mainPlayerDrawer = (SlidingDrawer) findViewById(R.id.mainPlayerDrawer);
		playButton = findViewById(R.id.playBtn);
		pauseButton = findViewById(R.id.pauseBtn);

		// A single listener serves both the panel's buttons and the collapsed handle's buttons, so
		// either set drives the same player.
		GenericOnTouchListner touchListner = new GenericOnTouchListner();
		for (int id : new int[] { R.id.playBtn, R.id.pauseBtn, R.id.nextBtn, R.id.prevBtn, R.id.player_handle_play,
				R.id.player_handle_pause, R.id.player_handle_nextClick, R.id.player_handle_prevClick }) {
			findViewById(id).setOnTouchListener(touchListner);
		}
		SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (GenericOnTouchListner.mediaPlayer != null) {
					// Progress is in seconds, since showCurrentSong sets the bar's max to the song
					// length in seconds, so multiplying by 1000 gives the milliseconds seekTo
					// takes; progress 90 seeks to 90000.
					GenericOnTouchListner.mediaPlayer.seekTo(seekBar.getProgress() * 1000);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		};
		((SeekBar) findViewById(R.id.songProgressBar)).setOnSeekBarChangeListener(seekListener);
		((SeekBar) findViewById(R.id.songProgressBar1)).setOnSeekBarChangeListener(seekListener);

		setUpSideMenu();
		setUpSearch();

		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(new WhitePhoneStateListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
		((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(new AudioFocusChange(),
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		// Screen on and off broadcasts reach only receivers registered at run time; this one is
		// unregistered in onDestroy.
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new AudioPlayerBroadcastReceiver();
		registerReceiver(screenReceiver, screenFilter);
		armAlarms();
		startBannerSlideShow();

		// The queue is loaded from the database only when it is empty, so a new activity in the
		// same process keeps the queue already in memory.
		if (Constants.player_queue.size() == 0) {
			Constants.player_queue.addAll(CommonMethods.GetPlayerQueueFromDatabase(this));
		}

		final Intent intent = getIntent();
		// An album notification opens HomeFragment in its album-songs mode; noti_item_id must
		// parse as an int, or LaunchHomeFragAlbumSong throws NumberFormatException.
		if (intent.getStringExtra("fromAlbumNotification") != null) {
			LaunchHomeFragAlbumSong(intent.getStringExtra("noti_item_id"));
		} else {
			showFragment(homeFragment(0, 0));
		}
		// The notification's song plays once the screens are up.
		new Handler().post(new Runnable() {
			public void run() {
				if (intent.getStringExtra("fromNotification") != null
						&& intent.getStringArrayExtra("noti_songDetails") != null) {
					fromNotification(intent.getStringArrayExtra("noti_songDetails"));
				}
				if (intent.getStringExtra("from1") != null) {
					// from1 comes from the splash restart above; the song URL is looked up to get
					// a full row, and nothing plays if none is found.
					String[] row = CommonMethods.getSongDetails(intent.getStringExtra("song_url"), cContext);
					if (row != null) {
						PlaySong(row);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOnResume = true;
	}

	@Override
	protected void onDestroy() {
		appExited = true;
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		// Clears cContext only if no newer instance has replaced it, since a new activity's
		// onCreate can run before the old one's onDestroy.
		if (cContext == this) {
			cContext = null;
		}
		super.onDestroy();
	}

	/**
	 * The app's layout fragments (the workout map) are framework fragments, which support-v4 r7
	 * cannot inflate; null leaves them to the framework's fragment manager.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return "fragment".equals(name) ? null : super.onCreateView(name, context, attrs);
	}

	private void setUpSideMenu() {
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		lv_drawer = (ListView) findViewById(R.id.left_drawer);
		// Positions in this list are the cases of selectItem, so MENU_ITEMS and that switch must
		// change together.
		lv_drawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MENU_ITEMS));
		lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list acts as the side drawer by switching its visibility; it is hidden
				// before the chosen screen opens.
				lv_drawer.setVisibility(View.GONE);
				selectItem(position);
			}
		});
	}

	/**
	 * Typing asks the search servlet and lists the hits under the search view; submitting opens
	 * them in SearchFragment.
	 */
	private void setUpSearch() {
		mSearchView = (SearchView) findViewById(R.id.search_view);
		lv_suggestions = (ListView) findViewById(R.id.search_suggestions);
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String text) {
				// Fewer than two characters after trimming hides the suggestions instead of
				// querying; " a " trims to one character and does not search.
				if (text.trim().length() < 2) {
					lv_suggestions.setVisibility(View.GONE);
				} else {
					search(text.trim(), false);
				}
				return true;
			}

			public boolean onQueryTextSubmit(String text) {
				search(text.trim(), true);
				return true;
			}
		});
	}

	/**
	 * Runs the query on a new thread, tags each row with its kind, then on the UI thread stores
	 * the rows in Constants.arrList_SearchResults. It then either opens SearchFragment on submit
	 * or refills the suggestion list while typing.
	 */
	private void search(final String query, final boolean submit) {
		new Thread(new Runnable() {
			public void run() {
				ArrayList<ArrayList<String[]>> results = new ReemParser().getSearchRecord(ReemConstants.searchdetails
						+ query, 0, MainActivity.this);
				// Each row keeps its kind in its last cell, which the search screens read.
				final ArrayList<String[]> rows = new ArrayList<String[]>();
				for (int i = 0; i < results.size(); i++) {
					// A null list for a kind is skipped, so that kind adds no rows.
					if (results.get(i) != null) {
						for (String[] row : results.get(i)) {
							// Overwrites each row's last cell, so rows must leave it free; a hit
							// in results.get(1) ends with "album".
							row[row.length - 1] = SEARCH_TYPES[i];
							rows.add(row);
						}
					}
				}
				runOnUiThread(new Runnable() {
					public void run() {
						Constants.arrList_SearchResults = rows;
						if (submit) {
							lv_suggestions.setVisibility(View.GONE);
							Constants.OnPlaylistFragment = Constants.OnPlaylistSongs = false;
							Bundle args = new Bundle();
							args.putString("from", "searchSubmit");
							SearchFragment fragment = new SearchFragment();
							fragment.setArguments(args);
							// addToBackStack lets Back return to the screen under the search
							// results, unlike side-menu screens, which showFragment opens without
							// a back stack entry.
							getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
									.addToBackStack(null).commit();
							mSearchView.clearFocus();
						} else {
							// SearchListAdapter takes a cursor, but each cursor row holds only its
							// index as _id; the cell data comes from rows.
							MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
							for (int i = 0; i < rows.size(); i++) {
								cursor.addRow(new Object[] { i });
							}
							lv_suggestions.setAdapter(new SearchListAdapter(MainActivity.this, cursor, rows));
							lv_suggestions.setVisibility(rows.size() > 0 ? View.VISIBLE : View.GONE);
						}
					}
				});
			}
		}).start();
	}

	/** Polls for notifications and pending downloads, and reloads lists that failed to load. */
	private void armAlarms() {
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		long lFirst = System.currentTimeMillis() + ALARM_INTERVAL;
		alarmManager.setRepeating(AlarmManager.RTC, lFirst, ALARM_INTERVAL,
				alarmIntent("in.white.sony.activebeats.START_NOTIFY_SERVICE"));
		alarmManager.setRepeating(AlarmManager.RTC, lFirst, ALARM_INTERVAL,
				alarmIntent("in.white.sony.activebeats.START_DOWNLOAD_SERVICE"));
		// The reload alarm is armed only if a program list had already failed to load when this
		// activity started; cancelAlarm stops it.
		if (Constants.arrDirtyProgramList.size() > 0) {
			reloadIntent = alarmIntent(Constants.RELOAD);
			alarmManager.setRepeating(AlarmManager.RTC, lFirst, ALARM_INTERVAL, reloadIntent);
		}
	}

	private PendingIntent alarmIntent(String action) {
		Intent intent = new Intent(this, AudioPlayerBroadcastReceiver.class);
		intent.setAction(action);
		// All three alarms use request code 0, but their actions differ, so each gets its own
		// PendingIntent; FLAG_UPDATE_CURRENT reuses an existing one for the same action.
		return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** Stops the reload alarm once every program list has loaded. */
	public static void cancelAlarm() {
		// Does nothing when no reload alarm is armed; clearing reloadIntent makes later calls do
		// nothing too.
		if (alarmManager != null && reloadIntent != null) {
			alarmManager.cancel(reloadIntent);
			reloadIntent = null;
		}
	}

	/** Moves the banner gallery on every few seconds while the home screen shows it. */
	private void startBannerSlideShow() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (!appExited) {
					try {
						synchronized (HomeFragment.slideShow) {
							// While HomeFragment.handlerWait is 1, the thread waits for a notify
							// on slideShow before sliding on.
							while (HomeFragment.handlerWait == 1 && !appExited) {
								HomeFragment.slideShow.wait();
							}
						}
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						return;
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// Checked again on the UI thread, because the home screen or its
							// banners may have changed during the sleep.
							if (HomeFragment.handlerWait == 0 && !HomeFragment.isBannerdataNull
									&& HomeFragment.coverFlow != null && HomeFragment.coverFlow.getCount() > 0) {
								// Wraps to the first banner: with 4 banners and cover_position 3,
								// the next selection is (3 + 1) % 4 = 0.
								HomeFragment.coverFlow.setSelection((HomeFragment.cover_position + 1)
										% HomeFragment.coverFlow.getCount(), true);
							}
						}
					});
				}
			}
		});
		// As a daemon the thread never keeps the process alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Kept static so other screens can reach the top menu's items.
		topMenu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment frag = getFragmentManager().findFragmentById(R.id.content_frame);
		switch (item.getItemId()) {
		case android.R.id.home:
			lv_drawer.setVisibility(lv_drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		case R.id.menu_home:
			selectItem(0);
			return true;
		case R.id.menu_player_queue:
			selectItem(3);
			return true;
		case R.id.menu_new_playlist:
			// Each of these menu actions runs only on the screen it belongs to; on any other
			// screen the item does nothing but is still reported as handled.
			if (frag instanceof MyPlayListFragment) {
				((MyPlayListFragment) frag).onClick(((MyPlayListFragment) frag).img_addPlayList);
			}
			return true;
		case R.id.menu_shuffle:
			Constants.bShuffle = !Constants.bShuffle;
			Toast.makeText(this, Constants.bShuffle ? "Shuffle on" : "Shuffle off", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.menu_repeat:
			// Off, then the whole queue, then the current song.
			Constants.iRepeat = Constants.iRepeat == 0 ? Constants.iAllRepeat
					: Constants.iRepeat == Constants.iAllRepeat ? Constants.iSongRepeat : 0;
			Toast.makeText(this, Constants.iRepeat == 0 ? "Repeat off" : Constants.iRepeat == Constants.iAllRepeat
					? "Repeat all" : "Repeat song", Toast.LENGTH_SHORT).show();
			return true;
		case R.id.menu_play_all:
			if (frag instanceof HomeFragment) {
				((HomeFragment) frag).PlayAll(findViewById(R.id.content_frame));
			}
			return true;
		case R.id.menu_add_to_playlist:
			if (frag instanceof HomeFragment) {
				((HomeFragment) frag).addSongToPlaylist();
			} else if (frag instanceof FavouritesAlbum) {
				((FavouritesAlbum) frag).addSongToPlaylist();
			}
			return true;
		case R.id.menu_downloads:
			LaunchDownloadQueueFragment();
			return true;
		case R.id.menu_clear_downloads:
			if (frag instanceof DownloadQueueFragment) {
				((DownloadQueueFragment) frag).onClick(((DownloadQueueFragment) frag).img_clear_all);
			}
			return true;
		case R.id.menu_save_queue:
			if (frag instanceof PlayerQueueFragment) {
				((PlayerQueueFragment) frag).onClick(PlayerQueueFragment.imgBtn_Add);
			}
			return true;
		}
		// Any id not handled above goes to the framework.
		return super.onOptionsItemSelected(item);
	}

	/** Opens a screen of the side menu; 2 is My Playlists. */
	public void selectItem(int position) {
		// Position 0 has no case and falls to the default, which opens home.
		Fragment fragment;
		switch (position) {
		case 1:
			fragment = new MyFavouritesFragment();
			break;
		case 2:
			fragment = new MyPlayListFragment();
			break;
		case 3:
			fragment = new PlayerQueueFragment();
			break;
		case 4:
			fragment = new DownloadQueueFragment();
			break;
		case 5:
			fragment = new NotificationFragment();
			break;
		case 6:
			fragment = new WorkoutHistory();
			break;
		case 7:
			fragment = new SettingsFragment();
			break;
		default:
			fragment = homeFragment(0, 0);
			break;
		}
		Constants.displayTitle.setText(MENU_ITEMS[position]);
		Constants.OnPlaylistFragment = Constants.OnPlaylistSongs = false;
		showFragment(fragment);
	}

	private static Fragment homeFragment(int fromNoti, int notiItemId) {
		// from_noti 1 with an album id puts HomeFragment in its notification album mode; 0 and 0
		// give the plain home screen.
		Bundle args = new Bundle();
		args.putInt("from_noti", fromNoti);
		args.putInt("noti_item_id", notiItemId);
		// Passed as a string, so iPosition 3 becomes "3".
		args.putString("iPosition", "" + Constants.iPosition);
		HomeFragment home = new HomeFragment();
		home.setArguments(args);
		return home;
	}

	private static void showFragment(Fragment fragment) {
		((Activity) cContext).getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.commitAllowingStateLoss();
	}

	/** Shows the screen of Constants.iCurrentList: the playlists, else home. */
	public static void LaunchFragment() {
		showFragment(Constants.iCurrentList == Constants.iUserPlayList ? new MyPlayListFragment() : homeFragment(0, 0));
	}

	public static void LaunchHomeFragAlbumSong(String albumId) {
		showFragment(homeFragment(1, Integer.parseInt(albumId)));
	}

	public static void LaunchDownloadQueueFragment() {
		showFragment(new DownloadQueueFragment());
	}

	/** Shows the player for the queue, on its current song or the first, without playing. */
	public static void LoadPlayerQueue() {
		// With an empty queue the player stays hidden.
		if (Constants.player_queue.size() == 0) {
			return;
		}
		((Activity) cContext).findViewById(R.id.slidingPlayerContainer).setVisibility(View.VISIBLE);
		mainPlayerDrawer.setVisibility(View.VISIBLE);
		// Picks a song only while no player exists; a player already set up keeps its song.
		if (GenericOnTouchListner.mediaPlayer == null) {
			// A current URL that is not in the queue gives -1, which is raised to 0 so the first
			// song is shown.
			GenericOnTouchListner.iCurrentSongPostion = Math.max(queuePosition(Constants.strCurrentSong_URL), 0);
			GenericOnTouchListner.SetCurrentSong(GenericOnTouchListner.iCurrentSongPostion);
			// The play button's tag holds the URL it will play when touched.
			playButton.setTag(Constants.strCurrentSong_URL);
			((Activity) cContext).findViewById(R.id.player_handle_play).setTag(Constants.strCurrentSong_URL);
			showCurrentSong();
		}
	}

	private static int queuePosition(String songUrl) {
		for (int i = 0; i < Constants.player_queue.size(); i++) {
			// Ignores case, and the first match wins when a URL is queued twice.
			if (Constants.player_queue.get(i)[Constants.SONG_URI].equalsIgnoreCase(songUrl)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The current song in the player: its title and artist, its length as "m:ss", and the seek
	 * bars' range in seconds.
	 */
	private static void showCurrentSong() {
		// Accepts "m:ss" or "m.ss": "3.45" splits into "3" and "45" and gives 3 * 60 + 45 = 225
		// seconds.
		String[] parts = Constants.strCurrentSong_Duration.replace('.', ':').split(":");
		// 240 seconds, shown as 4:00, is used when the duration is empty or malformed; the parse
		// error is only logged.
		int iSeconds = 240;
		try {
			iSeconds = Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Activity activity = (Activity) cContext;
		((TextView) activity.findViewById(R.id.songNameonPlaylist)).setText(Constants.strCurrentSong_Name);
		((TextView) activity.findViewById(R.id.artistOrAlbumName)).setText(Constants.strCurrentSong_Artist_Name);
		((TextView) activity.findViewById(R.id.songTotalDurationLabel)).setText(iSeconds / 60 + ":"
				+ String.format("%02d", iSeconds % 60));
		((SeekBar) activity.findViewById(R.id.songProgressBar)).setMax(iSeconds);
		((SeekBar) activity.findViewById(R.id.songProgressBar1)).setMax(iSeconds);
	}

	/**
	 * Plays a song by pressing play with it, and posts the player notification. Next and previous
	 * step on from its place in the queue.
	 */
	public static void firePlayButtonTouch(String songUri) {
		// Gives -1 when songUri is not in the queue.
		GenericOnTouchListner.iCurrentSongPostion = queuePosition(songUri);
		playButton.setTag(songUri);
		showCurrentSong();
		((Activity) cContext).findViewById(R.id.slidingPlayerContainer).setVisibility(View.VISIBLE);
		mainPlayerDrawer.setVisibility(View.VISIBLE);
		// An ACTION_DOWN event made here runs the play button's touch listener as if it had been
		// tapped.
		playButton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
				MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A helper is fetched for each song and replaces the one in mNotificationHelper.
		mNotificationHelper = NotificationHelperFactory.getInstance(cContext, songUri);
		mNotificationHelper.createSongInfoNotification(1000000);
	}

	/** Pauses for calls, focus loss and outside apps; the user's own pause flag stays unset. */
	public static void firePuaseButtonTouch() {
		GenericOnTouchListner.pauseButtonClick(pauseButton);
	}

	/** Queues the song if it is not queued yet, makes it current and plays it. */
	public static void PlaySong(String[] row) {
		// The duplicate check keeps a replayed song from being queued twice; a new row is added
		// both to the in-memory queue and to the stored queue.
		if (!CommonMethods.CheckSongExistsinPlayerQueue(row)) {
			Constants.player_queue.add(row);
			CommonMethods.addtoPlayerQue(cContext, row);
		}
		// Makes the row current by its queue position before play is pressed.
		GenericOnTouchListner.SetCurrentSong(queuePosition(row[Constants.SONG_URI]));
		firePlayButtonTouch(row[Constants.SONG_URI]);
	}

	public static void fromNotification(String[] row) {
		PlaySong(row);
		// Opens the drawer so the player is in view after a notification tap.
		mainPlayerDrawer.open();
	}

}
