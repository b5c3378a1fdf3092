package tv.belsario.imagecache;

import java.io.Serializable;

/**
 * An image URL with the time (ms since the epoch) it was stored.
 */
public class CachedImageUrl implements Serializable {

    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private final String url;
    private final long timestamp;

    public CachedImageUrl(String url, long timestamp) {
        this.url = url;
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
