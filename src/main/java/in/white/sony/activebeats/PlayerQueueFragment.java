/*
 * Shows the songs in Constants.player_queue as a draggable list, plays or resumes a tapped song,
 * and offers buttons to clear the queue or open the playlist screen to add songs. onCreateView
 * copies the queue rows into the static playerQdata array, which backs the adapter and which item
 * taps index into, so the array must stay in step with what the list shows. The views and adapter
 * live in static fields so the static RemoveSongfromPlayerQueue can refresh the list from outside
 * an instance. Clearing goes through a confirmation dialog that calls
 * CommonMethods.ClearPlayerQueueFromDatabase, stops and releases the shared media player, and
 * blanks the current-song fields in Constants.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.white.sony.activebeats.util.SongListAdapter;

import java.lang.reflect.Field;

public class PlayerQueueFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Set on each onCreateView and read by the static refresh method and the clear dialog, so they
	 * refer to the most recently created view.
	 */
	public static ImageButton imgBtn_Clear, imgBtn_Add;
	public static ListView playerQueue_List;
	public static SongListAdapter playerQueueAdapter;
	/**
	 * Each row is one queue entry; its columns are picked with Constants indices such as
	 * SONG_TITILE and SONG_URI. It stays null until the first onCreateView.
	 */
	public static String[][] playerQdata = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the correct layout
		View view = inflater.inflate(R.layout.activity_playlist, container,
				false);
		
		CommonMethods.turnOffAllMenus();
		
		playerQueue_List = (ListView) view.findViewById(R.id.playlistListView);
		imgBtn_Clear = (ImageButton) view.findViewById(R.id.img_PlayList_Clear);
		imgBtn_Add = (ImageButton) view.findViewById(R.id.img_PlayList_Add);
		playerQueue_List.setScrollingCacheEnabled(false);

		// Each row allocated here is replaced by the queue's own row array, so rows are shared
		// with Constants.player_queue rather than copied, and their length is whatever the queue
		// stored.
		playerQdata = new String[Constants.player_queue.size()][7];
		for (int i = 0; i < Constants.player_queue.size(); i++) {
			playerQdata[i] = Constants.player_queue.get(i);
		}

		Constants.displayTitle.setText("Player Queue");
		Constants.iList_Download = 4;

		playerQueueAdapter = new SongListAdapter(MainActivity.cContext,
				playerQdata, "Player queue", 9);
		playerQueue_List.setAdapter(playerQueueAdapter);

		imgBtn_Clear.setOnClickListener(this);
		imgBtn_Add.setOnClickListener(this);
		playerQueue_List.setOnItemClickListener(this);
		((DraggableListView) playerQueue_List).setDropListener(new HandleDrop());

		imgBtn_Add.setVisibility(View.VISIBLE);
		imgBtn_Clear.setVisibility(View.VISIBLE);

		Constants.bisFromLaunge = false;
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		
		// Padding is first reset to zero, then given bottom padding of padding_bottom_General only
		// when both the player drawer and the sliding player container are visible.
		playerQueue_List.setPadding(0, 0, 0, 0);
		int prefSize = (int) getResources().getDimension(
				R.dimen.padding_bottom_General);
		if (MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE) {
			View mSlidingMenu = ((Activity) MainActivity.cContext)
					.findViewById(R.id.slidingPlayerContainer);
			if (mSlidingMenu.getVisibility() == View.VISIBLE) {
				playerQueue_List.setPadding(0, 0, 0, prefSize);
			}
		}
		// Hides every menu item before re-showing items 3, 4 and 9; topMenu is checked for null
		// because the options menu may not exist yet.
		CommonMethods.turnOffAllMenus();
		// show correct menu icons
		if (MainActivity.topMenu != null) {
			MainActivity.topMenu.getItem(3)
					.setVisible(true);
			MainActivity.topMenu.getItem(4)
					.setVisible(true);
			MainActivity.topMenu.getItem(9)
					.setVisible(true);
		}
		
		return view;
	}

	/**
	 * Static, so it depends on playerQueue_List and the buttons set by the last onCreateView. It
	 * shows the queue as it now is, in playerQdata too, which a tap reads. When the queue is empty,
	 * it clears it, hides both buttons and detaches the adapter.
	 */
	public static void RemoveSongfromPlayerQueue() {
		if (Constants.player_queue.size() > 0) {
			String[][] strData = new String[Constants.player_queue.size()][5];
			for (int i = 0; i < Constants.player_queue.size(); i++) {

				strData[i] = Constants.player_queue.get(i);

				// This local shadows the static field, so playerQueueAdapter keeps referring to
				// the adapter built in onCreateView. A new adapter is set on each pass; the last
				// one sees the fully filled strData.
				SongListAdapter playerQueueAdapter = new SongListAdapter(
						MainActivity.cContext, strData, "Player queue",
						9);
				playerQueue_List.setAdapter(playerQueueAdapter);

			}
			// Replaces playerQdata so tap positions index the refreshed rows.
			playerQdata = strData;
		} else {
			CommonMethods.ClearPlayerQueue();
			imgBtn_Add.setVisibility(View.GONE);
			imgBtn_Clear.setVisibility(View.GONE);
			playerQueue_List.setAdapter(null);
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Sets the framework Fragment's private mChildFragmentManager field to null by
			// reflection; if the field cannot be found or set, the exception is rethrown unchecked
			// from onDetach.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_PlayList_Clear:
			DisplayAlert(MainActivity.cContext);
			break;
		case R.id.img_PlayList_Add:
			// Only signed-in users can add; the flag is set before MyPlayListFragment replaces
			// content_frame, with no back-stack entry.
			if (Constants.bisSignedIn) {
				Constants.bisFromPlayerQueue = true;

				FragmentTransaction fragmentTransaction = getActivity()
						.getFragmentManager().beginTransaction();
				MyPlayListFragment playlistfragment = new MyPlayListFragment();
				fragmentTransaction.replace(R.id.content_frame, playlistfragment);
				fragmentTransaction.commit();
			} else {
				Toast.makeText(MainActivity.cContext,
						R.string.need_to_sign_in, Toast.LENGTH_LONG).show();

			}
			break;
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext,"Player Queue", playerQdata[position][Constants.SONG_TITILE],"Song");
		// A row not found in the queue is appended both in memory and through addtoPlayerQue; the
		// toast reports the new size as its position, so with 3 entries it says position 4.
		if (!CommonMethods
				.CheckSongExistsinPlayerQueue(playerQdata[position])) {
			Constants.player_queue.add(playerQdata[position]);
			CommonMethods
					.addtoPlayerQue(MainActivity.cContext,
							playerQdata[position]);

			Toast.makeText(
					MainActivity.cContext,
					"Added song in player queue at position "
							+ Constants.player_queue.size(),
					Toast.LENGTH_SHORT).show();
		}
		// set background of current selected Item
		CommonMethods.setBackgroundImage(v,
				playerQdata[position][Constants.IMAGE_URI2],
				v.getContext());

		// For confirming user that song is currently playing
		if (Constants.strCurrentSong_URL
				.equalsIgnoreCase(playerQdata[position][Constants.SONG_URI]
						.toString())) {
			// The tapped song matches the current URL, ignoring case. With a player present, a
			// visible play button triggers play, otherwise pause; with no player, the song is
			// started like any other tap.
			Toast.makeText(MainActivity.cContext,
					"Song is playing currently", Toast.LENGTH_SHORT).show();

			if (GenericOnTouchListner.mediaPlayer != null) {
				if (MainActivity.playButton.getVisibility() == View.VISIBLE) {
					GenericOnTouchListner
							.playButtonClick(MainActivity.playButton);
				} else {
					GenericOnTouchListner
							.pauseButtonClick(MainActivity.pauseButton);
				}
				
			} else {
				SetCurrentSong(position);
				CommonMethods.setItemSelected(v);
				MainActivity.firePlayButtonTouch(playerQdata[position][Constants.SONG_URI].toString());				
			}
		} else {
			// SetCurrentSong runs before firePlayButtonTouch so the Constants fields already
			// describe the song being started.
			SetCurrentSong(position);
			CommonMethods.setItemSelected(v);
			MainActivity.firePlayButtonTouch(playerQdata[position][Constants.SONG_URI].toString());
		}
		playerQueue_List.invalidate();
	}
	/**
	 * Copies six columns of row pos into the current-song fields; pos must be a valid index into
	 * playerQdata, and a null cell throws on toString.
	 */
	public void SetCurrentSong(int pos) {
		Constants.strCurrentSong_Name = playerQdata[pos][Constants.SONG_TITILE]
				.toString();

		Constants.strCurrentSong_URL = playerQdata[pos][Constants.SONG_URI]
				.toString();

		Constants.strCurrentSong_Thumbnail_URL = playerQdata[pos][Constants.IMAGE_URI]
				.toString();

		Constants.strCurrentSong_Artist_Name = playerQdata[pos][Constants.ARTIST_NAME]
				.toString();

		Constants.strCurrentSong_Duration = playerQdata[pos][Constants.SONG_DURATION]
				.toString();

		Constants.strCurrentSong_Panel_URL = playerQdata[pos][Constants.IMAGE_URI2]
				.toString();
		
	}
	private void DisplayAlert(Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// The dialog is shown before setContentView and the findViewById calls, so its window
		// exists when the custom layout is set and searched.
		alertDialog.show();
		alertDialog.setContentView(R.layout.dialog_with_title_text_twobtns);
		TextView txtDialogTitle = (TextView) alertDialog
				.findViewById(R.id.dialogTitle);
		txtDialogTitle.setText(R.string.dialog_remove_item_title);
		TextView txtdialog_message = (TextView) alertDialog
				.findViewById(R.id.dialog_message);
		txtdialog_message.setText(R.string.dialog_remove_item);
		Button postiveBtn = (Button) alertDialog
				.findViewById(R.id.positiveButton);
		Button nigativeBtn = (Button) alertDialog
				.findViewById(R.id.negativeButton);
		// These overwrite the remove-item texts set just above, so the clear-queue title and
		// message are what appear.
		txtDialogTitle.setText(context.getResources().getString(
				R.string.dialog_clearPQ_title));
		txtdialog_message.setText(context.getResources().getString(
				R.string.dialog_clearPQ_message));
		nigativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		postiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				CommonMethods
						.ClearPlayerQueueFromDatabase(MainActivity.cContext);
				// Detaching the adapter empties the visible list at once.
				playerQueue_List.setAdapter(null);
				
				if (GenericOnTouchListner.mediaPlayer != null) {
					// The player is stopped, released and nulled so other code sees no player; any
					// exception is printed and the clearing carries on.
					try {
						GenericOnTouchListner.mediaPlayer.stop();
						GenericOnTouchListner.mediaPlayer.release();
						GenericOnTouchListner.mediaPlayer = null;
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
				MainActivity.mainPlayerDrawer.setVisibility(View.GONE);
				MainActivity.isViewOn = false;
				
				Toast.makeText(MainActivity.cContext,
						"Player queue cleared !", Toast.LENGTH_SHORT).show();
				imgBtn_Add.setVisibility(View.GONE);
				imgBtn_Clear.setVisibility(View.GONE);
				playerQueueAdapter.notifyDataSetChanged();
				// Blanking these means a later tap will not match a stale current song URL in
				// onItemClick.
				Constants.strCurrentSong_Name = "";
				Constants.strCurrentSong_URL = "";
				Constants.strCurrentSong_Thumbnail_URL = "";
				Constants.strCurrentSong_Artist_Name = "";
				Constants.strCurrentSong_Duration = "";
				Constants.strCurrentSong_Panel_URL = "";
			}
		});

	}

}
