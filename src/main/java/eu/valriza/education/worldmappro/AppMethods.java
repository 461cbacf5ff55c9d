/*
 * Static helpers used by the app's screens and services: logging, toasts and notifications, number
 * and size formatting, package and network queries, intents for web, store and mail, bitmap
 * loading with downscaling, typed-array readers for category data, and a favourites list kept as a
 * comma-separated string in VonConfigurations. Category data flows from getArray, which maps codes
 * 10 to 18 to array resources, into getArrayFromResourcesArrayNew and getList, which build int
 * rows and set each row's favourite flag from the stored list. The favourites string is shared
 * state: serviceConfigFavourite and serviceConfigFavouriteByCategory rewrite it, and the count
 * methods and row builders read it. The rate prompt uses three stored times (install, last show,
 * last click), so serviceRate shows showRateDialog at most once per day until a button click is
 * saved. Most methods catch exceptions and return an empty, zero, null or false default instead of
 * throwing.
 */
package eu.valriza.education.worldmappro;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static methods and no fields, so no instance is needed.
 */
public class AppMethods extends Object {

  /**
   * Public entry to the private SaveLog, which writes at debug level through Log.d.
   */
  public static void SaveLogTest2(String tag, String msg) {
    SaveLog(tag,msg);
  }

  /**
   * Public entry to the private showToast; a Toast needs a thread with a Looper, normally the main
   * thread.
   */
  public static void showToastTest2(Context con,String msg) {
    showToast(con,msg);
  }

  /**
   * Posts a notification that opens c_class when tapped, with the fixed title "Title" and msg2 as
   * its text. The tag "Title" together with id_notification identifies it, so a second call with
   * the same id replaces the first. Any failure, such as a missing notification service, is logged
   * under the tag VON3 and not thrown.
   */
  public static void showNotificationTest2(Context con,Class<?> c_class, int id_notification, String msg, String msg2) {
    try {
      String new_message = msg2;

      NotificationManager notificationManager = (NotificationManager)
        con.getSystemService(Context.NOTIFICATION_SERVICE);

      Intent intent=new Intent(con,c_class);
      // With request code 0 and flags 0, PendingIntent.getActivity returns the existing
      // PendingIntent for an equal intent, so calls for the same class share one.
      PendingIntent contentIntent = PendingIntent.getActivity(con,0,intent,0);

      Notification notification = AppMethods.buildNotificationWithBuilder(con,contentIntent,"Title",new_message,R.drawable.ic_stat_name,null);

      notificationManager.notify("Title",id_notification,notification);
    } catch (Exception e) {
      AppMethods.SaveLogTest2("VON3","error=" + e.toString());
    }
  }

  /**
   * Builds a notification from the title, text, small icon and optional large icon; a null bitmap
   * leaves the large icon unset. build() is used from API 16 and getNotification() before it, and
   * both return the same kind of object.
   */
  @TargetApi(16)
  public static Notification buildNotificationWithBuilder(Context context, PendingIntent pendingIntent, String title, String text, int iconIdsmall, Bitmap iconbitmap) {

    Notification.Builder builder = new Notification.Builder(context)
      .setContentTitle(title)
      .setContentText(text)
      .setContentIntent(pendingIntent)
      .setSmallIcon(iconIdsmall)
      .setLargeIcon(iconbitmap);

    if (Build.VERSION.SDK_INT >= 16) {
      return builder.build(); //All notification. added in API level 16 (Jelly Bean)
    } else
      return builder.getNotification(); //API level 11+
  }


  public static int getApplicationIcon() {
    return R.drawable.world_countries_pro;
  }

  private static void SaveLog(String tag, String msg) {
    Log.d(tag, msg);

  }
  private static void showToast(Context con, String msg) {

   Toast.makeText(con,msg,Toast.LENGTH_LONG).show();
  }

  /**
   * Only mode 0 shows s_data as a long toast; any other mode returns without showing anything.
   */
  public static void showToastService(Context con, int mode, String s_data) {
    String s_message = "";
    switch (mode) {
      case 0:
        s_message = s_data;
        AppMethods.showToast(con,s_message);
        break;
    }
  }

  /**
   * Maps a single-bit mode (1, 2, 4, 8, 16 or 128) to a screen name, but only when every bit of
   * i_mode is also set in the local mask i_mode_evet_show.
   */
  public static void SaveLogOnEvent(int i_mode,String s_msg) {
    String s_activity = "";
    int i_mode_evet_show = 0;
    if ((i_mode_evet_show & i_mode) == i_mode) {
      switch (i_mode) {
        case 1:
          s_activity = "main";
          break;
        case 2:
          s_activity = "inherited";
          break;
        case 4:
          s_activity = "filters";
          break;
        case 8:
          s_activity = "service";
          break;
        case 16:
          s_activity = "preferences";
          break;
        case 128:
          s_activity = "inherited_gv";
          break;

        default:
          s_activity = "Unknown";

          break;
      }
      if (!s_activity.equals("")) {

      }
    }
  }

  /**
   * These parsers throw NumberFormatException on malformed text; callers such as
   * serviceConfigFavourite rely on their own catch blocks to handle it.
   */
  public static int StrToInt(String param) {
    return (Integer.parseInt(param));
  }

  public static String IntToStr(int param) {
    return (Integer.toString(param));
  }

  public static String LongToStr(long param) {
    return (Long.toString(param));
  }
  public static float StrToFloat(String param) {
    return (Float.parseFloat(param));
  }

  public static long StrToLong(String param) {
    return (Long.parseLong(param));
  }

  public static String FloatToStr(float param) {
    return (Float.toString(param));
  }

  /**
   * Rounds to a whole number with the %.0f mask in the default locale, so 2.6f gives "3"; returns
   * "" if formatting fails.
   */
  public static String FloatToStrFormat(float f_size) {
    String s_return = "";
    try {
      String s_mask = "%.0f";

      s_return = FloatToStrFormat(f_size, s_mask);
    } catch (Exception e) {

    }
    return s_return;
  }

  /**
   * An empty s_format falls back to %.0f. A null s_format, or a mask that does not accept a float,
   * throws inside the try and yields "". The default locale decides the decimal separator, so
   * "%.1f" on 1.5f may give "1,5".
   */
  public static String FloatToStrFormat(float f_size, String s_format) {
    String s_return = "";
    try {
      String s_mask = "%.0f";
      if (!s_format.equals("")) {
        s_mask = s_format;
      }
      s_return = String.format(s_mask, f_size);
    } catch (Exception e) {

    }
    return s_return;
  }

  /**
   * Formats the modification time in the device's default time zone; File.lastModified returns 0
   * for a missing file, which prints as the epoch moment in local time.
   */
  public static String getDateModified(File file) {
    Locale loc = Locale.getDefault();
    String s_last_mod = new SimpleDateFormat("yyyy-MM-dd HH:mm", loc).format(file.lastModified());

    return s_last_mod;
  }

  /**
   * Picks the largest unit up to GB in steps of 1024: bytes and KB use no decimals, MB and GB use
   * two. The first step uses long division, so KB values are whole: 1536 gives 1536/1024 = 1 and
   * prints "1KB". 3000000 gives 2929, then 2929/1024 = 2.86 in float, which prints "2.86MB". Sizes
   * below 1024 print as bytes, for example "500B".
   */
  public static String formatSize(Locale loc,long size) {
    String s_return = "";
    try {
      String s_mask = "%.0f";
      float f_size = size;
      String s_suffix = "B";

      if(size >= 1024){
        s_suffix = "KB";

        f_size = size / 1024;
        if(f_size >= 1024){
          s_mask = "%.2f";
          s_suffix = "MB";
          f_size = f_size / 1024;
          if(f_size >= 1024){
            s_mask = "%.2f";
            s_suffix = "GB";
            f_size = f_size / 1024;
          }
        }
      }
      s_return = String.format(loc,s_mask,f_size) + s_suffix;

    } catch (Exception e) {

    }

    return s_return;

  }



  /**************
   * get_app_info
   **************/
  public static String GetAppInfo(Context c_context, int i_mode) {
    // Mode 1 returns the package name, mode 2 the version name and mode 3 the version code as
    // text. Any other mode, or a failed package lookup, returns "", and "?" marks a mode whose
    // field could not be read.
    String s_return = "";
    PackageInfo pInfo = null;
    try {
      pInfo = c_context.getPackageManager().getPackageInfo(c_context.getPackageName(),0);
    } catch (Exception e) {

    }

    if (pInfo != null) {
      if (i_mode == 1) {
        // get app package name
        s_return = "?";
        try {
          s_return = pInfo.applicationInfo.packageName;
        } catch (Exception e) {

        }
      }
      if (i_mode == 2) {
        // get app version name
        s_return = "?";
        try {
          s_return = pInfo.versionName;
        } catch (Exception e) {

        }
      }
      if (i_mode == 3) {
        // get app version code
        s_return = "?";
        try {
          s_return = AppMethods.IntToStr(pInfo.versionCode);
        } catch (Exception e) {

        }
      }
    }

    return s_return;
  }                  

  /*****************************
   * CheckConn: проверка сети
   *****************************/
  public static boolean CheckConn(Context c){
    // Returns true when an active network exists and is either connected or available, so an
    // available network that is not yet connected still passes. A missing connectivity service, no
    // active network or any exception gives false.
    boolean b_connection = false;
    try {
      ConnectivityManager connectivity = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivity == null) {
        b_connection = false;
      } else {
        NetworkInfo  activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork == null) {
          b_connection = false;
        } else {
          if (activeNetwork.isConnected() || activeNetwork.isAvailable()) {
            b_connection = true;
          } else {
            b_connection = false;
          }
        }
      }
    } catch (Exception e) {

    }

    return b_connection;
  }

  public static boolean isRunningAsyncTask(AsyncTask<?, ?, ?> a_async) {
    // RUNNING counts as running only while the task is not cancelled. PENDING, meaning created but
    // not yet executed, counts as running. FINISHED or null gives false, and the last else-if only
    // covers those false cases.
    boolean result = false;

    if ((a_async != null) && (a_async.getStatus() == AsyncTask.Status.RUNNING)) {
      if (!a_async.isCancelled()) {
        result = true;
      }
    } else if ((a_async != null) && (a_async.getStatus() == AsyncTask.Status.PENDING)) {
      result = true;
    } else if (((a_async != null) && (a_async.getStatus() == AsyncTask.Status.FINISHED)) || (a_async == null)) {

    }
    return result;
  }

  public static String LanguageService(Context con, String s_service) {
    // Decides and applies the app language for the given service key. A language stored in
    // CONST_DISPLAY_LANGUAGE_LIST_SAVE wins and is applied only if it differs from the current
    // one. A stored "#" means automatic: getLanguageStarted picks a language from the system
    // language and s_service, and it is applied only if it differs. A missing value is first
    // written as "#", then the picked language is applied unconditionally. Returns the language in
    // effect, or "" if MultiLanguages or VonConfigurations cannot be created.
    String s_return = "";
    MultiLanguages cml;
    VonConfigurations cc;
    try {
      cml = new MultiLanguages(con);
      cc = new VonConfigurations(con);
    } catch (Exception e1) {
      return s_return;
    }
    try {
      String s_app_language = cml.getAppLanguage();
      String s_sys_language = cml.getSystemLanguage();
      String s_conf_language = "";

      // get global config language
      s_conf_language = cc.getStringConfigurationsByName(VonConfigurations.CONST_DISPLAY_LANGUAGE_LIST_SAVE, "#");
      s_return = s_app_language;
      // if language not get from config, then set from prefix
      if (s_conf_language.equals("") || s_conf_language.equals("#")) {
        String s_new_language = "#";
        // s_conf_language keeps its old empty value after "#" is written, so the check below takes
        // the unconditional change path.
        if (s_conf_language.equals("")) {
          // set # to config, and pick the language as for "#"
          cc.setStringConfigurationsByName(VonConfigurations.CONST_DISPLAY_LANGUAGE_LIST_SAVE, s_new_language);
          s_new_language = cml.getLanguageStarted(s_sys_language, s_service);
        } else {
          s_new_language = cml.getLanguageStarted(s_sys_language, s_service);
          s_return = s_new_language;
        }
        if (s_conf_language.equals("#")) {
          // if language from config not set and app language not set, set language
          if (!s_app_language.equals(s_new_language)) {
            cml.changeLanguage(s_new_language);
            s_return = s_new_language;
          }
        } else {
          // if language not set, set language
          cml.changeLanguage(s_new_language);
          s_return = s_new_language;
        }
      } else {
        // global conf language
        // if app language not set, set language
        if (!s_app_language.equals(s_conf_language)) {
          cml.changeLanguage(s_conf_language);
          s_return = s_conf_language;
        }
      }
    } catch (Exception e) {

    }

    return s_return;
  }

  /**
   * Returns "{e}" when the flag is true and "" when it is false; a null Boolean throws on
   * unboxing.
   */
  public static String getConsts(Boolean is_service_AdMob) {
    String s_show_const = "";

    if (is_service_AdMob) {
      s_show_const += "{e}";
    }
    return s_show_const;
  }


  /**
   * Reads Settings.Secure.ANDROID_ID for this device, returning "" if the lookup throws.
   */
  public static String GetDeviceAndroidId(Context c) {
    String s_return = "";
    try {
      s_return = android.provider.Settings.Secure.getString(c.getContentResolver(),
        android.provider.Settings.Secure.ANDROID_ID);
    } catch (Exception e) {

    }

    return s_return;
  }

  /**
   * True only when the id equals one of five fixed strings; a null id throws NullPointerException.
   */
  public static boolean IsDeviceOwner(String s_device_android_id) {
    boolean b_return = false;
    if (s_device_android_id.equals("555aee6036dd4e71")
      || s_device_android_id.equals("55436756e0122487")
      || s_device_android_id.equals("9774d56d682e549c")
      || s_device_android_id.equals("6fa9af2af8be1a58")
      || s_device_android_id.equals("8b0e00489e9e3c35")) {
      b_return = true;
    }
    return b_return;
  }

  /**********
   * open rate link
   **********/
  public static void openRateLink(Context c_context, String s_package_name) {

    // Tries the address built from tf_www_market plus the package name first, then falls back to
    // the tf_www_play_google_com address when no activity handles the first. If neither resolves,
    // nothing happens, and launch failures are caught.
    try {
      Intent intent_rate = getWWWIntent(c_context, c_context.getResources().
        getString(R.string.tf_www_market) + s_package_name);
      if (intent_rate == null) {
        intent_rate = getWWWIntent(c_context, c_context.getResources().
          getString(R.string.tf_www_play_google_com) + s_package_name);
      }
      if (intent_rate != null) {
        c_context.startActivity(intent_rate);
      }

    } catch (android.content.ActivityNotFoundException e) {

    } catch (Exception e) {

    }
  }

  /**
   * Returns a VIEW intent for the address only if queryIntentActivities finds at least one
   * default-category activity for it, otherwise null. Callers can therefore test for null instead
   * of catching ActivityNotFoundException.
   */
  public static Intent getWWWIntent(Context c_context, String s_address) {
    Intent return_intent = null;
    try {
      return_intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(s_address));
      final PackageManager packageManager = c_context.getPackageManager();

      List<ResolveInfo> resolvers =
        packageManager.queryIntentActivities(return_intent,PackageManager.MATCH_DEFAULT_ONLY);
      if (resolvers.isEmpty()) {
        return_intent = null;
      }
    } catch (Exception e) {

    }
    return return_intent;
  }

  /**
   * The link is quietly not opened when no handler exists or the launch throws.
   */
  public static void openWWWLink(Context c_context, String s_address) {

    try {
      Intent intent_www = getWWWIntent(c_context, s_address);

      if (intent_www != null) {
        c_context.startActivity(intent_www);
      }
    } catch (Exception e) {

    }

  }

  /**
   * Builds a SENDTO mailto intent with subject and body extras and the NEW_TASK flag, so it can be
   * started from a non-activity context. Returns null when no mail handler resolves.
   * Intent.setData clears any type set earlier, so the intent is matched on its mailto URI.
   */
  public static Intent getSendEmailIntent(Context c_context, String s_address, String s_subject, String s_text) {
    Intent return_intent = null;
    try {
      return_intent = new Intent(Intent.ACTION_SENDTO);
      return_intent.setType("text/plain");
      return_intent.putExtra(Intent.EXTRA_SUBJECT, s_subject);
      return_intent.putExtra(Intent.EXTRA_TEXT, s_text);
      return_intent.setData(Uri.parse("mailto:" + s_address));
      return_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      final PackageManager packageManager = c_context.getPackageManager();

      List<ResolveInfo> resolvers =
      packageManager.queryIntentActivities(return_intent,PackageManager.MATCH_DEFAULT_ONLY);
      if (resolvers.isEmpty()) {
        return_intent = null;
      }

    } catch (Exception e) {

    }
    return return_intent;
  }

  /****************
   * send mail
   ****************/
  public static void sendEmail(Context c_context, String s_address, String s_subject, String s_text) {
    // Does nothing when no app can handle the mailto intent.
    try {
      Intent intent_send_email = getSendEmailIntent(c_context, s_address, s_subject, s_text);

      if (intent_send_email != null) {
        c_context.startActivity(intent_send_email);
      }
    } catch (Exception e) {

    }
  }

  /**
   * With b_pro true the literal suffix "pro" is appended to this app's own package name, so a.b
   * becomes a.bpro; with false the name is returned unchanged.
   */
  public static String getPackageNameService(Context c_context, boolean b_pro) {
    String s_return = "";
    try {
      if (!b_pro) {
        s_return = c_context.getPackageName();
      } else {
        s_return = c_context.getPackageName() + "pro";
      }
    } catch (Exception e) {

    }
    return s_return;
  }


  public static BitmapRecord getBitmap(Resources r_res, int i_res, int i_param_img_divider, int i_max_param,
    int i_max_param_height, String s_name, boolean exact) {
    // Decodes resource i_res scaled to fit i_max_param by i_max_param_height divided by a divider,
    // with up to four attempts. After an OutOfMemoryError the divider becomes 2 ×
    // i_param_img_divider × failure count, so a starting divider of 1 gives attempts at 1, 2, 4
    // and 6. Any other exception retries with the same divider. On success br_i_div records the
    // divider used; if every attempt fails the bitmap stays null.
    BitmapRecord br_image = new BitmapRecord(1,null);
    boolean gc_connect = false;
    int i_rotate = 0;
    int i_max_execute = 4;
    int i_div = i_param_img_divider;
    int i_loop = 0;
    while (i_max_execute > 0) {
      try {
        try {
          if (br_image.br_btm_bitmap == null) {
            br_image.br_btm_bitmap = loadResizedBitmap(r_res, i_res, (i_max_param / i_div), (i_max_param_height / i_div), exact);
          }
          // rotate if need
          if (!(i_rotate == 0)) {
            Matrix mat = new Matrix();
            mat.postRotate(i_rotate);    
            br_image.br_btm_bitmap = Bitmap.createBitmap(br_image.br_btm_bitmap, 0, 0, br_image.br_btm_bitmap.getWidth(), br_image.br_btm_bitmap.getHeight(),
              mat, true);	 
          }   	    
          // Setting the counter to 0 ends the loop after a successful decode.
          i_max_execute = 0;
          br_image.br_i_div = i_div;

        } catch (OutOfMemoryError e) {          
          gc_connect = true;

          i_max_execute--;
          i_loop++;
          // retry with a larger divider
          i_div = (2 * i_param_img_divider) * i_loop;
        } catch (Exception e) {
          i_max_execute--;
        }          
        // After an OutOfMemoryError any bitmap already held is recycled, so its pixel memory can
        // be freed before the next, smaller attempt.
        if (gc_connect) {
          gc_connect = false;
          // call recycle
          if (br_image.br_btm_bitmap != null) {
            br_image.br_btm_bitmap.recycle();            	
            br_image.br_btm_bitmap = null;	
          }
        }

      } catch (Exception e) {

      }
    }                  

    return br_image;
  }

  /**
   * Finds the largest power of two that keeps both halved dimensions above the request. Example: a
   * 2000 by 1000 image asked for 500 by 250 has halves 1000 and 500. With 1 both exceed the
   * request, so the value doubles to 2; then 500/2 = 250 is not above 250, so 2 is returned. An
   * image already within the request returns 1.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;


    if (height > reqHeight || width > reqWidth) {


      // Calculate ratios of height and width to requested height and width
      final int halfHeight = height / 2;
      final int halfWidth = width / 2;


      // Calculate the largest inSampleSize value that is a power of 2 and keeps both
      // height and width larger than the requested height and width.
      while ((halfHeight / inSampleSize) > reqHeight
        && (halfWidth / inSampleSize) > reqWidth) {
        inSampleSize *= 2;
      }
    }


    return inSampleSize;
  }

  /**
   * Decodes in two passes: the first, with inJustDecodeBounds set, fills only outWidth and
   * outHeight, and the second decodes subsampled by a power of two. With exact set, the result is
   * then stretched to exactly reqWidth by reqHeight regardless of aspect ratio. Without it the
   * size stays the subsampled one, roughly no smaller than requested.
   */
  public static Bitmap loadResizedBitmap(Resources r_res, int i_res, int reqWidth, int reqHeight, boolean exact) {

    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(r_res, i_res, options);

    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeResource(r_res, i_res, options);


    if (bitmap != null && exact) {
      // Filter false means nearest-neighbour scaling, which is faster but rougher.
      bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
    }
    return bitmap;
  }


  /**
   * Returns the length of a typed-array resource, or 0 for a non-positive id or a read failure.
   */
  public static int getArraySizeFromResourcesArray(Context context, int i_circle_array_res) {
    int i_array_size = 0;
    if (i_circle_array_res > 0) {
      try {
        // get data from array
        Resources res = context.getResources();
        TypedArray ta = res.obtainTypedArray(i_circle_array_res);
        i_array_size = ta.length();
        ta.recycle();
      } catch (Exception e) {

      }
    }
    return i_array_size;
  }


  /**
   * Reads an outer typed array whose items are themselves typed arrays into rows of 9 ints.
   * Columns 0–2 are integers from inner indexes 0–2, columns 3–6 are resource ids from indexes
   * 3–6, column 7 is the favourite flag and column 8 is the resource id at inner index 7. Returns
   * null for a non-positive id. An exception after the rows are allocated returns the array with
   * the remaining rows left as zeros.
   */
  public static int[][] getArrayFromResourcesArrayNew(Context context, int i_circle_array_res) {
    int[][] array_int = null;
    if (i_circle_array_res > 0) {
      try {
        // get data from array
        Resources res = context.getResources();
        TypedArray ta = res.obtainTypedArray(i_circle_array_res);
        int i_count_cell = ta.length();
        array_int = new int[i_count_cell][9];
        // add favourites status from configuration
        VonConfigurations cc = new VonConfigurations(context);
        String s_favourites_data_load = cc.getStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FAVOURITES_LIST, "");
        HashMap<String,String> hm_favourites_list = new HashMap<String, String>();
        hm_favourites_list.clear();
        // Favourites are stored as ids joined by commas; putting them in a map lets each row test
        // membership in constant time.
        if (!s_favourites_data_load.equals("")) {
          String s_favourites_list [] = s_favourites_data_load.split(",");
          for (int i = 0; i < s_favourites_list.length; i++) {
            String s_tmp = s_favourites_list[i];
            hm_favourites_list.put(s_tmp,"1");
          }
        }

        for (int i = 0; i < i_count_cell; i++) {

          TypedArray ta2 = res.obtainTypedArray(ta.getResourceId(i, 0));

          // save data to list
          array_int[i][0] = ta2.getInt(0, 0);
          array_int[i][1] = ta2.getInt(1, 0);
          array_int[i][2] = ta2.getInt(2, 0);
          // res
          array_int[i][3] = ta2.getResourceId(3, 0);
          array_int[i][4] = ta2.getResourceId(4, 0);
          // image
          array_int[i][5] = ta2.getResourceId(5, 0);
          // big image
          array_int[i][6] = ta2.getResourceId(6, 0);
          // show favourites
          int i_favorite = 0;
          // Column 0 is the entry id that the favourites string stores, so it is the key for the
          // flag.
          if (hm_favourites_list.containsKey(AppMethods.IntToStr(array_int[i][0]))) {
            i_favorite = 1;
          }
          array_int[i][7] = i_favorite;
          // show map
          array_int[i][8] = ta2.getResourceId(7, 0);

          ta2.recycle();
        }
        ta.recycle();
      } catch (Exception e) {

      }
    }
    return array_int;
  }

  /**
   * Builds one DataListObject per inner typed array, taking strings from indexes 0–2, 4 and 6, an
   * int mode from 3 and a resource id from 5. Continent, area and population are parsed from the
   * strings at 7–9; a missing or non-numeric value there throws, and the list is returned with the
   * entries read before it.
   */
  public static ArrayList<DataListObject> getArrayMapsFromResourcesArray(Context context, int i_circle_array_res) {
    ArrayList<DataListObject> ard_result = new ArrayList<DataListObject>();
    try {
      // get data from array
      Resources res = context.getResources();
      TypedArray ta = res.obtainTypedArray(i_circle_array_res);
      int i_count_cell = ta.length();
      for (int i = 0; i < i_count_cell; i++) {
        // get data from array
          TypedArray ta2 = res.obtainTypedArray(ta.getResourceId(i, 0));

          // save data to list
          String s_borderv1 = ta2.getString(0);
          String s_borderv2 = ta2.getString(1);
          String s_name = ta2.getString(2);
          int i_mode = ta2.getInt(3, 0);
          String s_transform = ta2.getString(4);
          int i_array = ta2.getResourceId(5, 0);

          String s_place_name = ta2.getString(6);
          int i_continent = AppMethods.StrToInt(ta2.getString(7));
          long l_area = AppMethods.StrToLong(ta2.getString(8));
          long l_population = AppMethods.StrToLong(ta2.getString(9));

          DataListObject ard = new DataListObject(s_borderv1,s_borderv2,s_name,i_mode,s_transform,i_array,s_place_name,i_continent,
            l_area,l_population,
            0,0,0,0,
            "");
          ard_result.add(ard);

        ta2.recycle();
      }
      ta.recycle();
    } catch (Exception e) {

    }
    return ard_result;
  }

  /**
   * Reads a single typed array, not an outer list, into 9 ints: integers from indexes 0–2 and
   * resource ids from 3–8. Zeros remain for a non-positive id or a read failure.
   */
  public static int[] getArrayFromResourcesArrayAlb(Context context, int i_circle_array_res) {
    int[] array_int = new int[9];
    if (i_circle_array_res > 0) {
      try {
        // get data from array
        Resources res = context.getResources();
        TypedArray ta2 = res.obtainTypedArray(i_circle_array_res);
        // save data to list
        array_int[0] = ta2.getInt(0, 0);
        array_int[1] = ta2.getInt(1, 0);
        array_int[2] = ta2.getInt(2, 0);
        // res
        array_int[3] = ta2.getResourceId(3, 0);
        array_int[4] = ta2.getResourceId(4, 0);
        // image
        array_int[5] = ta2.getResourceId(5, 0);
        // big image
        array_int[6] = ta2.getResourceId(6, 0);
        array_int[7] = ta2.getResourceId(7, 0);
        array_int[8] = ta2.getResourceId(8, 0);
        ta2.recycle();
      } catch (Exception e) {

      }
    }
    return array_int;
  }




  /**
   * Counts stored ids by splitting on commas. split drops trailing empty strings, so "3,7," counts
   * 2, and an empty store counts 0.
   */
  public static int getCountFavourite(Context context) {
    int i_return = 0;
    String s_favourites_list[] = null;
    try {
      VonConfigurations cc = new VonConfigurations(context);

      String s_favourites_data_load = cc.getStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FAVOURITES_LIST, "")
        .toString();
      if (!s_favourites_data_load.equals("")) {
        s_favourites_list = s_favourites_data_load.split(",");
      }
      if (s_favourites_list != null) {
        i_return = s_favourites_list.length;
      }
    } catch (Exception e) {

    }

    return i_return;
  }

  /**
   * Counts rows of i_array whose column-0 id appears in the stored favourites; stored ids missing
   * from the array are ignored. A failure to create the configuration returns 0.
   */
  public static int getCountFavouriteByCategory(Context context, int [][] i_array) {
    int i_return = 0;
    String s_favourites_list[] = null;
    VonConfigurations cc;
    try {
      cc = new VonConfigurations(context);
    } catch (Exception e) {
      return i_return;
    }
    try {
      String s_favourites_data_load = cc.getStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FAVOURITES_LIST, "")
        .toString();
      HashMap<String,String> hm_favourites_list = new HashMap<String, String>();
      hm_favourites_list.clear();
      if (!s_favourites_data_load.equals("")) {
         s_favourites_list = s_favourites_data_load.split(",");
        for (int i = 0; i < s_favourites_list.length; i++) {
          String s_tmp = s_favourites_list[i];
          hm_favourites_list.put(s_tmp,"1");
        }
      }

      for (int i = 0; i < i_array.length; i++) {
        //get id
        if (hm_favourites_list.containsKey(AppMethods.IntToStr(i_array[i][0]))) {
          i_return++;
        }
      }
    } catch (Exception e) {

    }
    return i_return;
  }

  /**
   * Sets or clears one id in the stored favourites. Existing ids are loaded with flag 1, plus one
   * extra row for i_index. If i_index was already stored, its own row takes the new flag and the
   * extra row gets 0; otherwise the extra row gets 1 only when i_favourite is 1. Rows flagged 1
   * are written back, each followed by a comma. Example: from "3,7,", i_index 7 with i_favourite 0
   * saves "3,", and i_index 9 with i_favourite 1 saves "3,7,9,".
   */
  public static void serviceConfigFavourite(Context context, int i_index, int i_favourite) {
    String s_favourites_data_load = "";

    VonConfigurations cc;

    try {
      cc = new VonConfigurations(context);
    } catch (Exception e) {
      return;
    }
    try {
      String s_favourites_list[] = null;
      String s_favourites_save = "";
      int i_index_new = 0;
      int array_int[][];
      String s_tmp;
      int i_tmp;
      Boolean b_add_new = true;

      s_favourites_data_load = cc.getStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FAVOURITES_LIST, "")
        .toString();
      if (!s_favourites_data_load.equals("")) {
        s_favourites_list = s_favourites_data_load.split(",");
        array_int = new int[s_favourites_list.length + 1][2];
        for (int i = 0; i < s_favourites_list.length; i++) {
          s_tmp = s_favourites_list[i];
          // A non-numeric stored entry throws here and leaves the store unchanged.
          i_tmp = AppMethods.StrToInt(s_tmp);
          array_int[i][0] = i_tmp;
          array_int[i][1] = 1;
          i_index_new++;
          if (i_tmp == i_index) {
            b_add_new = false;
            if (i_favourite == 1) {
              array_int[i][1] = 1;
            } else {
              array_int[i][1] = 0;
            }
          }
        }
      } else {
        array_int = new int[1][2];
        i_index_new = 0;
        b_add_new = true;
      }
      array_int[i_index_new][0] = i_index;
      if ((b_add_new && i_favourite == 1)) {
        array_int[i_index_new][1] = 1;
      } else {
        array_int[i_index_new][1] = 0;
      }
      for (int i = 0; i < array_int.length; i++) {
        if (array_int[i][1] == 1) {
          s_favourites_save += AppMethods.IntToStr(array_int[i][0]) + ",";
        }
      }
      cc.setStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FAVOURITES_LIST, s_favourites_save);
    } catch (Exception e) {

    }
  }

  /**
   * Adds every id of category i_array_mode when i_mode is 1, or removes them for any other mode,
   * in a single write. Stored ids that belong to the category, or are zero or negative, get flag
   * 0, and the rest keep flag 1. With mode 1 all category ids are then appended with flag 1, so
   * none is duplicated. Example: from "3,12," with category ids 12 and 15, mode 1 saves "3,12,15,"
   * and mode 0 saves "3,". An unknown category code makes getArray return 0, so the row array is
   * null and nothing changes.
   */
  public static void serviceConfigFavouriteByCategory(Context context, int i_array_mode, int i_mode) {

    try {
      // save favourites by group
        int i_res_array_data = getArray(i_array_mode);
        int i_array_data[][] = getArrayFromResourcesArrayNew(context,i_res_array_data);

        if (i_array_data != null) {
          VonConfigurations cc = new VonConfigurations(context);
          try {
            String s_favourites_data_load = cc.getStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FAVOURITES_LIST, "")
              .toString();
            String s_favourites_save = "";
            HashMap<String,String> hm_favourites_list = new HashMap<String, String>();
            hm_favourites_list.clear();
            String s_tmp = "";
            // collect ids of the category
            for (int i = 0; i < i_array_data.length; i++) {
              //get id
              s_tmp = AppMethods.IntToStr(i_array_data[i][0]);
              hm_favourites_list.put(s_tmp,"1");
            }
            String s_favourites_list [] = null;

            if (!s_favourites_data_load.equals("")) {

             s_favourites_list = s_favourites_data_load.split(",");
            }
            int array_int_last_index = 0;
            int array_int_length = 0;
            if (s_favourites_list != null) {
              if (i_mode == 1) {
                array_int_length = s_favourites_list.length + i_array_data.length;
              } else {
                array_int_length = s_favourites_list.length;
              }
            } else {
              // With an empty store the array is sized to the category; in remove mode those rows
              // stay zero with flag 0, so "" is saved.
              array_int_length = i_array_data.length;
            }

            int array_int[][] = new int[array_int_length ][2];
            if (s_favourites_list != null) {
              for (int i = 0; i < s_favourites_list.length; i++) {
                s_tmp = s_favourites_list[i];
                int i_tmp = AppMethods.StrToInt(s_tmp);
                array_int[i][0] = i_tmp;
                array_int[i][1] = 0;
                if (i_tmp > 0) {
                  if (hm_favourites_list.containsKey(AppMethods.IntToStr(i_tmp))) {
                    array_int[i][1] = 0;
                  } else {
                    array_int[i][1] = 1;
                  }
                }
                array_int_last_index++;
              }
            }
            if (i_mode == 1) {
              for (int i = 0; i < i_array_data.length; i++) {
                array_int[array_int_last_index + i][0] = i_array_data[i][0];
                array_int[array_int_last_index + i][1] = 1;
              }
            }
            for (int i = 0; i < array_int.length; i++) {
              if (array_int[i][1] == 1) {
                s_favourites_save += AppMethods.IntToStr(array_int[i][0]) + ",";
              }
            }
            cc.setStringConfigurationsByName(VonConfigurations.CONST_NON_PREF_FAVOURITES_LIST, s_favourites_save);
          } catch (Exception e) {

          }
        }
    } catch (Exception e) {

    }
  }

  /**
   * Only RUNNABLE counts. A thread that is BLOCKED, WAITING, TIMED_WAITING, NEW or TERMINATED
   * gives false, and so does null.
   */
  public static boolean isThreadRunning(Thread tThread) {
    boolean result = false;
    if (tThread != null) {
      Thread.State state = tThread.getState();
      if (state == Thread.State.RUNNABLE) {
        result = true;
      }
    }
    return result;
  }

  /**
   * Stops the player only while it is playing; a paused or prepared player is left as it is.
   */
  public static void stopSample2(MediaPlayer mpMediaPlayer) {
    if ((mpMediaPlayer != null) && mpMediaPlayer.isPlaying()) {
      mpMediaPlayer.stop();
    }
  }

  /**
   * Plays a raw resource through the caller's player. reset returns it to the idle state, so
   * setDataSource is allowed whatever it played before, and prepare runs synchronously before
   * start. openRawResourceFd is outside the try, so an unknown resource throws to the caller,
   * while playback errors are caught. A null player or resid 0 does nothing.
   */
  public static void playSample2s(Context context, MediaPlayer mpMediaPlayer, int resid) {
    if ((mpMediaPlayer != null) && (resid != 0)) {

      AssetFileDescriptor afd = context.getResources().openRawResourceFd(resid);
      try {
        mpMediaPlayer.reset();
        mpMediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getDeclaredLength());
        mpMediaPlayer.prepare();
        mpMediaPlayer.start();
      } catch (IllegalArgumentException e) {

      } catch (IllegalStateException e) {

      } catch (IOException e) {

      } catch (Exception e) {

      } finally {
        // The descriptor is closed after prepare has read the data source, or after a failure.
        try {
          afd.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Maps category codes 10–18 to their menu array resources. Any other code returns 0, which the
   * resource readers treat as no array: the size is 0 and the rows are null.
   */
  public static int getArray(int i_array) {
    int i_return = 0;
    switch (i_array) {
      case 10:
        i_return = R.array.array_menu10_south_america;
        break;
      case 11:
        i_return = R.array.array_menu11_north_america;
        break;
      case 12:
        i_return = R.array.array_menu12_africa1_menu;
        break;
      case 13:
        i_return = R.array.array_menu13_africa2_menu;
        break;
      case 14:
        i_return = R.array.array_menu14_europe1_menu;
        break;
      case 15:
        i_return = R.array.array_menu15_europe2_menu;
        break;
      case 16:
        i_return = R.array.array_menu16_asia1_menu;
        break;
      case 17:
        i_return = R.array.array_menu17_asia2_menu;
        break;
      case 18:
        i_return = R.array.array_menu18_australia_and_oceania_menu;
        break;
      default:
        break;
    }
    return i_return;
  }

  /**
   * Maps continent numbers 1–6 to display string resources; other values return 0, which is not a
   * valid resource id.
   */
  public static int getContinentNew(int i_continent) {
    int i_return = 0;
    switch (i_continent) {
      case 1:
        i_return = R.string.d_south_america;
        break;
      case 2:
        i_return = R.string.d_north_america;
        break;
      case 3:
        i_return = R.string.d_africa;
        break;
      case 4:
        i_return = R.string.d_europe;
        break;
      case 5:
        i_return = R.string.d_australia_and_oceania;
        break;
      case 6:
        i_return = R.string.d_asia;
        break;
      default:
        break;
    }
    return i_return;
  }

  public static String getArrayName2(Context context, int i_mode) {
    return "";
  }

  public static void showBuyPro(Context context) {
  }

  public static String getApplicationName(Context context) {
    return context.getResources().getString(R.string.d_app_name_pro);
  }

  /**
   * Context.getColor exists from API 23, so older devices use the Resources method instead.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static final int getColor(Context context, int id) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return context.getColor(id);
    } else {
      return context.getResources().getColor(id);
    }
  }

  /**
   * Shows a non-cancelable dialog with three buttons. OK opens this app's store page and the
   * negative button declines; both store the current time under CONST_RLC, which makes serviceRate
   * stop offering the prompt. The neutral button only closes the dialog, so the prompt can appear
   * again. context must be able to host a dialog, normally an Activity.
   */
  public static void showRateDialog(final Context context, String s_title, String s_message) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

    // set title
    alertDialogBuilder.setTitle(s_title);

    // set dialog message
    alertDialogBuilder
      .setMessage(s_message)
      .setCancelable(false)
      .setPositiveButton(context.getResources().getString(R.string.button_ok),new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog,int id) {
          // open the store page and remember the click
          AppMethods.openRateLink(context,AppMethods.getPackageNameService(context, false));
          VonConfigurations c_configuration = new VonConfigurations(context);  // get application configurations
          c_configuration.setLongConfigurationsByName(VonConfigurations.CONST_RLC,AppMethodsDate.getTimeInMillis());

          dialog.cancel();
        }
      })
      .setNeutralButton(context.getResources().getString(R.string.button_cancel),new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog,int id) {
          // just close the dialog box
          dialog.cancel();
        }
      })
      .setNegativeButton(context.getResources().getString(R.string.button_dont),new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog,int id) {
          // remember the click so the dialog is not shown again
          VonConfigurations c_configuration = new VonConfigurations(context);  // get application configurations
          c_configuration.setLongConfigurationsByName(VonConfigurations.CONST_RLC,AppMethodsDate.getTimeInMillis());

          dialog.cancel();
        }
      });

    // create alert dialog
    AlertDialog alertDialog = alertDialogBuilder.create();

    // show it
    alertDialog.show();
  }

  /**
   * Shows a non-cancelable notice with an OK button that only closes it and a buy button that
   * delegates to showBuyPro.
   */
  public static void showDialogBuy(final Context context) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

    // set title
    alertDialogBuilder.setTitle(context.getResources().getString(R.string.abp_information_only_in_the_PRO_version));

    // set dialog message
    alertDialogBuilder
      .setMessage(context.getResources().getString(R.string.abp_information_not_available_in_the_demo_version) + ". "
        + context.getResources().getString(R.string.d_avalaible))
      .setCancelable(false)
      .setPositiveButton(context.getResources().getString(R.string.button_ok),new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog,int id) {
          dialog.cancel();
        }
      })
      .setNegativeButton(context.getResources().getString(R.string.l_buy_button),new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog,int id) {
          AppMethods.showBuyPro(context);
        }
      });

    // create alert dialog
    AlertDialog alertDialog = alertDialogBuilder.create();

    // show it
    alertDialog.show();
  }

  public static void showPolitycyDialog(Context context) {
    context.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
  }

  /**
   * Shows thousands of square kilometres with one decimal, so 9984670 becomes "9984.7 k km2"; the
   * decimal separator follows the default locale.
   */
  public static String getArea(long l_area) {
    return FloatToStrFormat(l_area / 1000.0f, "%.1f") + " k km2";
  }

  /**
   * Formats a count in millions with one decimal, so 38000000 becomes "38.0 M".
   */
  public static String getPopulation(long l_area) {
    return FloatToStrFormat(l_area / 1000000.0f, "%.1f") + " M";
  }

  /**
   * Flattens the nine category arrays (codes 10–18) into one table of 11 columns. The first 9
   * columns come from getArrayFromResourcesArrayNew, column 9 is set to 0 and column 10 holds the
   * category code. A first pass sums the array sizes so the table is allocated once; both passes
   * read the same resources, so the counts match.
   */
  public static int[][] getList(Context context) {
    int i_size_all = 0;
    int i_last_index = 0;
    int i_item_array_all = 0;
    int i_res_array_data;
    // count items of all category arrays (10..18)
    for (int k = 10; k <= 18; k++) {
      i_res_array_data = getArray(k);
      i_item_array_all++;
      i_size_all += getArraySizeFromResourcesArray(context, i_res_array_data);
    }
    int i_array_data_tmp[][] = new int[i_size_all][11];
    for (int j = 0; j < i_item_array_all; j++) {
      i_res_array_data = getArray(j + 10);
      int i_array_data_local[][] = getArrayFromResourcesArrayNew(context, i_res_array_data);
      for (int i = 0; i < i_array_data_local.length; i++) {
        i_array_data_tmp[i_last_index][0] = i_array_data_local[i][0];
        i_array_data_tmp[i_last_index][1] = i_array_data_local[i][1];
        i_array_data_tmp[i_last_index][2] = i_array_data_local[i][2];
        i_array_data_tmp[i_last_index][3] = i_array_data_local[i][3];
        i_array_data_tmp[i_last_index][4] = i_array_data_local[i][4];
        i_array_data_tmp[i_last_index][5] = i_array_data_local[i][5];
        i_array_data_tmp[i_last_index][6] = i_array_data_local[i][6];
        i_array_data_tmp[i_last_index][7] = i_array_data_local[i][7];
        i_array_data_tmp[i_last_index][8] = i_array_data_local[i][8];
        i_array_data_tmp[i_last_index][9] = 0;
        // category index
        i_array_data_tmp[i_last_index][10] = j + 10;
        i_last_index++;
      }
    }
    return i_array_data_tmp;
  }

  /**
   * Shows the rate prompt only with a network and only while no button click is stored (CONST_RLC
   * is 0). It also needs more than one day (86400000 ms) since the last show, or since the install
   * time CONST_RFI before the first show. Example: installed at time T and never shown, a call at
   * T plus 25 hours passes because 90000000 > 86400000. The show time is stored before the dialog
   * opens, so the next prompt needs another full day. Returns true only when the dialog was shown.
   */
  public static boolean serviceRate(Context context) {
    boolean b_return = false;
    try {
      // show rate dialog
      VonConfigurations c_configuration = new VonConfigurations(context);  // get application configurations
      if (!AppMethods.CheckConn(context)) {
        // do nothing
        b_return = false;
      } else {
        long l_install_time = c_configuration.getLongConfigurationsByName(VonConfigurations.CONST_RFI);
        long l_last_show_time = c_configuration.getLongConfigurationsByName(VonConfigurations.CONST_RLS);
        long l_last_click_time = c_configuration.getLongConfigurationsByName(VonConfigurations.CONST_RLC);
        long l_now = AppMethodsDate.getTimeInMillis();
        long l_delta = 86400000L;
        if (l_last_click_time == 0) {
          // not clicked
          long l_check_time = 0;
          if (l_last_show_time > 0) {
            l_check_time = l_last_show_time;
          } else {
            l_check_time = l_install_time;
          }



          if ((l_now - l_check_time) > l_delta) {
            // set new last show time
            c_configuration.setLongConfigurationsByName(VonConfigurations.CONST_RLS,l_now);
            String s_app_name = AppMethods.getApplicationName(context);
            String s_title = String.format(context.getResources().getString(R.string.tf_rate_desc),s_app_name);

            AppMethods.showRateDialog(context,context.getResources().getString(R.string.d_rate_please),s_title);

            b_return = true;
          }
        }
      }
    } catch (Exception e) {

    }
    return b_return;
  }

  public static void serviceShowAllApps(Context context) {
    try {
      new VonConfigurations(context);
      AppMethods.CheckConn(context);
    } catch (Exception e) {

    }
  }


}
