/*
 * A single text track, made of a numeric track ID and a language code. It is built either from
 * explicit values or from a JSON object with the keys "screenTrackId" and "languageCode". A key
 * that is missing leaves that field at its default.
 */
package tv.belsario.sync.message;

import java.util.Locale;

import org.json.JSONObject;

public class SyncTextTrack {

    private long id;
    private String languageCode;

    public SyncTextTrack(long trackId, String languageCode) {
        this.id = trackId;
        this.languageCode = languageCode;
    }

    public SyncTextTrack(JSONObject jsonObject) {
        // -1 is kept as the ID whenever the JSON is null or has no "screenTrackId" key.
        this.id = -1;
        deserialize(jsonObject);
    }

    private void deserialize(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("screenTrackId")) {
                this.id = jsonObject.optLong("screenTrackId");
            }
            // Without this key the language code stays null, and toString then prints "null".
            if (jsonObject.has("languageCode")) {
                this.languageCode = jsonObject.optString("languageCode");
            }
        }
    }

    public long getTrackId() {
        return this.id;
    }


    public String getLanguageCode() {
        return this.languageCode;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "TrackId = %d LanguageCode = %s", this.id, this.languageCode);
    }

}
