package tv.belsario.imagecache;

/**
 * Image URLs kept by a key such as a video GUID.
 */
public interface ImageUrlCache {

    String getImageUrl(String key);

    /**
     * Stores imageUrl under key for later getImageUrl calls with that key.
     */
    void putImageUrl(String key, String imageUrl);
}
