/*
 * Runs a workout screen that follows the user on a Google map, drawing red segments between
 * successive location fixes and keeping running totals of distance in kilometres and estimated
 * calories beside a chronometer. onCreateView inflates the layout, sets up the map and location
 * updates, calls MainActivity.firePlayButtonTouch with the current song URL and starts the timer.
 * After that, each onLocationChanged call extends the track and the totals, using the previous fix
 * kept in lat2/lon2. The finish button saves the session locally and to a server, then swaps in
 * FinishWorkout with the session figures. The static chronometer fields let other code pause and
 * resume the timer.
 */
package in.white.sony.activebeats;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import in.white.sony.activebeats.util.Utilities;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.LoginTable;
import in.white.sony.database.WorkoutHistoryTable;
import in.white.sony.reemparser.ReemConstants;
import in.white.sony.reemparser.ReemParser;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MapView  extends Fragment implements OnClickListener, LocationListener{
	
	View view;
	Context cContext, context;

	/**
	 * Static so that stopTimer and resumeTimer can reach it without an instance; it holds the view
	 * from the most recently created fragment.
	 */
	public static Chronometer chronometer;
	static boolean mTimerIsRunning = false;
	/**
	 * Milliseconds shown on the chronometer at the last stopTimer call, which resumeTimer uses to
	 * rebuild the base.
	 */
	private static long lastPause;

	private GoogleMap googleMap;
	MapFragment mapFragment; 
	public static double location[][];
	LocationManager locationManager;
	Button btn_finish_workout;
	TextView tv_workout_distance, tv_speed, tv_calories_burned;
	String data[][]=null;
	static public String time;
	/**
	 * lat1/lon1 hold the newest fix and lat2/lon2 the previous one; zero in both lat2 and lon2
	 * means there is no earlier fix yet.
	 */
	public double lat1, lon1, lat2, lon2;
	ReemParser parser;
	/**
	 * Running totals in kilometres and calories, kept across fixes for this fragment instance.
	 */
	Double FullDistance = 0.0, TotalCalorieBurned = 0.0;

	public MapView() {	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.mapview,null);	

		cContext=view.getContext();
		location = new double[1000][2];
		
		btn_finish_workout=(Button)view.findViewById(R.id.btn_finish_workout);
		tv_workout_distance=(TextView)view.findViewById(R.id.tv_workout_distance);
		tv_speed=(TextView)view.findViewById(R.id.tv_speed);
		tv_calories_burned=(TextView)view.findViewById(R.id.tv_calories_burned);

		chronometer = (Chronometer)view.findViewById(R.id.chronometer1);
		
		btn_finish_workout.setOnClickListener(this);	

		// Keeps the screen on during the workout; onDestroyView clears the flag again.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A failure in map setup is only logged, so the rest of the view setup still runs.
		try {	initilizeMap();	} 
		catch (Exception e) {	e.printStackTrace();	}

		MainActivity.firePlayButtonTouch(Constants.strCurrentSong_URL);
		new SeekBarHandler().execute();
		
		SetUpCircularSeekBar();
		chronometer.start();

		return view;
	}

	public void onClick(View v) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Bundle bundle= new Bundle();

		switch (v.getId()) {

		case R.id.btn_finish_workout:

			CommonMethods.StopMediaPlayer();

			if(GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()) {
				try {	
					GenericOnTouchListner.mediaPlayer.stop(); 
				}
				catch (Exception e) {	e.printStackTrace();	}
			}			
			
			// The fragment in content_frame is captured first so that it can be removed in the
			// same transaction as the replace.
			Fragment frag = getFragmentManager().findFragmentById(R.id.content_frame); 

			// These values are read before the views are reset to zero below, so that the bundle
			// gets the real session figures.
			String Calories_burned = tv_calories_burned.getText().toString();
			String Workout_Duration = chronometer.getText().toString();
			String Workout_Distance = tv_workout_distance.getText().toString();

			SaveDatatoTable();

			SaveHistoryOnServer();			
			
			chronometer.setText("00:00");
			tv_workout_distance.setText("0.0");
			tv_calories_burned.setText("00");

			// Stops further fixes from reaching the reset views; nulling the field makes onDestroy
			// skip a second removeUpdates.
			locationManager.removeUpdates(this);
			locationManager = null;

			Fragment finishWorkout = new FinishWorkout();
			// The array order is distance, calories, duration, all taken as display text.
			bundle.putStringArray("Workout_Details", new String[] { Workout_Distance, Calories_burned, Workout_Duration });
			fragmentTransaction.replace(R.id.content_frame, finishWorkout);
			finishWorkout.setArguments(bundle);
			fragmentTransaction.addToBackStack(null);	
			// commitAllowingStateLoss lets the transaction go through even after the activity has
			// saved its state.
			fragmentTransaction.remove(frag).commitAllowingStateLoss();
			break;
			
		}
	}

	/**
	 * Runs its setup only while googleMap is null. On API 19 and below the map fragment is looked
	 * up in the activity's fragment manager; above that, in this fragment's child manager.
	 */
	public void initilizeMap() {
		if (googleMap == null) {
			
			if(Build.VERSION.SDK_INT <= 19) {				
				mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);  
			}
			else {				
				mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map);
			}
			
			googleMap = mapFragment.getMap();
			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.getUiSettings().setAllGesturesEnabled(false); 
			
			locationManager = (LocationManager) cContext.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			// Updates come from the best enabled provider for an empty Criteria, while the seed
			// fix comes from the network provider's last known location.
			String provider = locationManager.getBestProvider(criteria, true);

			Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			if (location != null) {	
				// Getting latitude and longitude of the current location
				lat1 = location.getLatitude(); lon1 = location.getLongitude();
				// Copying the seed into lat2/lon2 makes the first onLocationChanged draw a
				// zero-length segment that adds no distance.
				lat2=lat1;lon2=lon1;

				onLocationChanged(location);
			}
			// Updates arrive at most every 100000 ms (100 s) and only after 10 m of movement.
			locationManager.requestLocationUpdates(provider, 100000, 10, this);
		}

		if (googleMap == null)
			Toast.makeText(getActivity().getApplicationContext(),
					"Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
	}
	

	public void onProviderDisabled(String provider) {}

	public void onProviderEnabled(String provider) {	}

	public void onStatusChanged(String provider, int status, Bundle extras) {}	

	@Override
	public void onLocationChanged(Location location) {
		
		// Getting latitude of the current location
		lat1 = location.getLatitude();

		// Getting longitude of the current location
		lon1 = location.getLongitude();

		// Creating a LatLng object for the current location
		LatLng latLng = new LatLng(lat1, lon1);

		googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

		// A segment is drawn only when all four coordinates are nonzero.
		if ((lat1 != 0) && (lon1 != 0) && (lat2 != 0) && (lon2 != 0)) 
		{
			googleMap.addPolyline(new PolylineOptions().add(new LatLng(lat1, lon1),
						new LatLng(lat2, lon2))
						.width(5).color(Color.RED));
		}

			// The first fix with no earlier one starts the track instead of adding a jump from 0,0.
			if ((lat2 == 0) && (lon2 == 0)) {
				lat2 = lat1; lon2 = lon1;
			}
			float[] results = new float[1];
			// distanceBetween writes metres into results[0]; for example, 250 m between fixes adds
			// 0.25 km.
			Location.distanceBetween(lat2,lon2, lat1, lon1, results);
			results[0] = results[0]/1000; //km

			FullDistance = FullDistance + results[0];
			double fulldistance = FullDistance;

			// The displayed distance is rounded to one decimal by formatting and parsing it back,
			// so 1.26 shows as 1.3. FullDistance itself keeps full precision.
			DecimalFormat df = new DecimalFormat("0.0");
			String formate = df.format(fulldistance);
			try {	
				fulldistance = df.parse(formate).doubleValue();	
			}
			catch (ParseException e) {	e.printStackTrace();	}  
			tv_workout_distance.setText(String.valueOf(fulldistance));

			// m/s to km/hr
			float speed = location.getSpeed()*3.6f;

			DecimalFormat dfs = new DecimalFormat("0.0");
			String format = dfs.format(speed);
			try { 	
				speed = dfs.parse(format).floatValue();	
			}
			catch (ParseException e) {	e.printStackTrace();	}
			tv_speed.setText(String.valueOf(speed));

			float userWeight = getUserWeight();
			// Speed is read back from the view, so the calorie formulas use the value rounded to
			// one decimal.
			float speed1 = Float.valueOf(tv_speed.getText().toString());
			Double calorie = 0.0;
			
			// The workout type is matched ignoring case; any other type, or zero speed, adds
			// nothing. Each fix adds a full increment whatever time has passed since the last one.
			if(Constants.strWorkoutType.equalsIgnoreCase("Running") && speed1 > 0.0) {
				// km/h times 16.6667 gives m/min. Example: 9.0 km/h becomes 150 m/min; 0.2*150 +
				// 0.9*150*0.02 + 3.5 = 36.2; for 70 kg, 36.2*70/200 adds about 12.67.
				speed1 *= 16.6667f; // m/min 
				calorie = Double.valueOf((0.2*speed1 + 0.9*speed1*0.02 + 3.5)*userWeight)/200.0; 
				TotalCalorieBurned = TotalCalorieBurned + calorie;
			}
			
			// Walking uses the coefficients 0.1 and 1.8 in place of running's 0.2 and 0.9.
			if(Constants.strWorkoutType.equalsIgnoreCase("Walking") && speed1 > 0.0) {
				speed1 *= 16.6667f; // m/min 
				calorie = Double.valueOf((0.1*speed1 + 1.8*speed1*0.02 + 3.5)*userWeight)/200.0; 
				TotalCalorieBurned = TotalCalorieBurned + calorie;
			}
		 
			// Cycling uses the running expression, divides it by 3, then scales by weight.
			if(Constants.strWorkoutType.equalsIgnoreCase("Cycling") && speed1 > 0.0) {
				speed1 *= 16.6667f; // m/min 
				calorie = Double.valueOf((0.2*speed1 + 0.9*speed1*0.02 + 3.5)/3.0)*userWeight/200.0; 
				TotalCalorieBurned = TotalCalorieBurned + calorie;
			}

			DecimalFormat dfc = new DecimalFormat("0.0");
			// The total is formatted with dfs, which uses the same "0.0" pattern, and is stored
			// back rounded, so the rounding carries into every later fix.
			String formatc = dfs.format(TotalCalorieBurned);
			try { 	
				TotalCalorieBurned = dfc.parse(formatc).doubleValue();	
			}
			catch (ParseException e) {	e.printStackTrace();	}
			tv_calories_burned.setText(String.valueOf(TotalCalorieBurned));

			// The current fix becomes the previous one for the next call.
			lat2=lat1;lon2=lon1;
	} 
	
	/**
	 * Parses the first LoginTable weight that is not the text 'null', as a number and a unit
	 * separated by a space. A unit of lbs is converted by dividing by 2.2046 (154 lbs gives about
	 * 69.9 kg); any other unit is taken as kilograms. Any failure, such as no row, no space or a
	 * bad number, is logged and returns 0, which makes every calorie increment 0.
	 */
	private float getUserWeight() {

		DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(cContext);
		Dao<LoginTable, Integer> dlt;
		float userweight = 0;
		
		try {
			dlt = dbh.getLoginTabaleDao();	
			String selectQuery = "SELECT weight FROM LoginTable where weight != 'null'";

			GenericRawResults<String[]> rawresults =  dlt.queryRaw(selectQuery);
			String[] weight = rawresults.getResults().get(0);
			
			String[] weightParts = weight[0].split(" ");
			
			if(weightParts[1].equalsIgnoreCase("lbs")) {
				userweight = Float.valueOf(weightParts[0])/2.2046f;
			}
			else {
				userweight = Float.valueOf(weightParts[0]);
			}
			
		} 
		catch (Exception e) {	e.printStackTrace();	}
		
		return userweight;
	}
	
	/**
	 * When Constants.bStopChronoMeter is set, the next tick stops the timer and clears the flag so
	 * this runs once. It stores the fourth token of Date.toString, the HH:mm:ss part, in time.
	 */
	private void SetUpCircularSeekBar() {
		
		chronometer.setOnChronometerTickListener(new OnChronometerTickListener() 
		{
			public void onChronometerTick(Chronometer ch) {
				if(Constants.bStopChronoMeter == true) {
					stopTimer();
					Constants.bStopChronoMeter = false;	
					Date date= new Date();
					String tArray[] = date.toString().split(" ");
					time = tArray[3];
		 }
		}
		});

	}

	/**
	 * The base is set to now minus lastPause, so a timer paused at 65000 ms shows 01:05 and counts
	 * on from there. Without a prior stopTimer, lastPause is 0 and the count restarts at 00:00.
	 */
	public static void resumeTimer() {
	 chronometer.setBase(SystemClock.elapsedRealtime() - lastPause);
	 chronometer.start();
	 mTimerIsRunning = true;
	}

	public static void stopTimer() {
	 chronometer.stop();
	 // Elapsed time is taken after stopping, as now minus the base.
	 lastPause = SystemClock.elapsedRealtime() - chronometer.getBase();
	 mTimerIsRunning = false;
	
	}	
	
	
	/**
	 * Saves the unrounded FullDistance, while calories are taken from the displayed text. The date
	 * and time come from the table class's own setters, and a failed write is only logged.
	 */
	public void SaveDatatoTable() {

		String MActivity = Constants.strWorkoutType;
		String workout_time = chronometer.getText().toString();
		String distance = String.valueOf(FullDistance);
		String calories_burnt = tv_calories_burned.getText().toString();

		DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(SplashActivity.context);			
		WorkoutHistoryTable wht = new WorkoutHistoryTable();
		Dao<WorkoutHistoryTable, Integer> wt = dbh.getWorkoutHistoryTableDao();
		wht.setM_activity(MActivity);
		wht.setM_date();
		wht.setM_time();
		wht.setM_workout_time(workout_time);
		wht.setM_distance(distance);
		wht.setM_calories(calories_burnt);
		try {
			wt.createOrUpdate(wht);
		}
		catch (Exception e) {			e.printStackTrace();		}		
	}
	
	/**
	 * The email goes first with no key of its own, so the base URL in ReemConstants must end with
	 * the first parameter's key. The date uses the year, full month name and day separated by
	 * slashes.
	 */
	public void SaveHistoryOnServer() {
		
		String EmailId = getEmailId();
		String strImei = Utilities.getIMEINumber(MainActivity.cContext);		
		String MActivity = Constants.strWorkoutType;
		String workout_time = chronometer.getText().toString();
		String distance = String.valueOf(FullDistance);
		String calories_burnt = tv_calories_burned.getText().toString();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MMMM/dd");
		Date date = new Date();
		String m_date = dateFormat.format(date);
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		System.out.println(sdf.format(cal.getTime()));
		String m_time = sdf.format(cal.getTime());
				
		ReemParser parser = new ReemParser(); 
		String strUrl = ReemConstants.SaveHistoryOnServer;
		String strUrlParams = EmailId+"&m::p2="+strImei+"&m::p3="+MActivity+"&m::p4="+m_date+
				"&m::p5="+m_time+"&m::p6="+workout_time+"&m::p7="+distance+"&m::p8="+calories_burnt;
		// Only spaces are replaced, as %20.
		strUrlParams = strUrlParams.replace(" ", "%20");
		strUrl = strUrl + strUrlParams;
		parser.getRecord(strUrl, MainActivity.cContext);
	}
		
	/**
	 * Returns the emailid from the first LoginTable row, or null when the query fails or there are
	 * no rows, since get(0) then throws into the catch.
	 */
	public String getEmailId() {
		String email = null;
		
		DataBaseHelper dbh = DataBaseHelper.getSingleTonDatabase(MainActivity.cContext) ;
		Dao<LoginTable, Integer> lt = dbh.getLoginTabaleDao();
						
		String selectQuery = "SELECT emailid FROM LoginTable";
		try {
			GenericRawResults<String[]> rawResults =  lt.queryRaw(selectQuery);
			String[] resultArray = rawResults.getResults().get(0);
			email = resultArray[0];
		}
		catch (Exception e) {	e.printStackTrace();	}

		return email;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();

	}
	

	@Override
	public void onDestroyView() {
			super.onDestroyView();
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// The map fragment is looked up in the activity's fragment manager and removed only if
			// found there.
			MapFragment f = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
			if (f != null) 
				getFragmentManager().beginTransaction().remove(f).commit();
	}

	/**
	 * locationManager is null after the finish button, so removeUpdates here runs only when the
	 * fragment is destroyed without finishing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationManager != null)
			locationManager.removeUpdates(this);
	}	
}
