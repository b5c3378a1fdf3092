/*
 * Caches image URLs by key in a map stored through MapStorage under CACHE_KEY, treating entries
 * older than two days as expired. Each read or write loads the whole map, changes it, and stores
 * it back. Reads drop an expired hit, while writes purge every expired entry before adding the new
 * one.
 */
package tv.belsario.imagecache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.belsario.data.storage.MapStorage;
import tv.belsario.utils.Logger;

public class GuidImageUrlCache implements ImageUrlCache {

    // local constants
    public static final String CACHE_KEY = "guidImageUrlCache";
    /**
     * Two days is 172,800,000 ms, and the checks use a strict greater-than, so an entry exactly
     * that old still counts as fresh.
     */
    private final static long EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(2);

    // member variables
    private static volatile GuidImageUrlCache instance;
    protected final String cacheName;

    public GuidImageUrlCache() {

        cacheName = "GuidImageUrlCache";
    }

    public static GuidImageUrlCache getInstance() {

        // Double-checked locking: the volatile field lets other threads see a fully built
        // instance, and the lock keeps creation to one.
        if (instance == null) {

            synchronized (GuidImageUrlCache.class) {

                if (instance == null) {

                    instance = new GuidImageUrlCache();
                }
            }
        }

        return instance;
    }

    @Override
    public String getImageUrl(String key) {

        String imageUrl = null;
        if (key == null) {

            return null;
        }

        HashMap<String, CachedImageUrl> guidImages = MapStorage.getMap(CACHE_KEY);
        CachedImageUrl cachedImageUrl = guidImages.get(key);

        if (cachedImageUrl != null) {

            // For example, timestamp 1,000 and now 172,801,001 give an age of 172,800,001, which
            // exceeds the limit, so the entry is expired.
            boolean isExpired = System.currentTimeMillis() - cachedImageUrl.getTimestamp() > EXPIRY_MILLIS;
            if (!isExpired) {

                imageUrl = cachedImageUrl.getUrl();

            } else {

                guidImages.remove(key);
                // Storing the map back keeps the removal.
                MapStorage.putMap(CACHE_KEY, guidImages);
            }
        }

        return imageUrl;
    }

    public HashMap<String,CachedImageUrl> removeExpired(HashMap<String, CachedImageUrl> guidImages) {

        // Removing through the iterator avoids ConcurrentModificationException; the given map is
        // changed in place and returned.
        Iterator<Map.Entry<String, CachedImageUrl>> iter = guidImages.entrySet().iterator();

        while (iter.hasNext()) {

            Map.Entry<String, CachedImageUrl> entry = iter.next();
            CachedImageUrl value = entry.getValue();

            boolean isExpired = System.currentTimeMillis() - value.getTimestamp() > EXPIRY_MILLIS;
            if (isExpired) {
                Logger.d(cacheName, "Guid Image Url Expired, removed from the list");
                iter.remove();
            }
        }

        return guidImages;
    }

    @Override
    public void putImageUrl(String key, String imageUrl) {

        if(key == null || imageUrl == null){
            return;
        }

        HashMap<String, CachedImageUrl> guidImages = MapStorage.getMap(CACHE_KEY);

        // Purging on every write keeps stale entries from piling up.
        guidImages = removeExpired(guidImages);
        guidImages.put(key, new CachedImageUrl(imageUrl, System.currentTimeMillis()));

        MapStorage.putMap(CACHE_KEY, guidImages);
    }
}
