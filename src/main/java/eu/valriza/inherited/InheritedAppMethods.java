/*
 * Static helpers for writing to the Android debug log, showing long toasts, posting a notification
 * that opens a given activity class, and converting between numbers and strings. The public Test4
 * and showToastService methods pass their work to the private SaveLog and showToast, which make
 * the actual Log.d and Toast calls.
 */
package eu.valriza.inherited;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class InheritedAppMethods {
	
	public static void SaveLogTest4(String tag, String msg) {
		SaveLog(tag, msg);
	}
	
	public static void showToastTest4(Context con, String msg) {
		showToast(con, msg);
	}
	
	public static void showNotificationTest4(Context con, Class<?> c_class
			, int id_notification, String msg, String msg2) {
		try {
			// A failure here, such as a null context, is caught and written to the debug log under
			// tag VON3 instead of being thrown.
			NotificationManager notificationManager = (NotificationManager) con
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Tapping the notification opens c_class.
			Notification notification = new Notification(getApplicationIcon(),
					msg, System.currentTimeMillis());
			Intent notificationIntent = new Intent(con, c_class);
			// Request code 0 is shared by every call. FLAG_IMMUTABLE stops the holder of the
			// PendingIntent from changing the intent.
			PendingIntent contentIntent = PendingIntent.getActivity(con, 0,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = contentIntent;
			// The tag "Title" plus id_notification identifies the notification, so reusing an id
			// replaces the earlier one instead of adding another.
			notificationManager.notify("Title", id_notification, notification);
		} catch (Exception error) {
			SaveLog("VON3", "error=" + error.toString());
		}
	}	
	
	/**
	 * The value returned here is passed as the icon resource of the notification.
	 */
	public static int getApplicationIcon() {
		int i_return=0;
		return i_return;
	}
	
	private static void SaveLog(String tag, String msg) {
		Log.d(tag, msg);
	}
	
	private static void showToast(Context con, String msg) {
		Toast toast = Toast.makeText(con, msg, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public static void showToastService(Context con, int mode, String s_data) {
		String s_message="";
		// Only mode 0 shows s_data; any other mode shows no toast.
		switch (mode) {
		case 0:
			s_message=s_data;
			showToast(con, s_message);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Text that is null, empty or not numeric throws NumberFormatException; no default value is
	 * returned.
	 */
	public static int StrToInt(String param) {
		int return_value=Integer.parseInt(param);
		return return_value;
	}
	
	public static String IntToStr(int param) {
		String return_value=Integer.toString(param);
		return return_value;
	}
	
    public static String LongToStr(long param) {
		String return_value=Long.toString(param);
		return return_value;
	}
	
	/**
	 * Non-numeric text throws NumberFormatException, and null throws NullPointerException.
	 */
	public static float StrToFloat(String param) {
		float return_value=Float.parseFloat(param);
		return return_value;
	}
	
	/**
	 * For example, 1.5f becomes "1.5"; very large or very small values come out in E notation.
	 */
	public static String FloatToStr(float param) {
		String return_value=Float.toString(param);
		return return_value;
	}
	
}
