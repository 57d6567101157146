/*
 * A settings screen fragment that lets the user pick download and stream quality, read the
 * about-us, privacy and terms texts, clear cached songs and start an app update. onCreateView
 * inflates the layout and ticks the radio buttons that match the global Constants quality strings.
 * onCheckedChanged writes every change back to both Constants and Constants.sharedPreferences.
 * onClick sends title taps to a server fetch shown in the WebView, with the static Constants HTML
 * as fallback. It also handles the cache-clearing dialog and the update action. The static
 * binAboutUs flag and the Constants fields are state shared with the rest of the app.
 */
package in.white.sony.activebeats;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.white.sony.activebeats.util.Utilities;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.io.File;

public class SettingsFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Setting titles that onClick handles; updateapp and the ll_setting_update row both lead to
     * the same update action.
     */
    TextView songDownfolPath, aboutUs, termcondition, privacypolicy,clearcache,updateapp;
    TextView VersionNumber;
    WebView txt_setting_static;

    RadioGroup Radio_btn_grp1, Radio_btn_grp2;
    RadioButton download_btn1, download_btn2, download_btn3, stream_btn1, stream_btn2, stream_btn3;

    /**
     * Holds 64, 128 or 300 once onCheckedChanged has seen a known button in that group, and 0
     * before then.
     */
    int download_quality = 0, stream_quality = 0;
    /*Layout*/
    RelativeLayout rl_satic_text, Relative_buttons;
    /**
     * Set near the end of onCreateView; the network check and the "Cache Cleared" toast use it.
     */
    Context mContext;
    LinearLayout ll_setting_update;


    /**
     * Set to true whenever about-us, privacy or terms is opened, and never reset in this class;
     * because it is static, other classes can read it.
     */
    public static boolean binAboutUs=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_settings, container,
                false);

        VersionNumber = (TextView) view.findViewById(R.id.VersionNumber);


        songDownfolPath = (TextView) view
                .findViewById(R.id.songDownfolPath);
        /*Layout*/
        Relative_buttons = (RelativeLayout) view.findViewById(R.id.Relative_buttons);
        rl_satic_text = (RelativeLayout) view.findViewById(R.id.rl_satic_text);
        txt_setting_static = (WebView) view.findViewById(R.id.txt_setting_static);

        /*setting title*/
        aboutUs = (TextView) view.findViewById(R.id.aboutUs);
        privacypolicy = (TextView) view.findViewById(R.id.privacypolicy);
        termcondition = (TextView) view.findViewById(R.id.termcondition);
        clearcache = (TextView) view.findViewById(R.id.clearcache);
        updateapp = (TextView) view.findViewById(R.id.app_update);


        /*Download Radio Button  & Radio Group*/
        Radio_btn_grp1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
        download_btn1 = (RadioButton) view.findViewById(R.id.downloadRadio0);
        download_btn2 = (RadioButton) view.findViewById(R.id.downloadRadio1);
        download_btn3 = (RadioButton) view.findViewById(R.id.downloadRadio2);


        /*Stream Radio Button  & Radio Group*/
        stream_btn1 = (RadioButton) view.findViewById(R.id.streamRadio0);
        stream_btn2 = (RadioButton) view.findViewById(R.id.streamRadio1);
        stream_btn3 = (RadioButton) view.findViewById(R.id.streamRadio2);
        Radio_btn_grp2 = (RadioGroup) view.findViewById(R.id.radioGroup2);

        /*App update option & update-available indicator*/
        ll_setting_update = (LinearLayout) view.findViewById(R.id.ll_setting_update);
        fl_update_star = (FrameLayout) view.findViewById(R.id.fl_update_star);

        // The update star follows the global Constants.isAppUpdateAvailble flag as it stands when
        // the view is created.
        if (CheckAppUpdate()) {

            fl_update_star.setVisibility(View.VISIBLE);
        } else {
            fl_update_star.setVisibility(View.GONE);
        }

        // The listeners are attached before the stored quality is restored below. Each setChecked
        // call therefore fires onCheckedChanged, which writes the same value back to preferences,
        // so Constants.sharedPreferences must already be set.
        Radio_btn_grp1.setOnCheckedChangeListener(this);
        Radio_btn_grp2.setOnCheckedChangeListener(this);


        ll_setting_update.setOnClickListener(this);
        updateapp.setOnClickListener(this);

        /*Check Download Quality  & Change Radio Buttons*/

        if (Constants.DOWNLOAD_QALITY != null) {

            // For example, "128" checks download_btn2, and the listener then stores "128" again.
            // Any value other than "64" or "128" falls to the third button, which stores "300".
            if (Constants.DOWNLOAD_QALITY.equalsIgnoreCase("64")) {
                download_btn1.setChecked(true);

            } else if (Constants.DOWNLOAD_QALITY.equalsIgnoreCase("128")) {
                download_btn2.setChecked(true);
            } else {
                download_btn3.setChecked(true);
            }
        }

         /*Check Stream Quality  & Change Radio Buttons*/
        if (Constants.STREAM_QALITY != null) {

            // Follows the same mapping as the download group. A stored value such as "256" would
            // be turned into "300" by the listener.
            if (Constants.STREAM_QALITY.equalsIgnoreCase("64")) {
                stream_btn1.setChecked(true);

            } else if (Constants.STREAM_QALITY.equalsIgnoreCase("128")) {
                stream_btn2.setChecked(true);
            } else {
                stream_btn3.setChecked(true);
            }
        }

        // The four title TextViews and the path label get the shared onClick handler here.
        setOnClickListners();
        mContext = getActivity();
        setVersionNumber();

        return view;
    }

    /**
     * Reads the static flag and holds no state of its own.
     */
    private boolean CheckAppUpdate() {
        return Constants.isAppUpdateAvailble;
    }

    /**
     * Assigned in onCreateView before CheckAppUpdate decides whether it is visible.
     */
    FrameLayout fl_update_star;

    private void setOnClickListners() {

        songDownfolPath.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        privacypolicy.setOnClickListener(this);
        termcondition.setOnClickListener(this);
        clearcache.setOnClickListener(this);

    }

    private void setVersionNumber() {

        String versionName = "";
        try {
            // If the package lookup throws, the stack trace is printed and VersionNumber keeps its
            // layout text.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            VersionNumber.setText("" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trimCache() {
        try {
            // Only the "songs" subfolder under Constants.ApplicationCachePath is cleared. Anything
            // thrown during deletion is caught, so the caller's confirmation toast still shows.
            String path = Constants.ApplicationCachePath + "/" + "songs";
            removeDir(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the tree depth first and deletes files only. The folders, the root included, are left
     * in place. For example, songs/a/b.mp3 loses b.mp3 while songs and songs/a remain. A path that
     * does not exist, or that is a plain file, is left alone.
     */
    public void removeDir(String Path) {
        File destFile = new File(Path);
        if (destFile.exists() && destFile.isDirectory()) {
            for (File child : destFile.listFiles()) {

                if (child.isDirectory()) {
                    removeDir(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // A fresh editor is used for each change; commit() writes to storage right away, before
        // the method returns.
        SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
        switch (group.getId()) {

            case R.id.radioGroup1:
                // If the checked id is not one of the three buttons, download_quality keeps its
                // earlier value, and that value is written again.
                switch (checkedId) {
                    case R.id.downloadRadio0:
                        download_quality = 64;
                        break;
                    case R.id.downloadRadio1:
                        download_quality = 128;
                        break;
                    case R.id.downloadRadio2:
                        download_quality = 300;
                        break;

                }

                // The number is stored as a string, for example 128 becomes "128", which matches
                // the comparisons in onCreateView.
                Constants.DOWNLOAD_QALITY = download_quality + "";
                editor.putString("download_quality", download_quality + "");
                editor.commit();

                break;

            case R.id.radioGroup2:
                switch (checkedId) {

                    case R.id.streamRadio0:
                        stream_quality = 64;
                        break;
                    case R.id.streamRadio1:
                        stream_quality = 128;
                        break;
                    case R.id.streamRadio2:
                        stream_quality = 300;
                        break;

                }
                // Uses the separate "stream_quality" key, so the two groups never overwrite each
                // other.
                Constants.STREAM_QALITY = stream_quality + "";
                editor.putString("stream_quality", stream_quality + "");
                editor.commit();


                break;


        }

    }


    @Override
    public void onClick(View arg0) {
        // A new parser is built for every click, including clicks that never use it.
        ReemParser parser = new ReemParser();
        String strInfo="";
        String strRequestUrl = "";
        TextView tv;
        switch (arg0.getId()) {

            /**
             * Clear cache
             */
            case R.id.clearcache:
                // The dialog is built on MainActivity's static context, not on mContext.
                DisplayAlert(MainActivity.cContext);
                break;
            /**
             * If online, fetch the about-us text from the server and show it in
             * txt_setting_static, otherwise show the static text
             */
            case R.id.aboutUs:

                binAboutUs=true;

                tv = ((TextView) arg0);
                // Hides the button panel so the page loaded below takes its place on screen.
                Relative_buttons.setVisibility(View.GONE);

                if (Utilities.isNetworkAvailable(mContext)) {
                    strRequestUrl = ReemConstants.getSettingInfo + "aboutus";
                    try {
                        // Takes the "value" field of the first record returned. If the list is
                        // empty or the request fails, the catch block shows the static text
                        // instead.
                        strInfo = parser.getValueofRecord(
                                parser.getRecord(strRequestUrl, MainActivity.cContext).get(0), "value");

                        // A null value loads the fallback; the check further down then skips the
                        // server path.
                        if (strInfo == null) {
                            txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", Constants.settingAboutUs, "text/html", "UTF-8", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", Constants.settingAboutUs, "text/html", "UTF-8", null);
                        // This break leaves the whole switch, so the wrapping step below never
                        // runs on failure.
                        break;
                    }

                    // An empty string loads nothing, so the WebView keeps whatever it showed
                    // before.
                    if (strInfo != null && !strInfo.isEmpty()) {

                        // Wraps the server text in a page with a black background, white justified
                        // text and a heading.
                        strInfo="<html><head></head><body bgcolor=\"#000000\"><div style=\"text-align:justify; color:#ffffff \"> <h2> About Us </h2>" + strInfo + "</div></body></html>";
                        // The tapped title's text is put before the HTML. The drawable base URL
                        // lets relative image links in the text resolve to app resources.
                        txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", tv.getText() + strInfo, "text/html", "UTF-8", null);
                    }
                } else {
                    txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", Constants.settingAboutUs, "text/html", "UTF-8", null);
                }
                break;
            /**
             * If online, fetch the privacy policy from the server and show it in
             * txt_setting_static, otherwise show the static text
             */
            case R.id.privacypolicy:
                binAboutUs=true;

                tv = ((TextView) arg0);
                Relative_buttons.setVisibility(View.GONE);
                if (Utilities.isNetworkAvailable(mContext)) {
                    // This starting value is always replaced, either by the fetch result or by the
                    // catch path, so it only acts as a placeholder.
                    strInfo = Constants.settingPrivacy;
                    strRequestUrl = ReemConstants.getSettingInfo + "privacy";
                    try {
                        // Follows the same fetch-and-fallback steps as about-us, using the
                        // "privacy" suffix and the static privacy HTML.
                        strInfo = parser.getValueofRecord(
                                parser.getRecord(strRequestUrl, MainActivity.cContext).get(0), "value");

                        if (strInfo == null) {
                            txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", Constants.settingPrivacy, "text/html", "UTF-8", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", Constants.settingPrivacy, "text/html", "UTF-8", null);
                        break;
                    }

                    if (strInfo != null && !strInfo.isEmpty()) {
                        strInfo="<html><head></head><body bgcolor=\"#000000\"><div style=\"text-align:justify; color:#ffffff \"> <h2> Privacy Policy </h2>" + strInfo + "</div></body></html>";
                        txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", tv.getText() + strInfo, "text/html", "UTF-8", null);
                    }
                } else {
                    txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", Constants.settingPrivacy, "text/html", "UTF-8", null);
                }
                break;
            /**
             * If online, fetch the terms and conditions from the server and show them in
             * txt_setting_static, otherwise show the static text
             */
            case R.id.termcondition:
                binAboutUs=true;

                tv = ((TextView) arg0);
                Relative_buttons.setVisibility(View.GONE);

                if (Utilities.isNetworkAvailable(mContext)) {
                    // As with privacy, this value is replaced by the fetch result or by the
                    // fallback loaded in the catch block.
                    strInfo = Constants.settingTemrmAndCondition;
                    strRequestUrl = ReemConstants.getSettingInfo + "termsandcondition";
                    try {
                        // The "termsandcondition" suffix selects the record; a missing record or a
                        // network error falls back to the static terms text.
                        strInfo = parser.getValueofRecord(
                                parser.getRecord(strRequestUrl, MainActivity.cContext).get(0), "value");

                        if (strInfo == null) {
                            txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", Constants.settingTemrmAndCondition, "text/html", "UTF-8", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", Constants.settingTemrmAndCondition, "text/html", "UTF-8", null);
                        break;
                    }

                    if (strInfo != null && !strInfo.isEmpty()) {
                        strInfo="<html><head></head><body bgcolor=\"#000000\"><div style=\"text-align:justify; color:#ffffff \"> <h2> Terms and Conditions </h2>" + strInfo + "</div></body></html>";
                        txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", tv.getText() + strInfo, "text/html", "UTF-8", null);
                    }
                } else {
                    txt_setting_static.loadDataWithBaseURL("file:///android_res/drawable/", Constants.settingTemrmAndCondition, "text/html", "UTF-8", null);
                }
                break;

            // Both update views share this branch, so tapping the text or the whole row behaves
            // the same.
            case R.id.app_update:
            case R.id.ll_setting_update:

                // Reads the flag as it is at click time, which can differ from when the star was
                // set in onCreateView.
                if (Constants.isAppUpdateAvailble) {
                    CommonMethods.UpdateApp(MainActivity.cContext);
                } else {
                    Toast.makeText(MainActivity.cContext, "No updates available .. ", Toast.LENGTH_SHORT).show();

                }

                break;
        }
    }

    /**
     * Asks the user to confirm before deleting the cached songs; only the positive button calls
     * trimCache.
     */
    private void DisplayAlert(final Context context) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // show() runs before setContentView, so the dialog window exists when the custom layout is
        // set and its views can be found below.
        alertDialog.show();
        alertDialog
                .setContentView(R.layout.dialog_with_title_text_twobtns);

        TextView txtDialogTitle = (TextView) alertDialog
                .findViewById(R.id.dialogTitle);
        TextView txtdialog_message = (TextView) alertDialog
                .findViewById(R.id.dialog_message);

        txtDialogTitle.setText(context.getResources().getString(
                R.string.setting_clear_cache));
        txtdialog_message.setText(context.getResources().getString(
                R.string.dialog_for_clear_cache_message));
        Button Postivebutton = (Button) alertDialog
                .findViewById(R.id.positiveButton);
        Button negativebutton = (Button) alertDialog
                .findViewById(R.id.negativeButton);
        Postivebutton.setText(context.getResources().getString(
                R.string.button_yes));
        negativebutton.setText(context.getResources().getString(
                R.string.button_no));

        Postivebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * trim cache
                 */
                trimCache();
                Toast.makeText(mContext, "Cache Cleared !",
                        Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });
        negativebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog this way leaves the cache untouched.
                alertDialog.dismiss();
            }
        });

    }
}
