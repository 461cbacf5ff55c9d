/*
 * Sizes cache entries by the bytes of their bitmaps and releases a drawable's in-use mark when the
 * cache drops it.
 */
package eu.valriza.education.worldmap.cache;

import android.os.Build;

class BitmapLruCache extends android.util.LruCache<String, CountingBitmapDrawable> {

    final BitmapCache owner;

    BitmapLruCache(BitmapCache bc, int size) {
        super(size);
        owner = bc;
    }

    @Override
    protected int sizeOf(String key, CountingBitmapDrawable value) {
        // getByteCount exists only from API 12 (HONEYCOMB_MR1). Older devices use row bytes times
        // height, which gives the same byte total.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1
                ? value.getBitmap().getByteCount()
                : value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, CountingBitmapDrawable oldValue, CountingBitmapDrawable newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Runs on eviction and also on removal or replacement. It undoes the setInUse(true) made
        // by BitmapCache.put.
        oldValue.setInUse(false);
    }
}
