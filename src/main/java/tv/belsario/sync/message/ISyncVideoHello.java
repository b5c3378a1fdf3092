package tv.belsario.sync.message;

/**
 * Hello request carrying the identity of the sending device.
 */
public interface ISyncVideoHello {

    String getSenderID();

    void setSenderID(String senderID);

    String getSenderType();

    void setSenderType(String senderType);

    /**
     * Whether the sender reports a video in progress when it sends the hello.
     */
    boolean isVideoInProgress();

    void setVideoInProgress(boolean videoInProgress);
}
