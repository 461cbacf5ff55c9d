/*
 * Static helpers that convert between Date, Calendar, epoch milliseconds and text. Each call uses
 * the device's default locale and the default time zone that Calendar and SimpleDateFormat pick
 * up. There is no shared state: every formatting method builds its own SimpleDateFormat, so the
 * methods can be called in any order.
 */
package eu.valriza.education.worldmappro;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppMethodsDate {

	//***************************************************************************************************************************************//
	//***************************************************************************************************************************************//
	// METHODS
	//***************************************************************************************************************************************//
	//***************************************************************************************************************************************//
	public static String DateTimeToStr(Date d_date){
		String s_last_mod;
		Locale loc = Locale.getDefault();
		// HH is the 24-hour hour and every field except the year is zero-padded, so half past two
		// in the afternoon ends in "14:30:00".
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", loc);
		s_last_mod = dateFormat.format(d_date);
		return s_last_mod;
	}
	public static Date getDateTime(){
		final Date now = new Date();
		return now;
	}
	/**
	 * Milliseconds since the epoch, in UTC and independent of time zone.
	 */
	public static long getTimeInMillis(){
		long l_datetime = Calendar.getInstance().getTimeInMillis();
		return l_datetime;
	}
	public static String CalendarToStr(Calendar c_cal){
		String s_last_mod;
		Locale loc = Locale.getDefault();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", loc);
		// Same layout as DateTimeToStr, taken from the Calendar's instant through getTime().
		s_last_mod = dateFormat.format(c_cal.getTime());
		return s_last_mod;
	}
	public static String CalendarToStr_V2(Calendar c_cal, String s_datetime_format){
		String s_last_mod;
		Locale loc = Locale.getDefault();
		// The pattern comes from the caller; an invalid pattern makes the SimpleDateFormat
		// constructor throw IllegalArgumentException, which is not caught here.
		SimpleDateFormat dateFormat = new SimpleDateFormat(s_datetime_format, loc);
		s_last_mod = dateFormat.format(c_cal.getTime());
		return s_last_mod;
	}
	public static long CalendarToLong(Calendar c_cal){
		long l_return;
		l_return = c_cal.getTimeInMillis();
		return l_return;
	}
	public static Calendar LongToCalendar(long l_time){
		// The Calendar keeps the default time zone; only its instant is taken from l_time.
		Calendar c_return = Calendar.getInstance();
		c_return.setTimeInMillis(l_time);
		return c_return;
	}
	public static Calendar getDateTimeCalendar(){
		Calendar c_return = null;
		c_return = Calendar.getInstance();
		return c_return;
	}
	/**
	 * Formats the current instant with the caller's pattern, as CalendarToStr_V2 does for a given
	 * Calendar.
	 */
	public static String GetDateTime_V1(String s_format){
		SimpleDateFormat sdfDate;
		Locale loc = Locale.getDefault();				
		sdfDate = new SimpleDateFormat(s_format, loc);				
		final Date now = new Date();
		return sdfDate.format(now);
	}
	public static String GetDateTime_V2(){
		String mYear = "";
		String mMonth = "";
		String mDay = "";
		String mHour = "";
		String mMinute = "";
		String mSecond = "";
		Calendar c = null;

		// Builds the "yyyy-MM-dd HH:mm:ss" layout by hand; if anything here throws, the fields
		// stay empty strings and the result is "-- ::".
		try{
			c  = Calendar.getInstance();
			mYear = AppMethods.IntToStr(c.get(Calendar.YEAR));
			// Calendar.MONTH is zero-based
			mMonth = AppMethods.IntToStr(c.get(Calendar.MONTH) + 1);
			mDay = AppMethods.IntToStr(c.get(Calendar.DAY_OF_MONTH));
			mHour = AppMethods.IntToStr(c.get(Calendar.HOUR_OF_DAY));
			mMinute = AppMethods.IntToStr(c.get(Calendar.MINUTE));
			mSecond = AppMethods.IntToStr(c.get(Calendar.SECOND));						
		}catch (Exception e){
		}
		
		// Single-digit values get a leading zero, e.g. month 3 becomes "03"; the year is left
		// unpadded.
		if (mMonth.length()==1){
			mMonth =  "0" + mMonth;
		}		
		if (mDay.length()==1){
			mDay =  "0" + mDay;
		}
		if (mHour.length()==1){
			mHour =  "0" + mHour;
		}
		if (mMinute.length()==1){
			mMinute =  "0" + mMinute;
		}
		if (mSecond.length()==1){
			mSecond =  "0" + mSecond;
		}		
		return mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":" + mSecond;
		
	}
	public static Calendar getCalendarFromParameters(
		int i_year,
		int i_month,
		int i_day,
		int i_hour,
		int i_minute,
		int i_second,
		int i_milisecond		
	){
		Calendar c_return = null;
		try{
			
			// Starts from the current time, but every field is overwritten below, so only the time
			// zone carries over.
			c_return = Calendar.getInstance();
			c_return.set(Calendar.YEAR, i_year);
			// i_month is 1-based here, e.g. 12 becomes Calendar's 11. The default lenient Calendar
			// rolls over out-of-range values, e.g. day 32 of month 1 becomes the first day of
			// month 2.
			c_return.set(Calendar.MONTH, i_month-1);
			c_return.set(Calendar.DAY_OF_MONTH, i_day);
			// the hour is on the 24-hour clock, e.g. 14 is 2 PM
			c_return.set(Calendar.HOUR_OF_DAY, i_hour);
			c_return.set(Calendar.MINUTE, i_minute);
			c_return.set(Calendar.SECOND, i_second);
			c_return.set(Calendar.MILLISECOND, i_milisecond);			
		}catch (Exception e){
		}
		return c_return;
	}
	public static long getDifferenceBetweenTwoDates(Calendar c_base, Calendar c_now, int i_mode){
		long l_return = 0;
		
		// A null c_now means "now".
		Calendar c_now_tmp = c_now;
		try{
			if (c_now_tmp==null){
				c_now_tmp = Calendar.getInstance();
			}
			// Mode 1 gives seconds; any other mode gives milliseconds.
			int i_mode_service = 1;
			if (i_mode==1){
				i_mode_service = 1000;
			}
			// This is base minus now, so the result is positive when c_base is later. For example,
			// a base 2500 ms ahead in mode 1 gives 2500/1000 = 2, since integer division truncates
			// toward zero. A null c_base throws and yields 0.
			l_return=(c_base.getTimeInMillis() - c_now_tmp.getTimeInMillis())/i_mode_service;
		}catch (Exception e){
			l_return = 0L;
		}
		return l_return;
	}
}
