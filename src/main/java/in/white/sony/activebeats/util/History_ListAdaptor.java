/*
 * Builds one workout-history row per inner array of a String[][], reading fixed column indexes.
 * Column 4 supplies the distance, columns 3 and 5 the time and calories, and column 1 the date.
 * The constructor's iPosition argument is not stored.
 */
package in.white.sony.activebeats.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.white.sony.activebeats.R;

public class History_ListAdaptor extends BaseAdapter {
	private String[][] mtitle;
	private Context cContext;
	private LayoutInflater inflater;
	TextView tv_history_km_item,tv_history_time_calories,tv_history_workout_date;
	public History_ListAdaptor(Context c, String[][] ptitle, int iPosition) {
		cContext = c;
		mtitle = ptitle;
	}

	@Override
	public int getCount() {
		return mtitle.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) cContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, and convertView is ignored.
		View rowView = inflater.inflate(R.layout.workout_history_list_item, parent, false);			

		tv_history_km_item = (TextView) rowView
				.findViewById(R.id.tv_history_km_item);
		tv_history_time_calories = (TextView) rowView
				.findViewById(R.id.tv_history_time_calories);
		tv_history_workout_date = (TextView) rowView
				.findViewById(R.id.tv_history_workout_date);
		
		// The row's tag holds that row's whole record array.
		rowView.setTag(mtitle[position]);
		// Example: a time of "00:30:00" and calories of "210" give "00:30:00 | 210 Calories".
		String time_calories= mtitle[position][3]+" | "+ mtitle[position][5] +" Calories";
		String[] dateparts =mtitle[position][1].split("/");
		// Column 1 must split on "/" into at least three parts, with a middle part of at least
		// three characters. For example, "12/March/2015" yields "2015 Mar". Shorter input throws.
		String date=dateparts[2]+" "+dateparts[1].substring(0,3);
		// Keeps the first three characters of column 4, so "5.237" shows as "5.2KM". A value
		// shorter than three characters throws.
		tv_history_km_item.setText(mtitle[position][4].substring(0,3)+"KM");
		tv_history_time_calories.setText(time_calories);
		tv_history_workout_date.setText(date);

		return rowView;

	}
	

}
