/*
 * Reads smart-install flow settings from one JSON object through JSONReadHelper, and each getter
 * wraps its value in a Maybe that the caller must check. getGuided returns the nested "guided"
 * object whole, while SmartInstallCardConfig reads single fields out of its own "guided" object.
 */
package tv.belsario.config.api.ui.flows;

import org.json.JSONObject;

import tv.belsario.config.controller.JSONReadHelper;
import tv.belsario.utils.Maybe;

public class SmartInstallFlowConfig {

    private final JSONObject config;

    SmartInstallFlowConfig(JSONObject config) {
        this.config = config;
    }

    public Maybe<Boolean> enable() {
        return JSONReadHelper.readBoolean(config, "enable");
    }

    public Maybe<Integer> getMinimumGapInDays() {
        return JSONReadHelper.readInteger(config, "minimumGapInDays");
    }

    public Maybe<Boolean> getIncludeUnpairedDevices() {
        return JSONReadHelper.readBoolean(config, "includeUnpairedDevices");
    }


    /**
     * Returns the raw nested object, so callers read its fields themselves.
     */
    public Maybe<JSONObject> getGuided() {
        return JSONReadHelper.readJSONObject(config, "guided");
    }
}
