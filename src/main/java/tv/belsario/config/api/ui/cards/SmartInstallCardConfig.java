/*
 * Exposes the smart-install card's text settings from one JSON object, and each getter returns a
 * Maybe read through JSONReadHelper. The guided getters read the same field names from a nested
 * "guided" object. When that object is missing or is not an object, getJSONObject throws
 * JSONException, and the getter turns this into Maybe.ofNothing().
 */
package tv.belsario.config.api.ui.cards;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.config.controller.JSONReadHelper;
import tv.belsario.utils.Maybe;

public class SmartInstallCardConfig {

    private final JSONObject config;

    /**
     * Package-private, so instances are built inside this package. The object is stored as given,
     * not copied, and every getter reads from it when called.
     */
    SmartInstallCardConfig(JSONObject config) {
        this.config = config;
    }

    public Maybe<String> getLayoutType() {
        return JSONReadHelper.readString(config, "layout");
    }

    public Maybe<String> getTitle() {
        return JSONReadHelper.readString(config, "title");
    }

    public Maybe<String> getSubtitle() {
        return JSONReadHelper.readString(config, "subTitle");
    }

    public Maybe<String> getConfirmActionLabel() {
        return JSONReadHelper.readString(config, "confirmActionLabel");
    }

    // Guided Flow

    private final String GUIDED_KEY = "guided";

    /**
     * Only JSONException is caught, so the lookup of "guided" fails quietly. A missing or
     * non-object "guided" gives the same empty result as a missing "title" inside it.
     */
    public Maybe<String> getGuidedTitle() {
        try {
            return JSONReadHelper.readString(config.getJSONObject(GUIDED_KEY), "title");
        } catch (JSONException e) {
            return Maybe.ofNothing();
        }
    }

    public Maybe<String> getGuidedSubtitle() {
        try {
            return JSONReadHelper.readString(config.getJSONObject(GUIDED_KEY), "subTitle");
        } catch (JSONException e) {
            return Maybe.ofNothing();
        }
    }

    public Maybe<String> getGuidedConfirmActionLabel() {
        try {
            return JSONReadHelper.readString(config.getJSONObject(GUIDED_KEY), "confirmActionLabel");
        } catch (JSONException e) {
            return Maybe.ofNothing();
        }
    }
}
