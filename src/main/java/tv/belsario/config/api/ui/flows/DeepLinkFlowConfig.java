package tv.belsario.config.api.ui.flows;

import org.json.JSONObject;

/**
 * The flow section's config object for this flow.
 */
public class DeepLinkFlowConfig {

    private final JSONObject config;

    /**
     * Package-private, so only this package builds one; the JSON is held, not copied.
     */
    DeepLinkFlowConfig(JSONObject config) {
        this.config = config;
    }
}
