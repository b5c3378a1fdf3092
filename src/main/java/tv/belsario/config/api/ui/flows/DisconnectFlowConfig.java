package tv.belsario.config.api.ui.flows;

import org.json.JSONObject;

/**
 * The flow section's config object for this flow.
 */
public class DisconnectFlowConfig {

    private final JSONObject config;

    /**
     * Package-private, so only this package builds one; the JSON is held, not copied.
     */
    DisconnectFlowConfig(JSONObject config) {
        this.config = config;
    }
}
