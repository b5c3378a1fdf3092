/*
 * A video request carrying the metadata that describes a video: GUID, title, subtitle,
 * description, image and video URLs, a live flag, cue points, custom metadata, and stream protocol
 * and DRM settings. Every field is a plain value reached through a getter and setter pair. The
 * constructor gives each string an empty or "?" default and each collection an empty instance, so
 * the getters return non-null values until a setter stores null. The subtitle is the one
 * exception: it has no default and starts null. The message name is not set here and stays "?"
 * from the base class.
 */
package tv.belsario.sync.message;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoInfoMessage extends SyncMessage implements ISyncVideoInfo {

    /**
     * In VideoStatusMessage instances, getGUID/setGUID and isLive/setIsLive are overridden to use
     * that class's own fields. Through those methods, mVideoGUID and mIsLive here keep their
     * defaults.
     */
    protected String mVideoGUID, mVideoTitle, mVideoSubTitle, mVideoDescription, mVideoImageURL, mVideoURL;
    protected boolean mIsLive;
    /**
     * The cue points are held as a list of long values. Their unit is not defined by this class.
     */
    protected ArrayList<Long> mCuepoints;
    protected JSONObject mCustomMetadata;
    protected String mProtocolType, mDRMType, mDRMLicenseURL, mDRMCustomData;
    protected JSONObject mCustomStreamInfo;

    public VideoInfoMessage() {
        mNamespace = "video";
        mType = "req";
        // "?" is the GUID placeholder used until setGUID is called.
        mVideoGUID = "?";
        mVideoTitle = "";
        mVideoImageURL = "";
        mVideoDescription = "";
        mVideoURL = "";
        mIsLive = false;
        mCuepoints = new ArrayList<Long>();
        mCustomMetadata = new JSONObject();
        mProtocolType = "";
        mDRMType = "";
        mDRMLicenseURL = "";
        mDRMCustomData = "";
        mCustomStreamInfo = new JSONObject();
    }

    @Override
    public String getGUID() {
        return mVideoGUID;
    }

    @Override
    public void setGUID(String videoGUID) {
        mVideoGUID = videoGUID;
    }

    @Override
    public String getVideoURL() {
        return mVideoURL;
    }

    @Override
    public void setVideoURL(String videoURL) {
        mVideoURL = videoURL;
    }

    @Override
    public String getTitle() {
        return mVideoTitle;
    }

    @Override
    public void setTitle(String videoTitle) {
        mVideoTitle = videoTitle;
    }

    @Override
    public String getSubTitle() {
        return mVideoSubTitle;
    }

    @Override
    public void setSubTitle(String subTitle) {
        mVideoSubTitle = subTitle;
    }

    @Override
    public String getVideoDescription() {
        return mVideoDescription;
    }

    @Override
    public void setVideoDescription(String videoDescription) {
        mVideoDescription = videoDescription;
    }

    @Override
    public String getImageURL() {
        return mVideoImageURL;
    }

    @Override
    public void setImageURL(String videoImageURL) {
        mVideoImageURL = videoImageURL;
    }

    @Override
    public boolean isLive() {
        return mIsLive;
    }

    @Override
    public void setIsLive(boolean isLive) {
        mIsLive = isLive;
    }

    @Override
    public ArrayList<Long> getCuepoints() {
        // The stored list is returned by reference, so callers who change it change the message.
        return mCuepoints;
    }

    @Override
    public void setCuepoints(ArrayList<Long> cuepoints) {
        // The given list replaces the current one as a reference and may be null.
        mCuepoints = cuepoints;
    }

    @Override
    public JSONObject getCustomMetadata() {
        // Like the cue points, the JSON objects are shared by reference rather than copied on get
        // or set.
        return mCustomMetadata;
    }

    @Override
    public void setCustomMetadata(JSONObject customMetadata) {
        mCustomMetadata = customMetadata;
    }

    @Override
    public String getProtocolType() {
        return mProtocolType;
    }

    @Override
    public void setProtocolType(String protocolType) {
        mProtocolType = protocolType;
    }

    @Override
    public String getDrmType() {
        return mDRMType;
    }

    @Override
    public void setDrmType(String drmType) {
        mDRMType = drmType;
    }

    @Override
    public String getDrmLicenseURL() {
        return mDRMLicenseURL;
    }

    @Override
    public void setDrmLicenseURL(String drmLicenseURL) {
        mDRMLicenseURL = drmLicenseURL;
    }

    @Override
    public String getDrmCustomData() {
        return mDRMCustomData;
    }

    @Override
    public void setDrmCustomData(String drmCustomData) {
        mDRMCustomData = drmCustomData;
    }

    @Override
    public JSONObject getCustomStreamInfo() {
        return mCustomStreamInfo;
    }

    /**
     * The incoming object is stored as is, so a caller that keeps a reference can still change the
     * message's stream info.
     */
    @Override
    public void setCustomStreamInfo(JSONObject customStreamInfo) {
        mCustomStreamInfo = customStreamInfo;
    }

}
