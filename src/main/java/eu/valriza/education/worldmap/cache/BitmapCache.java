/*
 * Holds one process-wide LRU cache of CountingBitmapDrawable objects keyed by string, created
 * lazily by getInstance. put only stores new keys and marks each stored drawable as in use.
 * BitmapLruCache balances that mark when an entry leaves the cache.
 */
package eu.valriza.education.worldmap.cache;

public class BitmapCache {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static BitmapCache instance;
    private android.util.LruCache<String, CountingBitmapDrawable> lruCache;

    public static BitmapCache getInstance() {
        if(instance == null) {
            instance = new BitmapCache();
            instance.createCache();
        }
        return instance;
    }

    private void createCache() {
        // sizeOf in BitmapLruCache counts bytes, so the cap is 6291456 bytes, which is 6 MiB of
        // bitmap data.
        lruCache = new BitmapLruCache(this,
                6291456);
    }

    public CountingBitmapDrawable get(String key) {
        return lruCache.get(key);
    }

    public void put(String key, CountingBitmapDrawable value) {
        try {
            // An existing key is left untouched, so the in-use count is raised only once per
            // stored drawable.
            if (get(key) == null) {
                value.setInUse(true);
                lruCache.put(key, value);
            }
        }
        catch(Exception e) { }
    }
}
