/*
 * Checks that image URLs kept per GUID persist through MapStorage under CACHE_KEY, so a new cache
 * instance reads what another wrote. It also checks that entries stamped three days back are
 * dropped, one when it is read and the other when a new URL is put.
 */
package tv.belsario.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.belsario.data.storage.MapStorage;
import tv.belsario.utils.UtilsManager;

@RunWith(RobolectricTestRunner.class)
public class GuidImageUrlCacheTest {

    @Before
    public void setUp() {
        UtilsManager.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void freshUrlsSurviveANewCacheAndExpiredOnesAreDropped() {
        // Two separate instances share only the stored map, so this read proves the write reached
        // storage.
        new GuidImageUrlCache().putImageUrl("guid-1", "http://img/1.png");
        assertEquals("http://img/1.png", new GuidImageUrlCache().getImageUrl("guid-1"));

        HashMap<String, CachedImageUrl> stored = MapStorage.getMap(GuidImageUrlCache.CACHE_KEY);
        long threeDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3);
        stored.put("old", new CachedImageUrl("http://img/old.png", threeDaysAgo));
        stored.put("older", new CachedImageUrl("http://img/older.png", threeDaysAgo));
        MapStorage.putMap(GuidImageUrlCache.CACHE_KEY, stored);

        GuidImageUrlCache cache = GuidImageUrlCache.getInstance();
        // Reading an expired entry returns null and also removes it from storage, as the next
        // assertion checks.
        assertNull(cache.getImageUrl("old"));
        assertFalse(MapStorage.getMap(GuidImageUrlCache.CACHE_KEY).containsKey("old"));

        cache.putImageUrl("guid-2", "http://img/2.png");
        HashMap<String, CachedImageUrl> pruned = MapStorage.getMap(GuidImageUrlCache.CACHE_KEY);
        // The stored keys were guid-1, old, older and guid-2; old was removed on read and older
        // was pruned by this put, so two remain.
        assertEquals(2, pruned.size());
        assertFalse(pruned.containsKey("older"));
        assertNull(cache.getImageUrl(null));
    }
}
