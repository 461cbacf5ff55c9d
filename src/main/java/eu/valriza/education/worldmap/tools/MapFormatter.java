/*
 * Loads region records from nested typed-array resources into RegionInfo objects and formats map
 * statistics as short text through AppHelper.formatFloat, so output follows the default locale and
 * is "" on a bad format.
 */
package eu.valriza.education.worldmap.tools;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import eu.valriza.education.worldmap.cache.RegionInfo;
import eu.valriza.education.worldmappro.R;

import java.util.ArrayList;

public class MapFormatter {

    /**
     * 1,234,567 gives "1234.6 k km2", the same output as AppHelper.formatAreaKm2.
     */
    public static String formatAreaThousands(long area) {
        return AppHelper.formatFloat((float)area / 1000.0f, "%.1f") + " k km2";
    }

    /**
     * The root array holds one reference per region to an inner array read by fixed slot: 0 to 2
     * strings, 3 an int defaulting to 3, 4 a string, 5 and 6 resource ids, 7 to 9 strings, 10 to
     * 13 ints defaulting to 0. An exception stops the loop and returns the regions read so far.
     */
    public static ArrayList<RegionInfo> loadRegions(Context context, int resource){
        ArrayList<RegionInfo> regions = new ArrayList<RegionInfo>();

        try {
            Resources res = context.getResources();
            TypedArray dataArray = res.obtainTypedArray(resource);
            int dataCount = dataArray.length();

            for (int i = 0; i < dataCount; i++) {
                TypedArray entryArray = res.obtainTypedArray(dataArray.getResourceId(i, 0));

                String code = entryArray.getString(0);
                String outline = entryArray.getString(1);
                String lowDetailOutline = entryArray.getString(2);

                int type = entryArray.getInt(3, 3);
                String offset = entryArray.getString(4);

                int flagResId = entryArray.getResourceId(5,0);
                int isoCode = entryArray.getResourceId(6, 0);

                String longNameResource = entryArray.getString(7);
                String name = entryArray.getString(8);
                String labelPoint = entryArray.getString(9);

                int update = entryArray.getInt(10, 0);
                int area = entryArray.getInt(11, 0);
                int population = entryArray.getInt(12, 0);
                int gdp = entryArray.getInt(13, 0);

                // Constructor order differs from slot order: slot 8 (name) is passed before slot 7
                // (longNameResource).
                RegionInfo item = new RegionInfo(code, outline, lowDetailOutline, type, offset, name, longNameResource, flagResId, isoCode, labelPoint, update, area, population, gdp);
                regions.add(item);

                // Each inner array is recycled as soon as its fields are copied, since TypedArray
                // instances are pooled.
                entryArray.recycle();
            }
            dataArray.recycle();
        }
        catch (Exception ex){
        }
        return regions;
    }

    /**
     * Codes 1 to 7 map to continent strings; any other value gives "".
     */
    public static String getContinentName(Context context, int continent){
        String name = "";
        switch (continent){
            case 1:
                name = context.getResources().getString(R.string.d_south_america);
                break;
            case 2:
                name = context.getResources().getString(R.string.d_north_america);
                break;
            case 3:
                name = context.getResources().getString(R.string.d_africa);
                break;
            case 4:
                name = context.getResources().getString(R.string.d_europe);
                break;
            case 5:
                name = context.getResources().getString(R.string.d_australia_and_oceania);
                break;
            case 6:
                name = context.getResources().getString(R.string.d_asia);
                break;
            case 7:
                name = context.getResources().getString(R.string.d_antarctica_antarctica);
                break;
        }
        return name;
    }

    /**
     * e.g. 2,500,000 gives "2.5".
     */
    public static String formatMillions(long value){
        return AppHelper.formatFloat((float)value / 1000000.0f, "%.1f");
    }

    public static String formatThousands(long value){
        return AppHelper.formatFloat((float)value / 1000.0f, "%.1f");
    }

    public static String formatMillionsWithUnit(long value){
        return AppHelper.formatFloat((float)value / 1000000.0f, "%.1f") + " M";
    }

    /**
     * Above 1,000,000 the value is divided by a million with one decimal, otherwise by a thousand
     * with none: 2,500,000 gives "2.5 T$", 450,000 gives "450 G$", and exactly 1,000,000 gives
     * "1000 G$".
     */
    public static String formatGdp(long gdp) {
        String currencyToken;
        float value;
        if (gdp > 1000000L) {
            currencyToken = "%.1f T$";
            value = (float)gdp / 1000000.0f;
        }
        else {
            currencyToken = "%.0f G$";
            value = (float)gdp / 1000.0f;
        }
        return AppHelper.formatFloat(value, currencyToken);
    }
}
