/*
 * Exercises the sync message types: the one-line text each message prints, the control flags a
 * video status derives from its capabilities value, the hello message's sender fields, and
 * text-track status parsed from JSON, including tracks with missing fields.
 */
package tv.belsario.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.belsario.config.controller.IDUtils;
import tv.belsario.sync.message.HelloMessage;
import tv.belsario.sync.message.SyncMessageEvent;
import tv.belsario.sync.message.SyncTextTrackStatus;
import tv.belsario.sync.message.VideoStatusMessage;
import tv.belsario.utils.UtilsManager;

@RunWith(RobolectricTestRunner.class)
public class SyncMessageTest {

    @Test
    public void statusMessageShowsProgressAndAd() {
        VideoStatusMessage status = new VideoStatusMessage();
        status.setName("status");
        status.setType("rsp");
        status.setStatus("ok");
        status.setGUID("guid-1");
        status.setVideoStatus("playing");
        // Positions and durations are in milliseconds: 65000 prints as 1:05 and 3725000 as
        // 1:02:05.
        status.setVideoPosition(65000);
        status.setVideoDuration(3725000);
        status.setHasAd(true);
        status.setAdStatus("ad-playing");
        status.setAdPosition(5000);
        status.setAdDuration(30000);
        // With capabilities 5, the assertions below expect play/pause and seek backward to be
        // allowed and seek forward not.
        status.setCapabilities(5);
        String text = status.toString();
        // A regex is needed because the text starts with a running number; names are padded so
        // that "status" and "event" both take nine columns before the type.
        assertTrue(text, text.matches("#\\d+ status   rsp \\(ok\\) guid-1 playing 1:05/1:02:05 ad\\(ad-playing 0:05/0:30\\)"));
        assertTrue(status.mayPlayPause());
        assertFalse(status.maySeekForward());
        assertTrue(status.maySeekBackward());

        SyncMessageEvent event = new SyncMessageEvent();
        event.setNamespace("custom");
        assertTrue(event.toString().endsWith("event    req  ns=custom param="));
    }

    @Test
    public void helloCarriesTheStableDeviceId() {
        // The context is set first because the device ID is read through UtilsManager.
        UtilsManager.setContext(RuntimeEnvironment.getApplication());
        HelloMessage hello = new HelloMessage();
        assertEquals(IDUtils.getMyDeviceID(), hello.getSenderID());
        // The sender ID has a fixed length of 36 characters.
        assertEquals(36, hello.getSenderID().length());
        assertEquals("android", hello.getSenderType());
        assertTrue(hello.toString().contains("hello    req "));
    }

    @Test
    public void textTracksFromJson() throws Exception {
        SyncTextTrackStatus tracks = new SyncTextTrackStatus(new JSONObject("{\"currentTextTrack\":{\"screenTrackId\":2,"
                + "\"languageCode\":\"en\"},\"availableTextTracks\":[{\"screenTrackId\":2,\"languageCode\":\"en\"},{\"languageCode\":\"fr\"}]}"));
        assertEquals(2, tracks.getCurrentTextTrack().getTrackId());
        // A track with no screenTrackId gets -1 as its ID.
        assertEquals(-1, tracks.getAvailableTracks().get(1).getTrackId());
        assertEquals("availableTracks = 2 currentTrack = TrackId = 2 LanguageCode = en", tracks.toString());

        SyncTextTrackStatus ignored = new SyncTextTrackStatus(new JSONObject("{\"availableTextTracks\":[{}]}"));
        // An array holding only an empty object still leaves no tracks available, and a missing
        // currentTextTrack gives null.
        assertFalse(ignored.areTracksAvailable());
        assertNull(ignored.getCurrentTextTrack());
    }
}
