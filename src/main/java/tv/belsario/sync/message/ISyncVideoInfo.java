/*
 * Read-write contract for the video a sync message describes. It covers identity (GUID, URL),
 * display text (title, subtitle, description, image URL), the live flag and cue points. It also
 * covers stream details (protocol, DRM type, license URL, custom data) and two free-form JSON
 * objects.
 */
package tv.belsario.sync.message;

import java.util.ArrayList;
import org.json.JSONObject;

/**
 * The video that a message describes.
 */
public interface ISyncVideoInfo {

    String getGUID();

    void setGUID(String videoGUID);

    String getVideoURL();

    void setVideoURL(String videoURL);

    String getTitle();

    void setTitle(String videoTitle);

    String getSubTitle();

    void setSubTitle(String subTitle);

    String getVideoDescription();

    void setVideoDescription(String videoDescription);

    String getImageURL();

    void setImageURL(String videoImageURL);

    boolean isLive();

    void setIsLive(boolean isLive);

    /**
     * Cue points come as a mutable ArrayList of Long values, and the contract fixes no unit or
     * order for them.
     */
    ArrayList<Long> getCuepoints();

    void setCuepoints(ArrayList<Long> cuepoints);

    JSONObject getCustomMetadata();

    void setCustomMetadata(JSONObject customMetadata);

    String getProtocolType();

    void setProtocolType(String protocolType);

    String getDrmType();

    void setDrmType(String drmType);

    String getDrmLicenseURL();

    void setDrmLicenseURL(String drmLicenseURL);

    String getDrmCustomData();

    void setDrmCustomData(String drmCustomData);

    JSONObject getCustomStreamInfo();

    void setCustomStreamInfo(JSONObject customStreamInfo);
}
