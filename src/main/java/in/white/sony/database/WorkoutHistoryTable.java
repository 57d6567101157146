/*
 * Maps one workout record to a table through ORMLite, with every column nullable text. The date
 * and time columns do not take values from callers: their getters replace the stored value with
 * the current date or time each time they run, and the no-argument setters just call those
 * getters.
 */
package in.white.sony.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WorkoutHistoryTable {
	
	/**
	 * Generated key, filled on insert.
	 */
	@DatabaseField(canBeNull = false, columnName = "_id", dataType = DataType.INTEGER_OBJ, generatedId = true, unique = true)
	private Integer r_id;
	
	@DatabaseField( canBeNull = true, columnName = "Activity",dataType = DataType.STRING)
	private String m_activity;
	
	@DatabaseField( canBeNull = true, columnName = "Date",dataType = DataType.STRING)
	private String m_date;
	 
	@DatabaseField( canBeNull = true, columnName = "Time",dataType = DataType.STRING)
	private String m_time;
	
	@DatabaseField( canBeNull = true, columnName = "Workout_Time",dataType = DataType.STRING)
	private String m_workout_time;
	
	@DatabaseField( canBeNull = true, columnName = "Distance",dataType = DataType.STRING)
	private String m_distance;
	
	@DatabaseField( canBeNull = true, columnName = "Calories_Burnt",dataType = DataType.STRING)
	private String m_calories;
	
	public String getM_activity() {
		return m_activity;
	}
	/**
	 * Formats the current date as year, full month name and two-digit day joined by slashes, with
	 * the month name in the default locale, and overwrites m_date with it, so a value loaded from
	 * the database is replaced on read.
	 */
	public String getM_date() {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MMMM/dd");
		Date date = new Date();
	    m_date=dateFormat.format(date);
	   
		return m_date;
	}
	/**
	 * Formats the current clock time as 24-hour HH:mm:ss, prints it to standard output and
	 * overwrites m_time with it.
	 */
	public String getM_time() {
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		System.out.println(sdf.format(cal.getTime()));
	    m_time=sdf.format(cal.getTime());
		return m_time;
	}
	public String getM_workout_time() {
		return m_workout_time;
	}
	public String getM_distance() {
		return m_distance;
	}
	public String getM_calories() {
		return m_calories;
	}
	public void setM_activity(String m_activity) {
		this.m_activity = m_activity;
	}
	/**
	 * Stamps the current date; getM_date has already assigned the field, so this stores the same
	 * string again.
	 */
	public void setM_date() {
		this.m_date = getM_date();
	}
	/**
	 * Stamps the current time the same way.
	 */
	public void setM_time() {
		this.m_time = getM_time();
	}
	public void setM_workout_time(String m_workout_time) {
		this.m_workout_time = m_workout_time;
	}
	public void setM_distance(String m_distance) {
		this.m_distance = m_distance;
	}
	public void setM_calories(String m_calories) {
		this.m_calories = m_calories;
	}
	
}
