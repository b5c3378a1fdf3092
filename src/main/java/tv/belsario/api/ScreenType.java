package tv.belsario.api;

import java.util.HashMap;

/**
 * A screen device type as the app sees it: its type key and stream info.
 */
public class ScreenType {

    private String typeName;
    private HashMap<String, String> streamInfo = new HashMap<String, String>();

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the held map itself, so changes to it change this object.
     */
    public HashMap<String, String> getStreamInfo() {
        return streamInfo;
    }

    /**
     * Stores the given map; null replaces the empty default.
     */
    public void setStreamInfo(HashMap<String, String> streamInfo) {
        this.streamInfo = streamInfo;
    }
}
