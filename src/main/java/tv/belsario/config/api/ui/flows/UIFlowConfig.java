/*
 * Splits a UI flow configuration JSON into one config object per flow, each built from the
 * sub-object stored under its own key. All flow configs are created once in the constructor and
 * kept in final fields, so the getters return the same instances every time. readConfigValue
 * replaces a missing or unreadable entry with a new empty JSONObject. A flow whose key is absent
 * is therefore still built, but from an object with no fields.
 */
package tv.belsario.config.api.ui.flows;

import org.json.JSONObject;

import tv.belsario.config.controller.JSONReadHelper;
import tv.belsario.utils.Maybe;

public class UIFlowConfig {

    private final SmartHelpFlowConfig smartHelpFlowConfig;
    private final CastIconFlowConfig castIconFlowConfig;
    private final SmartInstallFlowConfig smartInstallFlowConfig;
    private final GuidedAppInstallFlowConfig guidedAppInstallFlowConfig;
    private final CastIntroductionFlowConfig castIntroductionFlowConfig;
    private final SmartPlayFlowConfig smartPlayFlowConfig;
    private final AutomaticDeviceSelectionFlowConfig automaticDeviceSelectionFlowConfig;
    private final DeepLinkFlowConfig deepLinkFlowConfig;
    private final DisconnectFlowConfig disconnectFlowConfig;
    private final HelpFlowConfig helpFlowConfig;
    private final MiniCastControllerFlowConfig miniCastControllerFlowConfig;
    private final SmartNotificationFlowConfig smartNotificationFlowConfig;
    private final SwitchVideoFlowConfig switchVideoFlowConfig;

    /**
     * Gives the same result as passing an empty JSONObject: every flow config is built from its
     * own empty fallback object.
     */
    public UIFlowConfig() {
        this(new JSONObject());
    }

    /**
     * Each flow reads only its own key, so these assignments can run in any order. Most keys match
     * their field names, but the automatic device selection flow reads "autoDeviceSelection", so
     * renaming that key in the JSON silently empties that flow. Keys shared with UICardConfig,
     * such as "smartInstall" and "castIcon", are read only from the object passed here.
     */
    public UIFlowConfig(JSONObject config) {

        // Initialize config
        smartHelpFlowConfig = new SmartHelpFlowConfig(readConfigValue(config, "smartHelp"));
        castIconFlowConfig = new CastIconFlowConfig(readConfigValue(config, "castIcon"));
        smartInstallFlowConfig = new SmartInstallFlowConfig(readConfigValue(config, "smartInstall"));
        guidedAppInstallFlowConfig = new GuidedAppInstallFlowConfig(readConfigValue(config, "guidedAppInstall"));
        castIntroductionFlowConfig = new CastIntroductionFlowConfig(readConfigValue(config, "castIntroduction"));
        smartPlayFlowConfig = new SmartPlayFlowConfig(readConfigValue(config, "smartPlay"));
        automaticDeviceSelectionFlowConfig = new AutomaticDeviceSelectionFlowConfig(readConfigValue(config, "autoDeviceSelection"));
        deepLinkFlowConfig = new DeepLinkFlowConfig(readConfigValue(config, "deepLink"));
        disconnectFlowConfig = new DisconnectFlowConfig(readConfigValue(config, "disconnect"));
        helpFlowConfig = new HelpFlowConfig(readConfigValue(config, "help"));
        miniCastControllerFlowConfig = new MiniCastControllerFlowConfig(readConfigValue(config, "miniCastController"));
        smartNotificationFlowConfig = new SmartNotificationFlowConfig(readConfigValue(config, "smartNotification"));
        switchVideoFlowConfig = new SwitchVideoFlowConfig(readConfigValue(config, "switchVideo"));
    }

    /**
     * A new empty default is created on every call, because the argument is evaluated before
     * getValueOrDefault runs. No two flows share a fallback instance, so changing one flow's empty
     * object cannot affect another flow.
     */
    private JSONObject readConfigValue(JSONObject config, String key) {
        Maybe<JSONObject> maybeJSON = JSONReadHelper.readJSONObject(config, key);
        return maybeJSON.getValueOrDefault(new JSONObject());
    }

    /**
     * The getters return the instances built in the constructor. Their order here differs from the
     * field order, but each getter returns its own field.
     */
    public SmartHelpFlowConfig getSmartHelpFlowConfig() {
        return smartHelpFlowConfig;
    }

    public CastIconFlowConfig getCastIconFlowConfig() {
        return castIconFlowConfig;
    }

    public CastIntroductionFlowConfig getCastIntroductionFlowConfig() {
        return castIntroductionFlowConfig;
    }

    public SmartInstallFlowConfig getSmartInstallFlowConfig() {
        return smartInstallFlowConfig;
    }

    public GuidedAppInstallFlowConfig getGuidedAppInstallFlowConfig() {
        return guidedAppInstallFlowConfig;
    }

    public SmartPlayFlowConfig getSmartPlayFlowConfig() {
        return smartPlayFlowConfig;
    }

    public AutomaticDeviceSelectionFlowConfig getAutomaticDeviceSelectionFlowConfig() {
        return automaticDeviceSelectionFlowConfig;
    }

    public DeepLinkFlowConfig getDeepLinkFlowConfig() {
        return deepLinkFlowConfig;
    }

    public DisconnectFlowConfig getDisconnectFlowConfig() {
        return disconnectFlowConfig;
    }

    public HelpFlowConfig getHelpFlowConfig() {
        return helpFlowConfig;
    }

    public MiniCastControllerFlowConfig getMiniCastControllerFlowConfig() {
        return miniCastControllerFlowConfig;
    }

    public SmartNotificationFlowConfig getSmartNotificationFlowConfig() {
        return smartNotificationFlowConfig;
    }

    public SwitchVideoFlowConfig getSwitchVideoFlowConfig() {
        return switchVideoFlowConfig;
    }
}
