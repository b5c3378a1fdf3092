package tv.belsario.config.api.ui.cards;

import org.json.JSONObject;

/**
 * The card section's config object for this card.
 */
public class DeviceStatusCardConfig {

    private final JSONObject config;

    /**
     * Package-private, so only this package builds one; the JSON is held, not copied.
     */
    DeviceStatusCardConfig(JSONObject config) {
        this.config = config;
    }
}
