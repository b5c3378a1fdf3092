/*
 * The caption state for a video: the track currently in use, which may be null, and the list of
 * tracks that can be chosen. It is built empty or parsed from a JSON object with
 * "currentTextTrack" and "availableTextTracks", and each entry becomes a SyncTextTrack.
 */
package tv.belsario.sync.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncTextTrackStatus {

    private SyncTextTrack currentTextTrack;
    private List<SyncTextTrack> availableTracks;

    public SyncTextTrackStatus() {
        availableTracks = new ArrayList<>();
    }

    public SyncTextTrackStatus(JSONObject jsonObject) {
        this();
        deserialize(jsonObject);
    }

    private void deserialize(JSONObject jsonObject) {

        // Parsing stops unless "currentTextTrack" is present, so the available tracks are skipped
        // too. For example, {"availableTextTracks":[{...}]} leaves the list empty and
        // areTracksAvailable() returns false.
        if (jsonObject == null || !jsonObject.has("currentTextTrack"))
            return;

        if (jsonObject.optJSONObject("currentTextTrack") != null) {
            JSONObject currentTrackJSONObj = jsonObject.optJSONObject("currentTextTrack");
            // An empty object {} counts as no current track, so the field stays null.
            if (currentTrackJSONObj != null && currentTrackJSONObj.length() > 0) {
                this.currentTextTrack = new SyncTextTrack(jsonObject.optJSONObject("currentTextTrack"));
            }
        }

        if (jsonObject.optJSONArray("availableTextTracks") != null) {

            JSONArray availableTracksJSONArray = jsonObject.optJSONArray("availableTextTracks");

            if (availableTracksJSONArray != null) {
                for (int i = 0; i < availableTracksJSONArray.length(); i++) {
                    // A non-object entry gives null here. It still produces a track with ID -1 and
                    // a null language, which is added and counted.
                    availableTracks.add(new SyncTextTrack(availableTracksJSONArray.optJSONObject(i)));
                }
            }

        }
    }

    public boolean areTracksAvailable() {
        return !availableTracks.isEmpty();
    }

    public void setCurrentTextTrack(SyncTextTrack track) {
        this.currentTextTrack = track;
    }

    public SyncTextTrack getCurrentTextTrack() {
        return this.currentTextTrack;
    }

    public List<SyncTextTrack> getAvailableTracks() {
        // The live list is returned, so changes made by the caller alter this status directly.
        return this.availableTracks;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "availableTracks = %d currentTrack = %s", this.availableTracks.size(),
                this.currentTextTrack);
    }

}
