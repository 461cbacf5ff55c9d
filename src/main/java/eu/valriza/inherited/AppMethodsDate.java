/*
 * Static helpers that give the current time and convert between Date, Calendar, epoch milliseconds
 * and formatted strings. Each formatting call builds its own SimpleDateFormat with the default
 * locale, so no formatter state is shared between calls. Month numbers cross a boundary here:
 * callers pass months 1 to 12, while Calendar stores 0 to 11.
 */
package eu.valriza.inherited;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppMethodsDate {

	public static String DateTimeToStr(Date d_date) {
		String s_last_mod="";
		Locale loc;
		loc = Locale.getDefault();
		// HH is the 24-hour clock, and every field is zero-padded, so 2 pm at minute 7 prints as
		// 14:07 with a two-digit seconds field.
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", loc);
		s_last_mod=sdf.format(d_date);
		return s_last_mod;
	}			
	
	public static Date getDateTime() {
		Date i_return=new Date();
		return i_return;
	}
	
	public static long getTimeInMillis() {
		long l_datetime=Calendar.getInstance().getTimeInMillis();
		return (l_datetime);
	}
	
	/**
	 * The instant is formatted in the formatter's default time zone, not in the zone held by
	 * c_cal.
	 */
	public static String CalendarToStr(Calendar c_cal) {
		String s_last_mod="";
		Locale loc;
		loc = Locale.getDefault();
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", loc);
		s_last_mod=sdf.format(c_cal.getTime());
		return s_last_mod;
	}
	
	public static String CalendarToStr_V2(Calendar c_cal, String s_datetime_format) {
		String s_last_mod="";
		Locale loc;
		loc = Locale.getDefault();
		// s_datetime_format must be a valid SimpleDateFormat pattern; an invalid one throws
		// IllegalArgumentException, which is not caught here.
		SimpleDateFormat sdf =new SimpleDateFormat(s_datetime_format, loc);
		s_last_mod=sdf.format(c_cal.getTime());
		return s_last_mod;
	}
		
	public static long CalendarToLong(Calendar c_cal) {
		long l_return=0;
		// Milliseconds since the Unix epoch; LongToCalendar turns this value back into a Calendar.
		l_return=c_cal.getTimeInMillis();
		return l_return;
	}
	
	public static Calendar LongToCalendar(long l_time) {
		Calendar c_return=Calendar.getInstance();
		c_return.setTimeInMillis(l_time);
		return c_return;
	}
	
	public static Calendar getDateTimeCalendar() {
		Calendar c_return=Calendar.getInstance();
		return c_return;
	}
	
	public static String GetDateTime_V1(String s_format) {
	    Locale loc;
	    loc = Locale.getDefault();
	    SimpleDateFormat sdfDate =new SimpleDateFormat(s_format, loc);
	    Date now = new Date();
	    String strDate = sdfDate.format(now);
	    return strDate;
	}
	
	/**
	 * Builds the same yyyy-MM-dd HH:mm:ss layout as DateTimeToStr by hand from Calendar fields.
	 */
	public static String GetDateTime_V2() {
		String mYear="", mMonth="", mDay="", mHour="", mMinute="", mSecond="";
		try {
			final Calendar c = Calendar.getInstance();
			mYear = InheritedAppMethods.IntToStr(c.get(Calendar.YEAR));
			// Calendar.MONTH is zero-based, so January's 0 becomes 1 here.
			mMonth= InheritedAppMethods.IntToStr(c.get(Calendar.MONTH) + 1);
			mDay = InheritedAppMethods.IntToStr(c.get(Calendar.DAY_OF_MONTH));
			mHour = InheritedAppMethods.IntToStr(c.get(Calendar.HOUR_OF_DAY));
			mMinute = InheritedAppMethods.IntToStr(c.get(Calendar.MINUTE));
			mSecond = InheritedAppMethods.IntToStr(c.get(Calendar.SECOND));
		} catch (Exception error) {
		}
		// Pads single-digit fields to two digits, so minute 7 becomes 07; the year is never
		// padded.
		if (mMonth.length()==1) {mMonth="0"+mMonth;}
		if (mDay.length()==1) {mDay="0"+mDay;}
		if (mHour.length()==1) {mHour="0"+mHour;}
		if (mMinute.length()==1) {mMinute="0"+mMinute;}
		if (mSecond.length()==1) {mSecond="0"+mSecond;}
		return String.valueOf(mYear) +
		          "-" + 
		          (mMonth) + 
		          "-" + 
		          (mDay) +
		          " " + 
		          (mHour) + 
		          ":" + 
		          (mMinute) + 
		          ":" + 
		          (mSecond);
	}
	
	/**
	 * i_month is 1-based; the Calendar starts from the current time, then every field from year to
	 * millisecond is overwritten.
	 */
	public static Calendar getCalendarFromParameters(int i_year, int i_month, int i_day,
			int i_hour, int i_minute, int i_second, int i_milisecond) {
		// Stays null, and is returned as null, only if an exception occurs before getInstance
		// returns.
		Calendar c_return=null;
		try {
			c_return=Calendar.getInstance();
			c_return.set(Calendar.YEAR, i_year);
			// Converts to Calendar's 0-based month, so i_month 12 stores 11. Out-of-range values
			// roll into neighbouring fields under Calendar's default lenient mode.
			c_return.set(Calendar.MONTH, i_month-1);
			c_return.set(Calendar.DATE, i_day);
			c_return.set(Calendar.HOUR_OF_DAY, i_hour);
			c_return.set(Calendar.MINUTE, i_minute);
			c_return.set(Calendar.SECOND, i_second);
			c_return.set(Calendar.MILLISECOND, i_milisecond);
		} catch (Exception error) {
		}
		return c_return;
	}
	
	// i_mode 1 returns the difference in seconds, any other value in milliseconds
	public static long getDifferenceBetweenTwoDates(Calendar c_base, Calendar c_now, int i_mode) {
		long l_return=0;
		Calendar c_now_tmp=c_now;
		try {
			// A null c_now means the difference is measured against the current time.
			if (c_now_tmp==null) {
				c_now_tmp=Calendar.getInstance();
			}
			int i_mode_service=1;
			if (i_mode==1) {i_mode_service=1000;}
			// The result is c_base minus now, so it is positive when c_base lies in the future.
			// With c_base 5,500 ms ahead, mode 1 gives 5 because integer division truncates, and
			// any other mode gives 5500. A null c_base throws inside the try, and 0 is returned.
			l_return=((c_base.getTimeInMillis()-c_now_tmp.getTimeInMillis())/i_mode_service);
		} catch (Exception error) {
		}
		return (l_return);
	}
	
}
