/*
 * Read-write contract for a screen's playback state: status text, duration, position, volume
 * level, closed-caption track and a capabilities int. The five may* checks are read-only and have
 * no setters, so implementations answer them from their own state.
 */
package tv.belsario.sync.message;

/**
 * Playback state of the video on a screen.
 */
public interface ISyncVideoStatus {

    String getVideoStatus();

    void setVideoStatus(String videoStatus);

    long getVideoDuration();

    void setVideoDuration(long videoDuration);

    long getVideoPosition();

    void setVideoPosition(long videoPosition);

    int getVolumeLevel();

    void setVolumeLevel(int volumeLevel);

    void setClosedCaptions(SyncTextTrackStatus textTrackStatus);

    SyncTextTrackStatus getClosedCaptions();

    int getCapabilities();

    void setCapabilities(int capabilities);

    boolean mayPlayPause();

    boolean maySeekForward();

    boolean maySeekBackward();

    boolean mayShowCaptions();

    boolean mayAdjustVolume();
}
