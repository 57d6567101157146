/*
 * Shows a workout summary with the distance, calories and time taken from indices 0, 1 and 2 of
 * the Workout_Details argument, plus today's date, and offers a Facebook share of a fixed link
 * post. The main player drawer is hidden while this screen is built. The SDK is initialised in
 * onCreateView, before any click can reach shareTutorialonFB.
 */
package in.white.sony.activebeats;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FinishWorkout extends Fragment implements View.OnClickListener {
	TextView tv_distance_finish,tv_calorie_burn_finish,tv_workout_time_finish,tv_workout_date;
	ImageView iv_share_fb;
	ShareDialog shareDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.finishworkout, container, false);
		InitiliseVariables(view);
		// The SDK is initialised with the shared context before the share click can build a
		// ShareDialog.
		FacebookSdk.sdkInitialize(MainActivity.cContext);
		setOnClickListners();
		MainActivity.mainPlayerDrawer.setVisibility(View.GONE);
		String[] workoutDetails = getArguments().getStringArray(
				"Workout_Details");
		tv_distance_finish.setText(workoutDetails[0]);
		tv_calorie_burn_finish.setText(workoutDetails[1]);
		tv_workout_time_finish.setText(workoutDetails[2]);
		// "dd MMMM" gives a two-digit day and the full month name in the default locale, e.g. "05
		// March".
		DateFormat dateFormat = new SimpleDateFormat("dd MMMM");
		Date date = new Date();
		String strDate = dateFormat.format(date);
		tv_workout_date.setText(strDate);
		return view;
	}

	private void setOnClickListners() {
		iv_share_fb.setOnClickListener(this);
	}

	private void InitiliseVariables(View view) {
		tv_distance_finish = (TextView) view.findViewById(R.id.tv_distance_finish);
		tv_calorie_burn_finish = (TextView) view.findViewById(R.id.tv_calorie_burn_finish);
		tv_workout_time_finish = (TextView) view.findViewById(R.id.tv_workout_time_finish);
		tv_workout_date = (TextView) view.findViewById(R.id.tv_workout_date);
		iv_share_fb = (ImageView) view.findViewById(R.id.iv_share_fb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_share_fb:
				shareTutorialonFB(v);
				break;

			default:
				break;
		}

	}
	/**
	 * The dialog is built on MainActivity.cContext, which must be an Activity for the cast to
	 * succeed. The post is shown only when canShow accepts link content; otherwise the click does
	 * nothing.
	 */
	public void shareTutorialonFB(View v) {
		shareDialog = new ShareDialog((Activity) MainActivity.cContext);
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle("My Workout")
					.setContentDescription("Completed My Workout with ActiveBeats, Try It Now")
					.setContentUrl(Uri.parse("https://goo.gl/3bGi1J"))
					.setImageUrl(Uri.parse("https://lh3.googleusercontent.com/qtCJd-BiXQUwxtLvCH6eQmXpx86v8FCppE_Fy3lu_fMlU8DTqHAxmbyvKoAWcTAvbb0"))
					.build();
			shareDialog.show(linkContent);
		}}
}
