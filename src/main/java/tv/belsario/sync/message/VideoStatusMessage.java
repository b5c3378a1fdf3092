/*
 * A video request that adds live playback state to the video info fields: GUID, status text,
 * position and duration, volume, caption tracks, a capability bitmask and ad progress. Each may*()
 * method tests one bit of the capabilities, so one int tells which controls the sender allows.
 * toString adds the GUID, status and, when known, the playback and ad progress to the base
 * summary.
 */
package tv.belsario.sync.message;

import tv.belsario.utils.StringUtils;

public class VideoStatusMessage extends VideoInfoMessage implements ISyncVideoStatus, ISyncAdStatus {

    /**
     * The capability bit flags are 1 play/pause, 2 seek forward, 4 seek backward, 8 captions and
     * 0x10 volume. The default 0 makes every may*() method return false.
     */
    private int mCapabilities;
    /**
     * mGUID and mIsLive hide the parent's fields of the same purpose, and getGUID/isLive in this
     * class read these.
     */
    private String mGUID, mVideoStatus;
    private long mVideoDuration, mVideoPosition, mAdPosition, mAdDuration;
    private int mVolumeLevel;
    private boolean mIsLive;
    private boolean mHasAd;
    private String mAdID;
    private String mAdStatus;
    private SyncTextTrackStatus mSyncTextTrackStatus;
    private int mAdQuartile;

    public VideoStatusMessage() {
        mGUID = "";
        mVideoStatus = "";
        mVideoDuration = 0;
        mVideoPosition = 0;
        // Volume starts at 100, and setVolumeLevel does no range check.
        mVolumeLevel = 100;
        mIsLive = false;
        mHasAd = false;
        mAdID = "";
        mAdStatus = "";
        mAdPosition = 0;
        mAdDuration = 0;
        // -1 is the quartile until setAdQuartile is called.
        mAdQuartile = -1;
        // Starting with an empty track status keeps getClosedCaptions non-null unless null is set
        // later.
        mSyncTextTrackStatus = new SyncTextTrackStatus();
    }

    @Override
    public String getGUID() {
        return mGUID;
    }

    @Override
    public void setGUID(String guid) {
        mGUID = guid;
    }

    @Override
    public String getVideoStatus() {
        return mVideoStatus;
    }

    @Override
    public void setVideoStatus(String videoStatus) {
        mVideoStatus = videoStatus;
    }

    @Override
    public long getVideoDuration() {
        return mVideoDuration;
    }

    @Override
    public void setVideoDuration(long videoDuration) {
        mVideoDuration = videoDuration;
    }

    @Override
    public long getVideoPosition() {
        return mVideoPosition;
    }

    @Override
    public void setVideoPosition(long videoPosition) {
        mVideoPosition = videoPosition;
    }

    @Override
    public int getVolumeLevel() {
        return mVolumeLevel;
    }

    @Override
    public void setVolumeLevel(int volumeLevel) {
        mVolumeLevel = volumeLevel;
    }

    @Override
    public void setClosedCaptions(SyncTextTrackStatus mSyncTextTrackStatus) {
        this.mSyncTextTrackStatus = mSyncTextTrackStatus;
    }

    @Override
    public SyncTextTrackStatus getClosedCaptions() {
        return mSyncTextTrackStatus;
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
    public int getCapabilities() {
        return mCapabilities;
    }

    @Override
    public void setCapabilities(int capabilities) {
        mCapabilities = capabilities;
    }

    @Override
    public boolean mayPlayPause() {
        // For example, capabilities 19 (0x13 = 16+2+1) make mayPlayPause, maySeekForward and
        // mayAdjustVolume true, while maySeekBackward and mayShowCaptions are false.
        return (mCapabilities & 1) == 1;
    }

    @Override
    public boolean maySeekForward() {
        return (mCapabilities & 2) == 2;
    }

    @Override
    public boolean maySeekBackward() {
        return (mCapabilities & 4) == 4;
    }

    @Override
    public boolean mayShowCaptions() {
        return (mCapabilities & 8) == 8;
    }

    @Override
    public boolean mayAdjustVolume() {
        return (mCapabilities & 0x10) == 0x10;
    }

    @Override
    public boolean hasAd() {
        return mHasAd;
    }

    @Override
    public void setHasAd(boolean hasAd) {
        mHasAd = hasAd;
    }

    @Override
    public String getAdID() {
        return mAdID;
    }

    @Override
    public void setAdID(String adID) {
        mAdID = adID;
    }

    @Override
    public String getAdStatus() {
        return mAdStatus;
    }

    @Override
    public void setAdStatus(String adStatus) {
        mAdStatus = adStatus;
    }

    @Override
    public long getAdDuration() {
        return mAdDuration;
    }

    @Override
    public void setAdDuration(long adDuration) {
        mAdDuration = adDuration;
    }

    @Override
    public long getAdPosition() {
        return mAdPosition;
    }

    @Override
    public void setAdPosition(long adPosition) {
        mAdPosition = adPosition;
    }

    @Override
    public int getAdQuartile() {
        return mAdQuartile;
    }

    @Override
    public void setAdQuartile(int adQuartile) {
        mAdQuartile = adQuartile;
    }

    public String toString() {
        // VideoInfoMessage has no toString, so super.toString() is SyncMessage's header, name and
        // type summary.
        String s = String.format("%s %s %s", super.toString(), mGUID, mVideoStatus);
        // Progress is shown only when both values are above zero, so a video at position 0 prints
        // no times. The (int) cast truncates any value that does not fit in an int.
        if (((mVideoPosition > 0) && (mVideoDuration > 0)))
            s = String.format("%s %s/%s", s, StringUtils.getDisplayTimeText((int) mVideoPosition), StringUtils.getDisplayTimeText((int) mVideoDuration));
        // Ad progress needs hasAd plus a positive ad position and duration. The ad status is
        // printed with the times inside "ad(...)".
        if (mHasAd && ((mAdPosition > 0) && (mAdDuration > 0)))
            s = String.format("%s ad(%s %s/%s)", s, mAdStatus, StringUtils.getDisplayTimeText((int) mAdPosition), StringUtils.getDisplayTimeText((int) mAdDuration));
        return s;
    }

}
