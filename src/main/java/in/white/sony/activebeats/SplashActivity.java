/*
 * Runs the startup splash screen. onCreate shows a loading dialog, prepares the database, cache
 * folders and permissions, loads saved flags into static Constants fields, then fires a synthetic
 * touch on the version label so that onTouch calls onStart1. onStart1 starts two threads: one
 * validates the device with the server and, after a pause, runs onPostExecute on a further thread;
 * the other starts the image download service and loads preferences. onPostExecute refreshes the
 * program and banner lists online, or reads them from the database offline, and then
 * launchHomeActivity opens the main or login screen. Constants.bOffline, shared by these threads,
 * decides which path runs.
 */
package in.white.sony.activebeats;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.security.PermissionLint;
import com.commonsware.cwac.security.PermissionUtils;
import com.flurry.android.FlurryAgent;
import com.j256.ormlite.dao.Dao;

import in.white.sony.activebeats.util.AudioPlayerBroadcastReceiver;
import in.white.sony.activebeats.util.UnCaughtException;
import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.ProgrammedListTable;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;
import in.white.sony.services.DownloadServicesImages;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Implements OnTouchListener only to receive the ACTION_DOWN on the version label that starts the
 * background startup work.
 */
public class SplashActivity extends Activity implements OnTouchListener {

    /**
     * Replaced with a new parser each time onPostExecute runs; onStart1 uses its own local parser
     * instead.
     */
    ReemParser parser;
    /**
     * Written by the list-refresh worker thread in onPostExecute and only read there.
     */
    ArrayList<String[][]> arrProgramList;
    /**
     * Static reference to this activity, set in onCreate, so the background threads and runnables
     * can reach a Context.
     */
    public static Context context;
    private boolean backPressed;
    ProgressDialog progressDialog;
    TextView text_version;
    public static Object syncToken = new Object();
    /**
     * Static counter that onPostExecute sets to 1 when it begins.
     */
    public static int iThreadCount = 0;
    RelativeLayout rl_welcommsg_view;
    TextView tv_welcome_msg;
    ImageView imageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash1);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("        Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
        progressDialog.show();
        // A MainActivity left over from an earlier run is finished and its static reference
        // cleared, so only one main screen survives the restart.
        if (MainActivity.cContext != null) {
            ((Activity) MainActivity.cContext).finish();
            MainActivity.cContext = null;
        }
        context = this;
        CommonMethods.convertServerTimeInMillis();
        // Installed before any worker thread starts, so uncaught exceptions in those threads (for
        // example a bad iPosition string) reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        // Initializing the database
        DataBaseHelper.getSingleTonDatabase(this);

        // mkdirs returns false when the folder already exists; the result is ignored, so repeated
        // launches are harmless.
        new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName()
                + "/profilePictures").mkdirs();

        // permitAll lets network and disk work run on the UI thread; the update check inside the
        // runOnUiThread block in onStart1 depends on this to avoid NetworkOnMainThreadException.
        if (Build.VERSION.SDK_INT > 9) {
            ThreadPolicy policy = new ThreadPolicy.Builder().permitAll()
                    .build();
            StrictMode.setThreadPolicy(policy);
        }
        if (Build.VERSION.SDK_INT >= 23) {

            ArrayList permission = new ArrayList();
            // Becomes true if any one of the seven permissions below is not granted.
            boolean askForPermission = false;
            if ((PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE))) {
                permission.add(android.Manifest.permission.READ_PHONE_STATE);
                askForPermission = true;
            }
            if ((PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION))) {
                permission.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
                askForPermission = true;
            }
            if ((PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION))) {
                permission.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                askForPermission = true;
            }
            if ((PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(android.Manifest.permission.SEND_SMS))) {
                permission.add(android.Manifest.permission.SEND_SMS);
                askForPermission = true;
            }
            if ((PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(android.Manifest.permission.RECEIVE_SMS))) {
                permission.add(android.Manifest.permission.RECEIVE_SMS);
                askForPermission = true;
            }
            if ((PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                askForPermission = true;
            }
            if ((PackageManager.PERMISSION_GRANTED
                    != checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                askForPermission = true;
            }

            if (askForPermission) {
                // Whenever any permission is missing, the request names the full fixed set of
                // seven permissions with request code 111, not just the missing ones.
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.SEND_SMS,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 111);
            }
        }

        // Starts in online mode. The network check below, a failed validation, or a failed list
        // fetch can switch it to offline later.
        Constants.bOffline = false;

        Constants.ApplicationCachePath = Environment.getExternalStorageDirectory()
                + "/Android/data/" + getPackageName();

        Constants.sharedPreferences = this.getSharedPreferences(
                Constants.MyPREFERENCES, Context.MODE_PRIVATE);

        // Each flag defaults so that a fresh install counts as first run, not signed in, with the
        // song purge and the 40018 migration still pending.
        Constants.bisSignedIn = Constants.sharedPreferences.getBoolean("isSignedIn", false);

        Constants.bisFirstTime = Constants.sharedPreferences.getBoolean("isFirstTime", true);

        Constants.bisRmSong = Constants.sharedPreferences.getBoolean("isRmSong", true);

        Constants.bversion40018 = Constants.sharedPreferences.getBoolean("bversion40018", true);

        // On first run the whole cache tree is emptied of files. isFirstTime is cleared only in
        // the online branch of onStart1, so an offline first launch repeats this wipe on the next
        // start.
        if (Constants.bisFirstTime)
            removeDir(Constants.ApplicationCachePath);

        // isRmSong defaults to true, so the songs folder is emptied once and the flag is then
        // stored as false.
        if (Constants.bisRmSong) {
            String str = Constants.ApplicationCachePath + "/songs";
            removeDir(str);

            SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
            editor.putBoolean("isRmSong", false);
            editor.commit();

        }
        // An "upgrade" extra hands control to the app update flow; the views are not wired, no
        // synthetic touch is sent, and so no startup thread runs.
        if (getIntent() != null && getIntent().getStringExtra("upgrade") != null)
            CommonMethods.UpdateApp(SplashActivity.this);
        else {

            text_version = (TextView) this.findViewById(R.id.text_version);
            imageView = (ImageView) findViewById(R.id.imageView1);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            rl_welcommsg_view = (RelativeLayout) findViewById(R.id.rl_welcommsg_view);
            tv_welcome_msg = (TextView) findViewById(R.id.tv_welcome_msg);
            imageView.setAnimation(anim);
            text_version.setOnTouchListener(this);

            try {
                PackageInfo pInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                String version = pInfo.versionName;
                text_version.setText(version);

                // With no network, the app goes offline at once and registers a connectivity
                // receiver on this activity so it can react when the network returns.
                if (!Utilities.isNetworkAvailable(context)) {
                    Constants.bOffline = true;

                    IntentFilter filter = new IntentFilter(
                            ConnectivityManager.CONNECTIVITY_ACTION);
                    BroadcastReceiver mReceiver = new AudioPlayerBroadcastReceiver();
                    context.registerReceiver(mReceiver, filter);
                }

                // Simulated touch on the version label kicks off the startup work in onTouch
                final MotionEvent motionEvent = MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN,
                        0, 0, 0);

                // Goes through onTouch with ACTION_DOWN, which calls onStart1; the event's down
                // time is now and its event time is 100 ms later.
                text_version.dispatchTouchEvent(motionEvent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void onStart1() {

        // Startup thread: it prepares a Looper for calls that may need one, reports and validates
        // the device, then decides whether onPostExecute runs.
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                try {
                    Thread.sleep(10);
                    // When offline, all server calls are skipped, but the 2 s pause and the
                    // force-update check below still run.
                    if (!Constants.bOffline) {
                        final ReemParser parser = new ReemParser();
                        // First online run only: sends a report carrying the device IMEI, then
                        // stores isFirstTime as false so the report is not sent again.
                        if (Constants.bisFirstTime) {
                            String strUrl = ReemConstants.clReport + "&m::p3=" + Utilities.getIMEINumber(getApplicationContext());
                            parser.getRecord(strUrl, getApplicationContext());

                            SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
                            editor.putBoolean("isFirstTime", false);
                            editor.commit();
                        }
                        // One-time data migration; the flag is stored false afterwards, so it runs
                        // at most once per install unless preferences are cleared.
                        if (Constants.bversion40018) {
                            CommonMethods.migrate40018(context);
                            SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
                            editor.putBoolean("bversion40018", false);
                            editor.commit();
                        }
                        String strUrl = ReemConstants.validateUser + "&m::p3=" + Utilities.getIMEINumber(getApplicationContext())
                                + "&m::p5=" + Utilities.getMobileBrand();
                        // A null result is treated below as a server failure.
                        final ArrayList<String[][]> arrUserDetailsList = parser.getRecord(strUrl, getApplicationContext());
                        // Count of 1, released by the UI runnable once it has updated the offline
                        // flag and the version info.
                        final CountDownLatch validated = new CountDownLatch(1);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Null means the validation call failed: an error alert is
                                // broadcast and the app switches to offline. When validateUser
                                // returns false, nothing changes and startup continues.
                                if (arrUserDetailsList != null) {
                                    if (parser.validateUser(arrUserDetailsList)) {
                                        if (Constants.bisSignedIn) {
                                            String userName = Constants.sharedPreferences.getString("first_name", null);
                                            rl_welcommsg_view.setVisibility(View.VISIBLE);
                                            String Welcome_text = "Welcome " + userName;
                                            tv_welcome_msg.setText(Welcome_text);
                                        }
                                        // This version check runs on the UI thread and relies on
                                        // the permissive thread policy set in onCreate.
                                        ArrayList<String[][]> arrAppVersionList = parser.getRecord(ReemConstants.chkAppUpdate, getApplicationContext());
                                        parser.setAppVersion(arrAppVersionList, SplashActivity.this);

                                    }
                                } else {
                                    CommonMethods.BroadCastErrorAlert(getApplicationContext(), Constants.ERR_SERVER);
                                    Constants.bOffline = true;
                                }
                                validated.countDown();

                            }
                        });
                        // bOffline and isForceAppUpdateAvailble are read below and in
                        // onPostExecute only once the runnable has set them.
                        validated.await();

                    }

                    // Fixed 2 s hold before the next step. If Constants.isForceAppUpdateAvailble
                    // is set, onPostExecute never runs and the splash stays up.
                    Thread.sleep(2000);
                    if (!Constants.isForceAppUpdateAvailble) {
                        executeAfterSomeTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        }).start();

        // Second thread, running alongside the first: it starts the image download service,
        // restores saved settings and opens the analytics session.
        new Thread(new Runnable() {
            public void run() {

                Looper.prepare();
                Intent service = new Intent(SplashActivity.this, DownloadServicesImages.class);
                startService(service);

                // iPosition is stored as a string with default "1"; a value that is not numeric
                // throws NumberFormatException here, and that goes to the handler installed in
                // onCreate.
                Constants.iPosition = Integer.parseInt(Constants.sharedPreferences.getString("iPosition", "1"));

                if (0 == 0 && 0 == 0) {
                    CommonMethods.LoadSharedPreferences();
                } else {
                    CommonMethods.SetConstantValues();
                }

                FlurryAgent.onStartSession(context.getApplicationContext(), "YOUR_FLURRY_API_KEY");

            }

        }).start();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs onPostExecute on a fresh thread with its own Looper; any exception is printed and
     * startup stops there without reaching launchHomeActivity.
     */
    public void executeAfterSomeTime() {
        new Thread(new Runnable() {
            public void run() {

                try {
                    Looper.prepare();
                    onPostExecute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }).start();
    }

    /**
     * Blocking by design: it sleeps and polls, so it must stay off the UI thread and post UI work
     * through runOnUiThread.
     */
    protected void onPostExecute() {

        parser = new ReemParser();

        iThreadCount = 1;

        if (!Constants.bOffline) {
            // Worker that fetches the program list, saves it, prunes stale database rows,
            // refreshes banners and reports counts.
            Thread thread = new Thread(new Runnable() {
                public void run() {

                    // check for the program list
                    try {
                        arrProgramList = parser.getRecord(
                                ReemConstants.getProgramlist,
                                context.getApplicationContext());

                        parser.saveProgramList(arrProgramList, Constants.PROGRAM_LIST,
                                context.getApplicationContext());
                        DataBaseHelper mHelper = DataBaseHelper
                                .getSingleTonDatabase(context);
                        Dao<ProgrammedListTable, Integer> mDao = mHelper
                                .getProgrammedListTabaleDao();
                        String listIds = "";
                        ArrayList<String> listIdArgs = new ArrayList<String>();
                        // Builds one "?," placeholder and one argument per program id, so the ids
                        // are bound as query parameters and never spliced into the SQL.
                        for (String[][] list : arrProgramList) {
                            listIdArgs.add(String.valueOf(parser.getValueofRecord(list, "programid")));
                            listIds += "?,";

                        }

                        // The trailing -1 keeps the IN list valid when the server returns no
                        // programs; for example, ids 5, 7 and 9 give "?,?,?,-1", and zero ids give
                        // just "-1", which deletes every non-banner row.
                        listIds = listIds + "-1";
                        // Removes cached non-banner rows whose list id is no longer on the
                        // server's list; banner rows are left to the second delete.
                        mDao.queryRaw("DELETE FROM ProgrammedListTable where list_id not in ("
                                + listIds
                                + ") and list_type != 'banner_list'",
                                listIdArgs.toArray(new String[listIdArgs.size()]));

                        ArrayList<String[][]> arrBannerList = parser.getRecord(ReemConstants.getBannerList, context);
                        parser.saveProgramList(arrBannerList, Constants.BANNER_LIST, context);

                        listIds = "";
                        ArrayList<String> bannerIdArgs = new ArrayList<String>();

                        for (String[][] list : arrBannerList) {
                            bannerIdArgs.add(String.valueOf(parser.getValueofRecord(list, "programid")));
                            listIds += "?,";

                        }

                        listIds = listIds + "-1";

                        // Same pruning for banner rows only, using the banner ids just fetched.
                        mDao.queryRaw("DELETE FROM ProgrammedListTable where list_id not in ("
                                + listIds
                                + ") and list_type = 'banner_list'",
                                bannerIdArgs.toArray(new String[bannerIdArgs.size()]));

                        // Reports the local download and stream counts along with the IMEI; the
                        // reply is ignored.
                        String strUrl = ReemConstants.updateCount
                                + "&m::p4="
                                + CommonMethods.GetSongDownloadCount(context)
                                + "&m::p2="
                                + CommonMethods.getStreamedSongCount(context)
                                + "&m::p5="
                                + Utilities.getIMEINumber(context);

                        parser.getRecord(strUrl, context.getApplicationContext());

                    } catch (Exception e) {
                        // -1 marks a failed fetch, which also ends the wait loop below, and the
                        // offline flag sends the flow to the database path.
                        MainActivity.iNoOfLists = -1;
                        Constants.bOffline = true;
                        e.printStackTrace();
                    }
                    // Runs after the try, so the visit is reported whether or not the list refresh
                    // succeeded.
                    String strVisitUrl = ReemConstants.visitUrl + Utilities.getIMEINumber(context) + "&m::p4=1";
                    parser.getRecord(strVisitUrl, context);
                }

            });

            thread.start();
            try {
                // Short head start for the worker before polling begins.
                Thread.sleep(20);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // Polls every 100 ms until MainActivity.iNoOfLists leaves 0; only another component or
            // the -1 set in the catch above can end the wait.
            while (MainActivity.iNoOfLists == 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when offline from the start, after a failed validation, or after a failed list
        // fetch; cached lists are then loaded from the database.
        if (Constants.bOffline) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context.getApplicationContext(), "Network is not available, You are in offline mode", Toast.LENGTH_LONG).show();

                }
            });

            CommonMethods.getProgramAndBannerListFromDb(
                    Constants.PROGRAM_LIST, context);
            CommonMethods.getProgramAndBannerListFromDb(
                    Constants.BANNER_LIST, context);

            // With no cached list titles there is nothing to show offline, so the app shows a
            // notice and closes instead of opening the home screen.
            boolean bexitApp = false;
            if (Constants.astrListTitle == null)
                bexitApp = true;
            else if (Constants.astrListTitle.length == 0)
                bexitApp = true;

            if (bexitApp) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context.getApplicationContext(), "Sorry, there is insufficient space available on this mobile. Request to , delete unwanted content, clear memory and restart the mobile. Try again post this cleanup. Thank you. ", Toast.LENGTH_LONG).show();

                    }
                });

                try {
                    // Brief pause after posting the toast, before finishing the activity.
                    Thread.sleep(70);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
                return;
            } else {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

        launchHomeActivity();

    }


    /**
     * Called on the onPostExecute thread. The dialog is hidden, then a 5 s pause runs before the
     * next screen starts.
     */
    private void launchHomeActivity() {
        progressDialog.dismiss();
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Signed-in users go to MainActivity and the rest go to LoginActivity; both branches copy
        // the same three groups of notification and song extras and set the matching Constants
        // flags to 1 or 0.
        if (Constants.bisSignedIn) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // A song notification passes its details and title through and sets loadNotification
            // to 1; without it the flag is reset to 0 so a stale value is not reused.
            if (getIntent() != null && getIntent().getStringExtra("fromNotification") != null) {
                intent.putExtra("noti_songDetails", getIntent().getStringArrayExtra("noti_songDetails"));
                intent.putExtra("noti_songTitle", getIntent().getStringExtra("noti_songTitle"));
                intent.putExtra("fromNotification", "1");
                Constants.loadNotification = 1;
            } else
                Constants.loadNotification = 0;

            if (getIntent() != null && getIntent().getStringExtra("fromAlbumNotification") != null) {
                intent.putExtra("noti_item_id", getIntent().getStringExtra("noti_item_id"));
                intent.putExtra("fromAlbumNotification", "1");
                Constants.loadAlbumNotification = 1;

            } else {
                Constants.loadAlbumNotification = 0;
            }


            // "from1" carries a song URL to play on arrival and sets playSong to 1; otherwise
            // playSong is reset to 0.
            if (getIntent() != null && getIntent().getStringExtra("from1") != null) {
                intent.putExtra("song_url", getIntent().getStringExtra("song_url"));
                intent.putExtra("from1", getIntent().getStringExtra("from1"));
                Constants.playSong = 1;
            } else
                Constants.playSong = 0;

            //For lint programation
            HashMap<PackageInfo, ArrayList<PermissionLint>> evildoers =
                    PermissionUtils.checkCustomPermissions(SplashActivity.this);
            // An empty result lets the main screen open. Any entry shows a warning toast and
            // closes the splash without opening anything, so the user stays out of MainActivity.
            if (evildoers.size() == 0) {
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(SplashActivity.context, "Your phone having some evildoers open please check it", Toast.LENGTH_LONG).show();
                finish();
            }


        } else {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            if (getIntent() != null && getIntent().getStringExtra("fromNotification") != null) {
                intent.putExtra("noti_songDetails", getIntent().getStringArrayExtra("noti_songDetails"));
                intent.putExtra("noti_songTitle", getIntent().getStringExtra("noti_songTitle"));
                intent.putExtra("fromNotification", "1");
                Constants.loadNotification = 1;
            } else
                Constants.loadNotification = 0;

            if (getIntent() != null && getIntent().getStringExtra("fromAlbumNotification") != null) {
                intent.putExtra("noti_item_id", getIntent().getStringExtra("noti_item_id"));
                intent.putExtra("fromAlbumNotification", "1");
                Constants.loadAlbumNotification = 1;

            } else {
                Constants.loadAlbumNotification = 0;
            }

            if (getIntent() != null && getIntent().getStringExtra("from1") != null) {
                intent.putExtra("song_url", getIntent().getStringExtra("song_url"));
                intent.putExtra("from1", getIntent().getStringExtra("from1"));
                Constants.playSong = 1;
            } else
                Constants.playSong = 0;

            startActivity(intent);
            finish();


        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the splash, but the background threads already
        // started keep running.
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every ACTION_DOWN calls onStart1, so a real tap on the version label also starts
                // another set of startup threads.
                onStart1();


        }

        // Returning false leaves the event to the view's own touch handling.
        return false;
    }

    /**
     * Deletes every file under Path, recursing into subfolders, but keeps the folders themselves;
     * for example, songs/a.mp3 and songs/x/b.mp3 are both deleted while songs and songs/x remain.
     * A missing path, or a path that is a plain file, is left untouched.
     */
    public void removeDir(String Path) {
        File destFile = new File(Path);
        if (destFile.exists()) {
            if (destFile.isDirectory()) {
                File[] children = destFile.listFiles();
                for (File child : children) {
                    if (child.isDirectory()) {
                        removeDir(child.getAbsolutePath());
                    } else {
                        child.delete();
                    }
                }
            }
        }

    }

}
