/*
 * Handles touches on the player's play, pause, next and previous controls, each of which exists
 * both as a main button and as a drawer-handle button, and drives one shared WhiteMediaPlayer
 * through static state. Each press clears the persisted pause flag and then dispatches on the view
 * id. Next and previous pick a new index into Constants.player_queue, copy that row into the
 * current-song fields with SetCurrentSong, and pass its URI to MainActivity.firePlayButtonTouch.
 * playButtonClick either resumes the paused player or releases it and prepares a new one
 * asynchronously. HandleMediaPlayer's listeners start playback once the player is prepared and
 * choose the following song on completion from the shuffle and repeat settings.
 */
package in.white.sony.activebeats;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import in.white.sony.activebeats.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Returns false from onTouch, so the event is never consumed and other handlers on the view still
 * receive it.
 */
public class  GenericOnTouchListner implements View.OnTouchListener {
    Context context;
    /**
     * Static so every listener instance and the static helpers share one player; playButtonClick
     * releases it and creates a new one for each song it loads.
     */
    public static  WhiteMediaPlayer mediaPlayer = null;
    /**
     * The two progress bars are reset together and re-read from the root view each time a new song
     * is loaded.
     */
    public static  SeekBar seekBar = null;
    public static SeekBar seekBar1 = null;
    public static TextView duration = null;
    public static View view;
    /**
     * Blocks repeated next taps while a song is loading; it is cleared once the player is playing,
     * the play button is showing, or pause is pressed.
     */
    public static boolean bisNextClicked = false;
    public static boolean bisPreviousClicked = false;
    /**
     * Drives progress updates; startSeekbar replaces it before each execute, because one task
     * instance can run only once.
     */
    public static SeekBarHandler sbk = new SeekBarHandler();
    static TextView songCurrentDurationLabel;
    /**
     * Root view captured on the last touch; the static methods and player listeners look up the
     * buttons through it.
     */
    static ViewGroup vg;
    /**
     * Direction of the last skip (1 next, 2 previous), which tells playButtonClick which way to
     * skip an online song when there is no network; reset to 0 after such a skip.
     */
    public static int iButtonId = 0;

    /**
     * Index of the current row in player_queue; playNextSong does nothing while it is -1.
     */
    static int iCurrentSongPostion;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Stored in static fields so the static helpers and the asynchronous player callbacks can
        // reach the views later.
        context = v.getContext();
        vg = (ViewGroup) v.getRootView();
        view = v;


        // Only the initial press is handled; moves and releases fall through and return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Constants.bpausebtnClicked = false;

            // Any control press clears the pause flag in memory and in preferences; the pause case
            // below sets it back to true. commit writes synchronously.
            SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
            editor.putBoolean("bpausebtnClicked", false);
            editor.commit();

            Constants.bPlayerTouch = true;

            switch (v.getId()) {

                case R.id.playBtn:
                case R.id.player_handle_play:
                    // Clears any leftover buffering indicator before playback starts.
                    if (seekBar != null)
                        seekBar.setSecondaryProgress(0);
                    if (seekBar1 != null)
                        seekBar1.setSecondaryProgress(0);
                    playButtonClick(v);
                    break;

                case R.id.nextBtn:
                case R.id.player_handle_nextClick:
                    // The loading guard is released once the player is playing or paused with the
                    // play button visible, so a next tap is accepted again; otherwise a second tap
                    // during loading only shows the toast.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        bisNextClicked = false;
                    }
                    else if(vg.findViewById(R.id.playBtn).getVisibility() == View.VISIBLE)
                    {
                        bisNextClicked = false;
                    }
                    if (Constants.player_queue != null && !bisNextClicked) {
                        bisNextClicked = true;
                        if (mediaPlayer != null)
                            mediaPlayer.pause();
                        // Tags the next button "Running", so a later play tap on this view resumes
                        // the player.
                        v.setTag("Running");
                        // 1 marks a user skip, which always moves forward and wraps past the end
                        // of the queue.
                        playNextSong(1);
                    } else {
                        Toast.makeText(context, "Please wait... Song is loading", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Sets the pause flag before pausing; the flag is persisted so it survives a
                // restart of the activity.
                case R.id.pauseBtn:
                case R.id.player_handle_pause:
                    Constants.bpausebtnClicked = true;
                    SharedPreferences.Editor editor1 = Constants.sharedPreferences.edit();
                    editor1.putBoolean("bpausebtnClicked", true);
                    editor1.commit();
                    bisNextClicked = false;
                    pauseButtonClick(v);
                    break;

                case R.id.prevBtn:
                case R.id.player_handle_prevClick:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        bisPreviousClicked = false;
                    }
                    else if(vg.findViewById(R.id.playBtn).getVisibility() == View.VISIBLE)
                    {
                        bisPreviousClicked = false;
                    }
                    // Same loading guard as next; playPreviousSong pauses the player itself.
                    if (Constants.player_queue != null && !bisPreviousClicked) {
                        bisPreviousClicked = true;
                        playPreviousSong(v);
                    } else {
                        Toast.makeText(context, "Please wait... Song is loading", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Pauses and swaps the pause buttons for the play buttons. Tagging both play views "Running"
     * makes the next play tap resume this player instead of reloading the song.
     */
    public static void pauseButtonClick(View v) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        v.setTag("Running");
        // Falls back to this view's root when no touch has set vg yet, for example when called
        // from elsewhere.
        if (vg == null)
            vg = (ViewGroup) v.getRootView();
        vg.findViewById(R.id.player_handle_play).setTag("Running");
        vg.findViewById(R.id.playBtn).setVisibility(View.VISIBLE);
        vg.findViewById(R.id.player_handle_play).setVisibility(View.VISIBLE);
        vg.findViewById(R.id.pauseBtn).setVisibility(View.GONE);
        vg.findViewById(R.id.player_handle_pause).setVisibility(View.GONE);
        // The timer exists only while a workout is on screen.
        try {
            MapView.stopTimer();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Moves one row back in the queue and hands that song to MainActivity.firePlayButtonTouch. It
     * needs a non-empty player_queue, because the chosen index is used directly with get.
     */
    public static void playPreviousSong(View v) {
        Constants.bPreNextClick = true;
        if (seekBar != null && mediaPlayer != null) {
            seekBar.setSecondaryProgress(0);
            seekBar.setProgress(0);
        }
        if (seekBar1 != null && mediaPlayer != null) {
            seekBar1.setSecondaryProgress(0);
            seekBar1.setProgress(0);
        }
        // Looks up the current song's row; the result is -1 when the URL is not in the queue.
        iCurrentSongPostion = GetCurrentSongPostion(Constants.strCurrentSong_URL);
        iButtonId = 2;
        // Wraps to the last row from the first. For a queue of 5: position 3 becomes 2, position 1
        // becomes 0, and position 0 or -1 becomes 4. The other repeat modes step back the same
        // way.
        if (Constants.iRepeat == Constants.iAllRepeat || Constants.iRepeat == 0) {
            if ((iCurrentSongPostion - 1) <= 0) {
                if (iCurrentSongPostion == 1)
                    iCurrentSongPostion = 0;
                else
                    iCurrentSongPostion = Constants.player_queue.size() - 1;
            } else {
                iCurrentSongPostion--;
            }
        } else {
            if (iCurrentSongPostion <= 0) {
                iCurrentSongPostion = Constants.player_queue.size() - 1;
            } else {
                iCurrentSongPostion--;
            }
        }
        // getShuffleSong also sets the current-song fields, but SetCurrentSong below overwrites
        // them for the final index.
        if (Constants.bShuffle)
            iCurrentSongPostion = GetCurrentSongPostion(getShuffleSong());

        // Pauses the old song before switching, so two songs never play while the new one loads.
        if (Constants.player_queue != null && mediaPlayer != null) {
            mediaPlayer.pause();
            v.setTag("Running");
        }
        SetCurrentSong(iCurrentSongPostion);
        CommonMethods.setBackgroundImage(view,Constants.player_queue.get(iCurrentSongPostion)[Constants.IMAGE_URI2],view.getContext());
        MainActivity.firePlayButtonTouch(Constants.player_queue.get(iCurrentSongPostion)[Constants.SONG_URI]);
    }

    /**
     * The view tag selects the action. A null tag does nothing, a "Running" tag resumes the
     * existing player, and any other tag is taken as the song URI to load. The method always
     * returns false.
     */
    public static boolean playButtonClick(View v) {
        if(v.getTag() != null)
        {
        // A "Running" tag means the current player was paused and only needs resuming
        if (v.getTag().toString().equalsIgnoreCase("Running") && mediaPlayer != null) {
            mediaPlayer.start();
            startSeekbar();
            // Local files are fully available, so the secondary progress shows a full buffer; only
            // "http:" URLs keep it empty.
            if (seekBar != null)
                if(!Constants.strCurrentSong_URL.contains("http:"))
                seekBar.setSecondaryProgress(seekBar.getMax());
            if (seekBar1 != null)
                if(!Constants.strCurrentSong_URL.contains("http:"))
                seekBar1.setSecondaryProgress(seekBar1.getMax());

            v.setTag("Running");
            vg.findViewById(R.id.playBtn).setVisibility(View.GONE);
            vg.findViewById(R.id.player_handle_play).setVisibility(View.GONE);
            vg.findViewById(R.id.pauseBtn).setVisibility(View.VISIBLE);
            vg.findViewById(R.id.player_handle_pause).setVisibility(View.VISIBLE);
            // The timer resumes only if start actually left the player playing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                try {
                    MapView.resumeTimer();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        else
        {

            String songUri = v.getTag().toString();

            try {
                // The old player is stopped in its own try, so its release below still runs if
                // stop throws.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.stop();

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                mediaPlayer = new WhiteMediaPlayer();

                if (seekBar != null) {
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(0);
                }
                if (seekBar1 != null) {
                    seekBar1.setProgress(0);
                    seekBar1.setSecondaryProgress(0);
                }


                   // Views are looked up again from the current root, and the prepared listener
                   // must be attached to the new player before prepareAsync is called.
                   seekBar = (SeekBar) vg.findViewById(R.id.songProgressBar);
                   seekBar1 = (SeekBar) vg.findViewById(R.id.songProgressBar1);
                   duration = (TextView) vg.findViewById(R.id.songTotalDurationLabel);
                   songCurrentDurationLabel = (TextView) vg.findViewById(R.id.songCurrentDurationLabel);
                   HandleMediaPlayer();

                // The tag keeps the URI before getURL may replace it with a cached file path.
                duration.setTag(songUri);

                songUri = getURL(songUri);
                if (seekBar != null) {
                    if (!songUri.contains("http:"))
                        seekBar.setSecondaryProgress(seekBar.getMax());
                }
                if (seekBar1 != null) {
                    if (!songUri.contains("http:"))
                        seekBar1.setSecondaryProgress(seekBar1.getMax());
                }

                // Without network, online songs are skipped in the current direction
                if (!Utilities.isNetworkAvailable(MainActivity.cContext)) {

                    if (songUri.startsWith("http://")) {

                        if (Constants.online_player_queue.size() != Constants.player_queue.size()) {
                            Constants.online_player_queue.add(Constants.player_queue.get(iCurrentSongPostion));
                            Toast.makeText(MainActivity.cContext,"Network not available. Skipping " + Constants.player_queue.get(iCurrentSongPostion)[Constants.SONG_TITILE],Toast.LENGTH_SHORT).show();
                            // iButtonId 0 or 1 skips forward, and 2 skips backward.
                            if (iButtonId <= 1)
                                playNextSong(1);
                            else
                                playPreviousSong(v);
                            iButtonId = 0;
                        }
                        return false;
                    }

                }
                // A song that gets this far is playable, so the skip list starts over.
                Constants.online_player_queue = new ArrayList<>();
                // Shows the duration label with ":" in place of ".".
                duration.setText(duration.getText().toString().replace(".", ":"));
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(songUri);
                // Playback does not start here; it starts in the onPrepared listener that
                // HandleMediaPlayer set up.
                mediaPlayer.prepareAsync();


            } catch (Exception ex) {
                // Releases and clears a player that failed to load, so the next play builds a new
                // one instead of reusing a player in an error state.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                ex.printStackTrace();
            }

            // Switches to the pause buttons even when loading failed above, because that catch
            // swallows the error.
            try {
                v.setTag("Running");
                vg.findViewById(R.id.playBtn).setVisibility(View.GONE);
                vg.findViewById(R.id.player_handle_play).setVisibility(View.GONE);
                vg.findViewById(R.id.pauseBtn).setVisibility(View.VISIBLE);
                vg.findViewById(R.id.player_handle_pause).setVisibility(View.VISIBLE);

            } catch (Exception ex) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                ex.printStackTrace();
            }
        }
        }
        return false;
    }

    // Uses the cached copy of an online song when it exists
    private static String getURL(String songUri) {
        if (songUri.startsWith("http:")) {
            String strUrl = songUri.substring(songUri.lastIndexOf("/"));
            strUrl = Constants.ApplicationCachePath + "/songs" + strUrl + "c";
            File file = new File(strUrl);
            if (file.exists())
                songUri = strUrl;
        }
        return songUri;
    }

    private static void startSeekbar() {

        // A finished task cannot be executed again, so a new one is created.
        if (sbk.getStatus() == AsyncTask.Status.FINISHED) {

            sbk = new SeekBarHandler();
        } else if (sbk.getStatus() == AsyncTask.Status.PENDING || sbk.getStatus() == AsyncTask.Status.RUNNING) {
            // A task can only be executed once, so replace it with a fresh one
            sbk.cancel(true);
            sbk = new SeekBarHandler();
        }
        // Set before execute so the new task sees the player view as active.
        MainActivity.isViewOn = true;
        sbk.execute();
    }


    /**
     * iFrom 1 is a user skip, which always advances. Any other value comes from song completion
     * and advances only with repeat-all or repeat off, so other repeat modes replay the same row.
     * Example: in a queue of 4, position 3 becomes 0.
     */
    public static void playNextSong(int iFrom) {

        Constants.bPreNextClick = true;
        if (seekBar != null && mediaPlayer != null) {
            seekBar.setSecondaryProgress(0);
            seekBar.setProgress(0);
        }
        if (iCurrentSongPostion != -1) {
            iButtonId = 1;
            if (iFrom == 1) {
                iCurrentSongPostion = iCurrentSongPostion + 1;
                if (iCurrentSongPostion >= Constants.player_queue.size())
                    iCurrentSongPostion = 0;
                SetCurrentSong(iCurrentSongPostion);
                CommonMethods.setBackgroundImage(view, Constants.player_queue.get(iCurrentSongPostion)[Constants.IMAGE_URI2], view.getContext());
                MainActivity.firePlayButtonTouch(Constants.player_queue.get(iCurrentSongPostion)[Constants.SONG_URI]);
            }
            else
            {
                if (Constants.iRepeat == Constants.iAllRepeat || Constants.iRepeat == 0) {
                    if ((iCurrentSongPostion + 1) >= Constants.player_queue.size())
                        iCurrentSongPostion = 0;
                    else {
                        iCurrentSongPostion++;

                    }
                }
                SetCurrentSong(iCurrentSongPostion);
                CommonMethods.setBackgroundImage(view, Constants.player_queue.get(iCurrentSongPostion)[Constants.IMAGE_URI2], view.getContext());
                MainActivity.firePlayButtonTouch(Constants.player_queue.get(iCurrentSongPostion)[Constants.SONG_URI]);
            }
        }
    }

    /**
     * Copies one queue row into the global current-song fields and updates the drawer's title and
     * artist labels. It requires MainActivity.mainPlayerDrawer to be set and a valid index.
     */
    public static void SetCurrentSong(int iPosition) {
        Constants.strCurrentSong_Name = Constants.player_queue.get(iPosition)[Constants.SONG_TITILE].toString();
        Constants.strCurrentSong_URL = Constants.player_queue.get(iPosition)[Constants.SONG_URI].toString();
        Constants.strCurrentSong_Thumbnail_URL = Constants.player_queue.get(iPosition)[Constants.IMAGE_URI].toString();
        Constants.strCurrentSong_Artist_Name = Constants.player_queue.get(iPosition)[Constants.ARTIST_NAME].toString();
        Constants.strCurrentSong_Duration = Constants.player_queue.get(iPosition)[Constants.SONG_DURATION].toString();
        Constants.strCurrentSong_Panel_URL = Constants.player_queue.get(iPosition)[Constants.IMAGE_URI2].toString();

        TextView txtSongName = (TextView) MainActivity.mainPlayerDrawer.findViewById(R.id.songNameonPlaylist);
        TextView txtartistOrAlbumName = (TextView) MainActivity.mainPlayerDrawer.findViewById(R.id.artistOrAlbumName);
        txtSongName.setText(Constants.strCurrentSong_Name);
        txtartistOrAlbumName.setText(Constants.strCurrentSong_Artist_Name);
    }

    /**
     * Picks uniformly from the whole queue, so the current song can be picked again. It sets the
     * current-song fields as a side effect. A queue of one row or none returns the current URL
     * unchanged.
     */
    private static String getShuffleSong() {
        String str;
        if (Constants.player_queue.size() > 1) {
            int iRandom = randInt(0, Constants.player_queue.size() - 1);
            SetCurrentSong(iRandom);
            str = Constants.player_queue.get(iRandom)[Constants.SONG_URI];
        } else {
            str = Constants.strCurrentSong_URL;
        }
        return str;
    }

    /**
     * Returns the first row whose song URL matches, ignoring case, or -1. In shuffle mode it
     * returns a random index instead, and an empty queue makes randInt throw.
     */
    public static int GetCurrentSongPostion(String strSong_Url) {

        int iPostion = -1;

        if (!Constants.bShuffle) {
            for (int i = 0; i < Constants.player_queue.size(); i++) {
                if (strSong_Url.equalsIgnoreCase(Constants.player_queue.get(i)[Constants.SONG_URI])) {
                    iPostion = i;
                    break;
                }
            }
        } else {
            iPostion = randInt(0, Constants.player_queue.size() - 1);
        }

        return iPostion;

    }


    /**
     * Attaches callbacks to the player that playButtonClick has just created. The buffering and
     * completion listeners are registered only inside onPrepared, so a player that never prepares
     * gets neither.
     */
    private static void HandleMediaPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                try {

                    // Starts playback only if the pause button is still showing, that is if the
                    // user did not press pause while the song was loading.
                    if(vg.findViewById(R.id.pauseBtn).getVisibility() == View.VISIBLE)
                {
                    mediaPlayer.start();
                    startSeekbar();
                    // Records the stream on a background thread so the UI callback is not blocked.
                    // isDownloaded is 0 when the song file exists locally and 1 otherwise, and the
                    // block is skipped when the current URL is empty.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int isDownloaded;
                            if (Constants.strCurrentSong_URL.length() != 0){
                                if (CommonMethods.CheckSongFileExist(Constants.strCurrentSong_URL))
                                    isDownloaded = 0;
                                else
                                    isDownloaded = 1;

                            CommonMethods.UpdateStreamedSong(Constants.strCurrentSong_URL, isDownloaded,MainActivity.cContext);

                            // bisFromLaunge selects a different server update for the first song
                            // after launch and is then cleared.
                            if(!Constants.bisFromLaunge)
                                CommonMethods.UpdateDownloadORStreamOnServer(1, Constants.strCurrentSong_Name, isDownloaded,MainActivity.cContext);
                            else {
                                CommonMethods.updateStreamingOnServer(1, Constants.strCurrentSong_Name, isDownloaded,MainActivity.cContext);
                                Constants.bisFromLaunge = false;
                            }
                            CommonMethods.callFlurryAgentForSongStream(MainActivity.cContext);
                        }
                        }
                    });
                    thread.start();

                }

                mediaPlayer
                        .setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                // Keeps the buffering indicator empty on every buffering update.
                                seekBar.setSecondaryProgress(0);
                            }

                        });

                mediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                seekBar.setProgress(0);
                                seekBar.setSecondaryProgress(0);
                                mediaPlayer.seekTo(0);
                                vg.findViewById(R.id.playBtn).setVisibility(View.VISIBLE);
                                vg.findViewById(R.id.player_handle_play).setVisibility(View.VISIBLE);
                                vg.findViewById(R.id.pauseBtn).setVisibility(View.GONE);
                                vg.findViewById(R.id.player_handle_pause).setVisibility(View.GONE);
                                // Promote a fully streamed temp file to the cached song file
                                String strUrl = Constants.strCurrentSong_URL.substring(Constants.strCurrentSong_URL.lastIndexOf("/"));
                                strUrl = Constants.ApplicationCachePath + "/songs" + strUrl + "c";
                                File file = new File(strUrl);
                                if(!file.exists())
                                {
                                   String strUrl1 = strUrl + "temp1";
                                   File file1 = new File(strUrl1);
                                    if(file1.exists())
                                        file1.renameTo(file);
                                }

                                // Shuffle wins unless single-song repeat is on; single-song repeat
                                // replays the same URL; otherwise the queue advances as a
                                // completion, with iFrom 0.
                                if (Constants.bShuffle && Constants.iRepeat != Constants.iSongRepeat)
                                {
                                    MainActivity.firePlayButtonTouch(getShuffleSong());
                                }
                                else if (Constants.iRepeat == Constants.iSongRepeat)
                                    MainActivity.firePlayButtonTouch(Constants.strCurrentSong_URL);
                                else {
                                    playNextSong(0);
                                    seekBar.setProgress(0);
                                    seekBar.setSecondaryProgress(0);
                                }
                            }
                        });
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
            }
        });
    }




    /**
     * Both ends are inclusive: randInt(0, 4) calls nextInt(5) and returns 0 to 4. max below min,
     * as with an empty queue, makes nextInt throw.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }
}
