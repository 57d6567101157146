/*
 * Shows a screen for picking a running, walking or cycling workout and, when the user picks one
 * and a location provider is on, swaps in a MapView fragment for that workout. onCreateView
 * inflates the layout, hides the main player drawer, looks up the views and routes every click to
 * this fragment's onClick. Each workout has four clickable views that all lead to the same case.
 * Before switching screens, onClick calls checkLocationEnabled, which shows a settings prompt and
 * blocks the switch when neither GPS nor network location is on.
 */
package in.white.sony.activebeats;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChooseWorkout extends Fragment implements View.OnClickListener{
	
	View view;
	LinearLayout Running_Workout,Walking_Workout,Cycling_Workout;
	ImageView iv_cycling_play,iv_running_play,iv_walking_play,iv_chs_wrkut_back;
	TextView tv_playlist_name, tv_no_of_songs;
	RelativeLayout rl_running, rl_cycling, rl_walking;
	TextView tv_home_running, tv_home_walking, tv_home_cycling;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		view=inflater.inflate(R.layout.chooseworkout, container,false);
		// The shared player drawer is hidden for as long as this screen is built; nothing here
		// shows it again.
		MainActivity.mainPlayerDrawer.setVisibility(View.GONE);
		InitiliseVariables(view);
		setOnClickListners();
		// Playlist_Details is read as a name at index 0 and a song count at index 1, so an array
		// of {"Morning", "12"} shows "Morning" and "12 Songs". An array shorter than two entries
		// would throw here. Without the array, both labels are hidden rather than left blank.
		if(getArguments()!= null && getArguments().getStringArray("Playlist_Details")!= null)
		{
			String[] PlaylistData = getArguments().getStringArray("Playlist_Details");
			tv_playlist_name.setText(PlaylistData[0]);
			tv_no_of_songs.setText(PlaylistData[1]+ " Songs");
		}
		else
		{
			tv_playlist_name.setVisibility(View.GONE);
			tv_no_of_songs.setVisibility(View.GONE);
		}
		return view;	
	}
	
	/**
	 * The tile, its layout, its label and its play icon are all registered, so a tap anywhere on a
	 * workout row reaches onClick.
	 */
	private void setOnClickListners() {

		iv_chs_wrkut_back.setOnClickListener(this);
		Running_Workout.setOnClickListener(this);
		Walking_Workout.setOnClickListener(this);
		Cycling_Workout.setOnClickListener(this);
		iv_cycling_play.setOnClickListener(this);
		iv_running_play.setOnClickListener(this);
		iv_walking_play.setOnClickListener(this);
		rl_running.setOnClickListener(this);
		rl_cycling.setOnClickListener(this);
		rl_walking.setOnClickListener(this);
		tv_home_running.setOnClickListener(this);
		tv_home_walking.setOnClickListener(this);
		tv_home_cycling.setOnClickListener(this);
		
	}

	private void InitiliseVariables(View view) {

		iv_chs_wrkut_back=(ImageView)view.findViewById(R.id.iv_chs_wrkut_back);
		tv_playlist_name=(TextView)view.findViewById(R.id.tv_playlist_name);
		tv_no_of_songs=(TextView)view.findViewById(R.id.tv_no_of_songs);
		Running_Workout=(LinearLayout)view.findViewById(R.id.Running_Workout);
		Walking_Workout=(LinearLayout)view.findViewById(R.id.Walking_Workout);
		Cycling_Workout=(LinearLayout)view.findViewById(R.id.Cycling_Workout);
		iv_cycling_play=(ImageView)view.findViewById(R.id.iv_cycling_play);
		iv_running_play=(ImageView)view.findViewById(R.id.iv_running_play);
		iv_walking_play=(ImageView)view.findViewById(R.id.iv_walking_play);
		rl_running=(RelativeLayout)view.findViewById(R.id.rl_running);
		rl_cycling=(RelativeLayout)view.findViewById(R.id.rl_cycling);
		rl_walking=(RelativeLayout)view.findViewById(R.id.rl_walking);
		
		tv_home_running=(TextView)view.findViewById(R.id.tv_home_running);
		tv_home_walking=(TextView)view.findViewById(R.id.tv_home_walking);
		tv_home_cycling=(TextView)view.findViewById(R.id.tv_home_cycling);
	}

	@Override
	public void onClick(View v) 
	{   
		
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Bundle bundle=new Bundle();
		// A new MapView and transaction are built on every click, but only the three workout cases
		// commit the transaction.
		Fragment BeginWorkout=new MapView();
		switch(v.getId())
		{
		case R.id.iv_chs_wrkut_back:
			// Back does not pop this fragment's transaction; it hands navigation to MainActivity.
			MainActivity.LaunchFragment();
			break;
			
		case R.id.Running_Workout: case R.id.rl_running: case R.id.tv_home_running: case R.id.iv_running_play:
			// If location is off, nothing is committed and the user stays on this screen with the
			// settings dialog open.
			if(checkLocationEnabled()){
			fragmentTransaction.replace(R.id.content_frame, BeginWorkout);
			// The bundle key is spelled exactly as it stands, so any code that reads it must use
			// the same spelling.
			bundle.putString("wokrout_type", "Running");
			
			// The workout type is also kept in the shared static Constants.strWorkoutType, so code
			// that reads that field instead of the bundle sees the latest choice.
			Constants.strWorkoutType="Running";
			BeginWorkout.setArguments(bundle);
			// Adding to the back stack lets the system back button return here from the map.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			}
			break;
			
		case R.id.Walking_Workout: case R.id.rl_walking: case R.id.tv_home_walking: case R.id.iv_walking_play:
			if(checkLocationEnabled()){
			fragmentTransaction.replace(R.id.content_frame, BeginWorkout);
			bundle.putString("wokrout_type", "Walking");
			Constants.strWorkoutType="Walking";
			BeginWorkout.setArguments(bundle);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			}
			break;
			
		case R.id.Cycling_Workout: case R.id.rl_cycling: case R.id.tv_home_cycling: case R.id.iv_cycling_play:
			if(checkLocationEnabled()){
			fragmentTransaction.replace(R.id.content_frame, BeginWorkout);
			bundle.putString("wokrout_type", "Cycling");
			Constants.strWorkoutType="Cycling";
			BeginWorkout.setArguments(bundle);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			}
			break;

		default:
			break;
		}
	}
	
	private boolean checkLocationEnabled()
	{
		final LocationManager lm = (LocationManager) MainActivity.cContext.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;
		// The check passes unless both providers are found off; for example, GPS off with network
		// on still returns true.
		boolean enabled = true;
		try
		{
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch(Exception ex) {}
		try
		{
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		catch(Exception ex) {}
			
		if (!gps_enabled && !network_enabled) 
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.cContext);
			dialog.setMessage(MainActivity.cContext.getResources().getString(R.string.gps_network_not_enabled));
			dialog.setPositiveButton(MainActivity.cContext.getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int i) 
				{
					Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Opening settings does not retry the check; false has already been returned,
					// so the user must tap a workout again after turning location on.
					MainActivity.cContext.startActivity(myIntent);
				}
			});
			dialog.show();
			enabled =false;
		}
		return enabled;
	}	
}
