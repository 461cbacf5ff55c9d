/*
 * Reads a root typed array whose items reference inner arrays, taking slot 0 as an int and slot 1
 * as a resource id into one row of an int[len][2] table.
 */
package eu.valriza.education.worldmap.tools;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ResourceArrays {
    public static int[][] loadIntPairs(Context context, int rootResId, int groupSize){
        int[][] pairs = null;

        // A non-positive id returns null; an exception midway returns the table with the remaining
        // rows left at 0.
        if (rootResId>0){
            try {
                Resources res = context.getResources();
                TypedArray rootArray = res.obtainTypedArray(rootResId);
                int len = rootArray.length();
                pairs = new int[len][2];

                for (int i = 0; i < len; i++) {
                    TypedArray entryArray = res.obtainTypedArray(rootArray.getResourceId(i, 0));

                    pairs[i][0] = entryArray.getInt(0, 0);
                    pairs[i][1] = entryArray.getResourceId(1,0);

                    entryArray.recycle();
                }
                rootArray.recycle();
            }
            catch (Exception ex){
            }
        }
        return pairs;
    }
}
