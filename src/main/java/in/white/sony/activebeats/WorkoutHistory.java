/*
 * Fragment that lists workout records from WorkoutHistoryTable, filtered by the activity and month
 * picked in two spinners, with the month's total distance above the list. getHistoryData builds
 * one raw SQL query for the current filter pair, fills strData with six columns per row, and sets
 * the two text views. Every caller then builds a new History_ListAdaptor over strData. The filters
 * are static fields; onResume clears them and resets both spinners.
 */
package in.white.sony.activebeats;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import in.white.sony.activebeats.util.History_ListAdaptor;
import in.white.sony.database.DataBaseHelper;
import in.white.sony.database.WorkoutHistoryTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WorkoutHistory extends Fragment {
	History_ListAdaptor historylistadapter;
	/**
	 * Static, so the filter is shared by every instance of the fragment; null means no activity
	 * filter.
	 */
	public static String Spin_Activity = null;
	public static String Spin_Month = null;
	String m_date;
	ListView lv_historyList;
	Spinner spinner_activity, spinner_calender;
	String distance = null;
	/**
	 * One row per record with columns Activity, Date, Time, Workout_Time, Distance,
	 * Calories_Burnt, in that order. It is replaced on each load.
	 */
	String[][] strData = null;
	TextView tv_history_month, tv_history_total_kmofmonth;
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.workout_histroy, null);
		spinner_activity = (Spinner) view.findViewById(R.id.spinner_activity);
		spinner_calender = (Spinner) view.findViewById(R.id.spinner_calender);
		lv_historyList = (ListView) view.findViewById(R.id.lv_historyList);
		tv_history_month = (TextView) view.findViewById(R.id.tv_history_month);
		tv_history_total_kmofmonth = (TextView) view
				.findViewById(R.id.tv_history_total_kmofmonth);

		context = getActivity().getApplicationContext();

		spinner_calender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The first spinner entry, "Select Month" in any letter case, clears the month
				// filter instead of filtering on that text.
				if (!parent.getItemAtPosition(position).toString()
						.equalsIgnoreCase("Select Month"))
					Spin_Month = parent.getItemAtPosition(position).toString();
				else
					Spin_Month = null;
				getHistoryData();
				historylistadapter = new History_ListAdaptor(context, strData,
						0);
				lv_historyList.setAdapter(historylistadapter);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinner_activity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (!parent.getItemAtPosition(position).toString()
						.equalsIgnoreCase("Select Activity"))
					Spin_Activity = parent.getItemAtPosition(position)
							.toString();
				else
					Spin_Activity = null;
				getHistoryData();
				historylistadapter = new History_ListAdaptor(context, strData,
						0);
				lv_historyList.setAdapter(historylistadapter);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The main player drawer stays hidden while this fragment shows.
		MainActivity.mainPlayerDrawer.setVisibility(View.GONE);

		lv_historyList.setVisibility(View.VISIBLE);
		getHistoryData();
		historylistadapter = new History_ListAdaptor(context, strData, 0);
		lv_historyList.setAdapter(historylistadapter);

		return view;
	}

	private void getHistoryData() {
		// The format gives the year, a slash and the full month name in the default locale, so
		// splitting on "/" gives the year at index 0 and the month name at index 1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MMMM");
		Date date = new Date();
		m_date = sdf.format(date);

		DataBaseHelper dbh = DataBaseHelper
				.getSingleTonDatabase(MainActivity.cContext);

		Dao<WorkoutHistoryTable, Integer> wht;

		wht = dbh.getWorkoutHistoryTableDao();

		// The four conditions cover each null/non-null pair of the two filters, so exactly one
		// block runs per call.
		if (Spin_Activity == null && Spin_Month == null) {

			// With no filters the rows are those whose Date text contains the current year/month
			// string anywhere, since the pattern has % on both sides.
			String selectQuery = "SELECT Activity, Date, Time, Workout_Time, Distance, Calories_Burnt FROM WorkoutHistoryTable where Date like '%"
					+ m_date + "%'";

			try {
				GenericRawResults<String[]> rawResults = wht
						.queryRaw(selectQuery);

				List<String[]> labels = rawResults.getResults();
				// Sized to the result count, so an empty result gives a zero-row array and an
				// empty list.
				strData = new String[labels.size()][6];

				for (int i = 0; i < labels.size(); i++) {
					String[] resultArray = labels.get(i);
					strData[i][0] = resultArray[0];
					strData[i][1] = resultArray[1];
					strData[i][2] = resultArray[2];
					strData[i][3] = resultArray[3];
					strData[i][4] = resultArray[4];
					strData[i][5] = resultArray[5];

				}

				// SUM over no rows is NULL, so distance comes back null and the label shows
				// "0.0KM". Otherwise the sum is rounded to two decimals, such as "12.35KM".
				selectQuery = "SELECT ROUND(SUM(Distance),2)  from WorkoutHistoryTable where Date like '%"
						+ m_date + "%'";

				try {
					rawResults = wht.queryRaw(selectQuery);

					labels = rawResults.getResults();
					// An aggregate query without GROUP BY always returns one row, so index 0
					// exists.
					distance = labels.get(0)[0];

					if (distance != null)
						tv_history_total_kmofmonth.setText(distance + "KM");
					else
						tv_history_total_kmofmonth.setText("0.0KM");
					String[] parts = m_date.split("/");

					tv_history_month.setText(parts[1]);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (Spin_Activity != null && Spin_Month == null) {

			// The Activity pattern has no wildcards, so it matches the whole Activity text, not
			// part of it.
			String selectQuery1 = "SELECT Activity, Date, Time, Workout_Time, Distance, Calories_Burnt FROM WorkoutHistoryTable where Date like '%"
					+ m_date + "%' AND Activity like '" + Spin_Activity + "'";

			try {
				GenericRawResults<String[]> rawResults = wht
						.queryRaw(selectQuery1);

				List<String[]> labels = rawResults.getResults();
				strData = new String[labels.size()][6];

				for (int i = 0; i < labels.size(); i++) {
					String[] resultArray = labels.get(i);
					strData[i][0] = resultArray[0];
					strData[i][1] = resultArray[1];
					strData[i][2] = resultArray[2];
					strData[i][3] = resultArray[3];
					strData[i][4] = resultArray[4];
					strData[i][5] = resultArray[5];

				}

				selectQuery1 = "SELECT ROUND(SUM(Distance),2)  from WorkoutHistoryTable where Date like '%"
						+ m_date + "%' AND Activity like '" + Spin_Activity
						+ "'";

				try {
					rawResults = wht.queryRaw(selectQuery1);

					labels = rawResults.getResults();
					distance = labels.get(0)[0];
					if (distance != null)
						tv_history_total_kmofmonth.setText(distance + "KM");
					else
						tv_history_total_kmofmonth.setText("0.0KM");

					String[] parts = m_date.split("/");

					tv_history_month.setText(parts[1]);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (Spin_Activity == null && Spin_Month != null) {

			// A picked month is joined with the current year, so rows match only when their Date
			// contains "year/" followed by exactly the spinner's text.
			String[] partsforyear = m_date.split("/");

			String selectQuery1 = "SELECT Activity, Date, Time, Workout_Time, Distance, Calories_Burnt FROM WorkoutHistoryTable where Date like '%"
					+ partsforyear[0] + "/" + Spin_Month + "%'";

			try {
				GenericRawResults<String[]> rawResults = wht
						.queryRaw(selectQuery1);

				List<String[]> labels = rawResults.getResults();
				strData = new String[labels.size()][6];

				for (int i = 0; i < labels.size(); i++) {
					String[] resultArray = labels.get(i);
					strData[i][0] = resultArray[0];
					strData[i][1] = resultArray[1];
					strData[i][2] = resultArray[2];
					strData[i][3] = resultArray[3];
					strData[i][4] = resultArray[4];
					strData[i][5] = resultArray[5];

				}

				selectQuery1 = "SELECT ROUND(SUM(Distance),2)  from WorkoutHistoryTable where Date like '%"
						+ partsforyear[0] + "/" + Spin_Month + "%'";

				try {
					rawResults = wht.queryRaw(selectQuery1);

					labels = rawResults.getResults();
					distance = labels.get(0)[0];

					if (distance != null)
						tv_history_total_kmofmonth.setText(distance + "KM");
					else
						tv_history_total_kmofmonth.setText("0.0KM");

					// The heading shows the spinner's text instead of the month derived from
					// today's date.
					tv_history_month.setText(Spin_Month);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (Spin_Activity != null && Spin_Month != null) {

			String[] partsforyear = m_date.split("/");

			String selectQuery1 = "SELECT Activity, Date, Time, Workout_Time, Distance, Calories_Burnt FROM WorkoutHistoryTable where Date like '%"
					+ partsforyear[0]
					+ "/"
					+ Spin_Month
					+ "%' AND Activity like '" + Spin_Activity + "'";

			try {
				GenericRawResults<String[]> rawResults = wht
						.queryRaw(selectQuery1);

				List<String[]> labels = rawResults.getResults();
				strData = new String[labels.size()][6];

				for (int i = 0; i < labels.size(); i++) {
					String[] resultArray = labels.get(i);
					strData[i][0] = resultArray[0];
					strData[i][1] = resultArray[1];
					strData[i][2] = resultArray[2];
					strData[i][3] = resultArray[3];
					strData[i][4] = resultArray[4];
					strData[i][5] = resultArray[5];

				}

				selectQuery1 = "SELECT ROUND(SUM(Distance),2)  from WorkoutHistoryTable where Date like '%"
						+ partsforyear[0]
						+ "/"
						+ Spin_Month
						+ "%' AND Activity like '" + Spin_Activity + "'";

				try {
					rawResults = wht.queryRaw(selectQuery1);

					labels = rawResults.getResults();
					distance = labels.get(0)[0];
					if (distance != null)
						tv_history_total_kmofmonth.setText(distance + "KM");
					else
						tv_history_total_kmofmonth.setText("0.0KM");

					tv_history_month.setText(Spin_Month);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the fragment always starts unfiltered, on the current month, and the
		// spinners show so.
		Spin_Activity = null;
		Spin_Month = null;
		// onResume runs after onCreateView, so on first display the data is loaded again here with
		// both filters cleared.
		spinner_activity.setSelection(0);
		spinner_calender.setSelection(0);
		getHistoryData();
		historylistadapter = new History_ListAdaptor(context, strData, 0);
		lv_historyList.setAdapter(historylistadapter);
	}
}
