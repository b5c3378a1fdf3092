/*
 * A "hello" video request that carries every video info and status field it inherits, plus the
 * sender's identity and a flag saying whether a video is in progress. The sender ID and type are
 * read from IDUtils once, in the constructor. After that, only the setters change them, and the
 * in-progress flag starts false.
 */
package tv.belsario.sync.message;

import tv.belsario.config.controller.IDUtils;

/*
 * Hello request carrying the identity of the sending device
 */

public class HelloMessage extends VideoStatusMessage implements ISyncVideoHello {

    protected String mSenderID;
    protected String mSenderType;
    protected boolean mVideoInProgress;

    public HelloMessage() {
        super();
        mName = "hello";
        mNamespace = "video";
        mType = "req";
        // These values are copied into fields when the message is built, so a message built
        // earlier keeps the identity it had at that moment.
        mSenderID = IDUtils.getMyDeviceID();
        mSenderType = IDUtils.getMySenderType();
        mVideoInProgress = false;
    }

    @Override
    public String getSenderID() {
        return mSenderID;
    }

    @Override
    public void setSenderID(String senderID) {
        mSenderID = senderID;
    }

    @Override
    public String getSenderType() {
        return mSenderType;
    }

    @Override
    public void setSenderType(String senderType) {
        mSenderType = senderType;
    }

    @Override
    public boolean isVideoInProgress() {
        return mVideoInProgress;
    }

    @Override
    public void setVideoInProgress(boolean videoInProgress) {
        mVideoInProgress = videoInProgress;
    }

}
