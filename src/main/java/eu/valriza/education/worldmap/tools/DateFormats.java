/*
 * Formats timestamps with SimpleDateFormat in the default locale and time zone, building a new
 * formatter on each call so none is shared between threads; an invalid pattern throws
 * IllegalArgumentException to the caller.
 */
package eu.valriza.education.worldmap.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormats {

    public static long getCurrentTimeMillis(){
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    public static String formatDate(long millis, String format){
        Locale currentLocale = Locale.getDefault();
        return new SimpleDateFormat(format, currentLocale).format(new Date(millis));
    }

    public static String formatCurrentDate(String format){
        Locale currentLocale = Locale.getDefault();
        return new SimpleDateFormat(format, currentLocale).format(new Date());
    }

}
