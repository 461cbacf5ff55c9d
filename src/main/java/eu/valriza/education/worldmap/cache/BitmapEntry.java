/*
 * Pairs a bitmap with an integer index in one mutable holder.
 */
package eu.valriza.education.worldmap.cache;

import android.graphics.Bitmap;

public class BitmapEntry {

    public int index;
    public Bitmap bitmap;

    public BitmapEntry(int i, Bitmap b) {
        index = i;
        bitmap = b;
    }
}
