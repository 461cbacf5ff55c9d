/*
 * A BitmapDrawable that tracks how many holders use it and recycles its bitmap once no holder
 * needs it. setInUse changes the count under the object's lock and then checks whether recycling
 * is due.
 */
package eu.valriza.education.worldmap.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

public class CountingBitmapDrawable extends BitmapDrawable {

    /**
     * Can drop below zero if setInUse(false) outnumbers the true calls. The recycle test therefore
     * uses <= 0.
     */
    private int useCount = 0;
    private int cacheCount = 0;
    private boolean recyclable;

    public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    private synchronized void recycleIfUnused() {
        try {
            // All four conditions must hold. hasLiveBitmap stops a second recycle of the same
            // bitmap.
            if (useCount <= 0 && cacheCount <= 0 && recyclable && hasLiveBitmap()) {
                Log.d("CountingBitmapDrawable", "No longer being used or cached so recycling. " + toString());
                getBitmap().recycle();
            }
        } catch (Exception e) {
        }
    }

    private synchronized boolean hasLiveBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = getBitmap();
        } catch (Exception e) {
        }
        return bitmap != null && !bitmap.isRecycled();
    }

    public void setInUse(boolean inUse) {
        try {
            synchronized (this) {
                if (inUse) {
                    useCount++;
                } else {
                    useCount--;
                }
            }
            recycleIfUnused();
        } catch (Exception e) {
        }
    }
}
