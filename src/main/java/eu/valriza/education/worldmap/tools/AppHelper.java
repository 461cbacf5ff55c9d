/*
 * Static Android helpers: bitmap decoding with subsampling and out-of-memory retries, intent
 * builders that return null when no activity can handle them, number and package-info formatting,
 * and small dialog, toast and keyboard helpers. The open* methods and sendEmail call the intent
 * builders and start the intent only when it is non-null. Many methods catch every exception and
 * fall back to an empty string, null or a default, so callers must check results rather than
 * expect exceptions.
 */
package eu.valriza.education.worldmap.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import eu.valriza.education.worldmap.cache.BitmapEntry;
import eu.valriza.education.worldmappro.R;

import java.util.List;

public class AppHelper {

    public static int getWorldMapDrawable(){
        return R.drawable.world_countries_pro;
    }

    /**
     * Doubles the sample size while both halved dimensions still exceed the request, so the result
     * is a power of two and each sampled dimension stays above the request; e.g. 2000x1000 with
     * request 500x250 gives halves 1000x500, then 1000/2 is not above 500, so 2. An image already
     * within the request gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null if no activity matches the mailto intent or any step throws;
     * FLAG_ACTIVITY_NEW_TASK lets it start from a non-activity context.
     */
    public static Intent createEmailIntent(Context context, String emailaddress, String subject, String bodytext){
        Intent intent = null;

        try{
            intent = new Intent(Intent.ACTION_SENDTO);

            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, bodytext);
            intent.setData(Uri.parse("mailto:" + emailaddress));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolve = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolve.isEmpty()==true){
                intent=null;
            }
        }
        catch (Exception ex){
        }
        return intent;
    }

    public static Bitmap decodeScaledBitmap(Resources res, int resId, int reqWidth, int reqHeight, boolean scale){
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass reads only the dimensions, so the sample size is chosen without
        // allocating the full bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeResource(res, resId, options);
        // With scale set, the subsampled bitmap is resized to exactly the requested size;
        // otherwise it keeps the sampled size, which may be larger.
        if (bitmap!=null && scale==true){
            bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        }
        return bitmap;
    }

    /**
     * Tries up to four decodes of the requested size divided by a divider: sampleSize first, then
     * after each OutOfMemoryError 2, 4 and 6 times sampleSize (500 wide with sampleSize 1 tries
     * 500, 250, 125, 83). index records the divider that worked; if every attempt fails the entry
     * keeps index 1 and a null bitmap.
     */
    public static BitmapEntry decodeBitmapWithFallback(Context context, Resources res, int resId, int sampleSize, int reqWidth, int reqHeight, String resourceId, boolean scale) {
        BitmapEntry bitmapEntry = new BitmapEntry(1, null);

        int numberOfAttempts = 4;
        int divider = sampleSize;
        int step = 0;

        boolean done = false;
        do{
            boolean isOutOfMemory = false;

            try {
                if (bitmapEntry.bitmap == null) {
                    bitmapEntry.bitmap = AppHelper.decodeScaledBitmap(res, resId, reqWidth / divider, reqHeight / divider, scale);
                }
                // Also reached when decodeScaledBitmap returns null without throwing, so done can
                // be true with a null bitmap.
                bitmapEntry.index = divider;
                done = true;
            } catch (OutOfMemoryError ex) {
                isOutOfMemory = true;
            } catch (Exception ex) {
                // any other failure uses up an attempt too, so the loop ends
                numberOfAttempts--;
            }

            try {
                if (isOutOfMemory == true) {
                    numberOfAttempts--;
                    step++;
                    // Derived from step rather than the previous divider, so the sequence grows by
                    // 2 times sampleSize each time instead of doubling.
                    divider = sampleSize * 2 * step;

                    if (bitmapEntry.bitmap != null) {
                        bitmapEntry.bitmap.recycle();
                        bitmapEntry.bitmap = null;
                    }
                }
            } catch (Exception ex) {
            }
        }while (numberOfAttempts > 0 && done == false);

        return bitmapEntry;
    }

    public static String floatToString(float value){
        return Float.toString(value);
    }

    /**
     * An empty format falls back to "%.0f"; a null or invalid format is caught and gives "".
     * String.format uses the default locale, so the decimal separator may be a comma.
     */
    public static String formatFloat(float value, String defaultFormat){
        String returnValue = "";
        try {
            if (defaultFormat.equals("")){
                defaultFormat="%.0f";
            }
            returnValue = String.format(defaultFormat, value);
        }
        catch (Exception ex){
        }
        return returnValue;
    }

    public static String intToString(int value){
        return Integer.toString(value);
    }

    public static String longToString(long value){
        return Long.toString(value);
    }

    public static String getAndroidId(Context context) {
        String returnValue = "";
        try {
            returnValue = Settings.Secure.getString(context.getContentResolver(),  Settings.Secure.ANDROID_ID);
        }
        catch (Exception ex){
        }
        return returnValue;
    }

    /**
     * valueType 1 gives the package name, 2 the version name, 3 the version code as text, anything
     * else ""; "" also when package info cannot be read, and "?" when reading the chosen field
     * throws.
     */
    public static String getPackageInfoValue(Context context, int valueType){
        PackageManager pm = null;
        PackageInfo pi = null;
        try {
            pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        }
        catch (Exception ex){
        }

        String returnValue="";

        if (pi!=null){
            if (valueType==1){
                returnValue = "?";
                try{
                    returnValue = pi.applicationInfo.packageName;
                }
                catch (Exception ex){
                }
            }
            if (valueType==2){
                returnValue = "?";
                try{
                    returnValue = pi.versionName;
                }
                catch (Exception ex){
                }
            }
            if (valueType==3){
                returnValue = "?";
                try{
                    returnValue = AppHelper.intToString(pi.versionCode);
                }
                catch (Exception ex){
                }
            }
        }
        return returnValue;
    }

    public static String getStringResourceByName(Context context, String resourceName) {
        String returnValue = "";
        try {
            Resources res = context.getResources();
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws, which is
            // caught to give "".
            int resID = res.getIdentifier(resourceName, "string", context.getPackageName());
            returnValue = res.getString(resID);
        }
        catch (Exception ex){
        }
        return returnValue;
    }

    public static String getPackageNameVariant(Context context, boolean isPro){
        String returnValue = "";

        try {
            returnValue = context.getPackageName();
            if (isPro==true){
                // The suffix is appended with no separator, e.g. "a.b" becomes "a.bpro".
                returnValue = returnValue + "pro";
            }
        }
        catch (Exception ex){
            returnValue = "";
        }
        return returnValue;
    }

    public static String booleanToTag(Boolean value){
        String returnValue = "";
        // Unboxing means a null argument throws NullPointerException; false gives "" and true
        // "{e}".
        if (value==true){
            returnValue = returnValue + "{e}";
        }
        return  returnValue;
    }

    // Only opens the local preferences file; no values are read from it.
    public static void initPreferences(int appMode, Context context, Activity activity) {
        context.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
    }

    // Resolves the source name but does nothing with it.
    public static void checkSourceType(int sourceType, String additionalInfo){
        if ((sourceType & 0)==sourceType){
            String sourceInfo = "Unknown";
            if (sourceType==2){
                sourceInfo = "inherited";
            }
            if (sourceType==1){
                sourceInfo = "main";
            }
            if (sourceType==16){
                sourceInfo = "preferences";
            }
            if (sourceType==8){
                sourceInfo = "service";
            }
            sourceInfo.equals("");
        }
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =  (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View focusView = activity.getCurrentFocus();
            // With nothing focused a fresh View stands in so getWindowToken has a receiver; any
            // error is ignored.
            if (focusView == null) {
                focusView = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    public static void showToastForMode(Context context, int appMode, String message) {
        // Only mode 0 shows the long toast; every other mode is silent.
        if (appMode == 0) {
            AppHelper.showToast(context, message);
        }
    }

    public static void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Not cancelable, so the dialog closes only through the OK button and its OkClickListener.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.button_ok), new OkClickListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    private static void showToast(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isTestDevice(String androidId) {
        // Exact, case-sensitive match against five fixed IDs; a null argument throws
        // NullPointerException.
        return (androidId.equals("555aee6036dd4e71") || androidId.equals("3f2f2e1e50022108")
                || androidId.equals("842e319e27ab752d") || androidId.equals("6fa9af2af8be1a58")
                || androidId.equals("8b0e00489e9e3c35"));
    }

    /**
     * Unlike most helpers here, this, parseLongValue and parseIntValue let NumberFormatException
     * escape on bad input.
     */
    public static float parseFloatValue(String formattedString) {
        return Float.parseFloat(formattedString);
    }

    @TargetApi(23)
    public static final int getCompatColor(final Context context, final int id) {
        final int version = Build.VERSION.SDK_INT;
        // Context.getColor exists from API 23; older versions fall back to the Resources variant.
        if (version >= 23) {
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    /**
     * Returns null when nothing can view the URI or any step throws.
     */
    public static Intent createViewIntent(Context context, String page) {
        Intent intent = null;

        try {
            Uri uri = Uri.parse(page);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolve = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolve.isEmpty() == true) {
                intent = null;
            }
        } catch (Exception ex) {
        }
        return intent;
    }

    /**
     * Picks a unit by size: 0 gives "0", 2,500,000 gives "2.5 M", 12,345 gives "12 k", 9,999 gives
     * "9999"; negative values fall to the plain branch.
     */
    public static String formatCompactNumber(long value){
        String info = "";
        if (value == 0L) {
            info = "0";
        } else if (value >= 1000000L) {
            info = AppHelper.formatFloat((float)value / 1000000.0f, "%.1f") + " M";
        } else if (value >= 10000L) {
            info = AppHelper.formatFloat((float)value / 1000.0f, "%.0f") + " k";
        } else {
            info = AppHelper.formatFloat((float)value, "%.0f");
        }
        return info;
    }

    public static long parseLongValue(String formattedString) {
        return Long.parseLong(formattedString);
    }

    public static int parseIntValue(String formattedString) {
        return Integer.parseInt(formattedString);
    }

    public static void openDeveloperSite(Context context){
        try {
            Intent intent = createViewIntent(context, context.getResources().getString(R.string.tf_www_cygnus_software));
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception ex) {

        }
    }

    public static void sendEmail(Context context, String emailaddress, String subject, String bodytext){
        Intent intent;
        try{
            // createEmailIntent already returns null on its own failures; this catch covers
            // startActivity.
            intent = AppHelper.createEmailIntent(context, emailaddress, subject, bodytext);
            if (intent!=null) {
                context.startActivity(intent);
            }
        }
        catch (Exception ex){}
    }

    /**
     * Low means under 30% of the maximum heap is unused: with max 256 MB and 200 MB used, 1 -
     * 200/256 is about 0.22, so true. Any exception also reports low.
     */
    public static boolean isMemoryLow(){
        boolean isMemoryLow=true;

        try {
            Runtime info = Runtime.getRuntime();

            long freeSize = info.freeMemory();
            long totalSize = info.totalMemory();
            long allocSize = info.maxMemory();
            // Used is only the allocated heap minus its free part, so heap the runtime could still
            // grow into up to maxMemory counts as available.
            long usedSize = totalSize - freeSize;

            double factor = (1.0D - (double) usedSize / allocSize);
            isMemoryLow = factor < 0.3D;
        }
        catch (Exception ex){
        }
        return isMemoryLow;
    }

    public static String formatAreaKm2(long area) {
        // 1,234,567 becomes "1234.6 k km2".
        return AppHelper.formatFloat((float)area / 1000.0f, "%.1f") + " k km2";
    }

    public static void openMarketPage(Context context, String packageName) {
        try {
            // Tries the tf_www_market prefix first and falls back to tf_www_play_google_com only
            // when nothing resolves the first URL; nothing starts if neither resolves.
            Intent intent = createViewIntent(context, context.getResources().getString(R.string.tf_www_market) + packageName);
            if (intent == null) {
                intent = createViewIntent(context, context.getResources().getString(R.string.tf_www_play_google_com) + packageName);
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception ex) {

        }
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = createViewIntent(context, url);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception ex) {

        }
    }
}
