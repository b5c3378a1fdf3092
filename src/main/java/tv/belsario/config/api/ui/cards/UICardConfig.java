/*
 * Splits a UI card configuration JSON into one config object per card, each built from the
 * sub-object stored under its own key. All cards are created once in the constructor and kept in
 * final fields, so the getters return the same instances every time. readConfigValue replaces a
 * missing or unreadable entry with a new empty JSONObject, so each card receives an object and its
 * own getters see no fields.
 */
package tv.belsario.config.api.ui.cards;

import org.json.JSONObject;

import tv.belsario.config.controller.JSONReadHelper;
import tv.belsario.utils.Maybe;

public class UICardConfig {

    private final CastIntroductionCardConfig castIntroductionCardConfig;
    private final SmartInstallCardConfig smartInstallCardConfig;
    private final FindingCardConfig findingCardConfig;
    private final CastIconCardConfig castIconCardConfig;
    private final SmartPlayCardConfig smartPlayCardConfig;
    private final DeviceStatusCardConfig deviceStatusCardConfig;
    private final MiniCastControllerCardConfig miniCastControllerCardConfig;
    private final PairingCardConfig pairingCardConfig;

    private final PlayerCardConfig playerCardConfig;
    private final AppInstallCardConfig appInstallCardConfig;
    private final ManualAppInstallCardConfig manualAppInstallCardConfig;
    private final GuidedAppInstallCardConfig guidedAppInstallCardConfig;

    /**
     * Gives the same result as passing an empty JSONObject: every card is built from its own empty
     * fallback object.
     */
    public UICardConfig() {
        this(new JSONObject());
    }

    /**
     * Each card reads only its own key, so the order of these assignments does not matter. The
     * keys must match the JSON exactly: a misspelled key in the data leaves that card with an
     * empty object and raises no error. Two of these keys, "smartInstall" and "guidedAppInstall",
     * are also used by UIFlowConfig, but each class reads only the object passed to its own
     * constructor.
     */
    public UICardConfig(JSONObject config) {
        // Initialize config
        castIntroductionCardConfig = new CastIntroductionCardConfig(readConfigValue(config, "castIntroduction"));
        smartInstallCardConfig = new SmartInstallCardConfig(readConfigValue(config, "smartInstall"));
        findingCardConfig = new FindingCardConfig(readConfigValue(config, "finding"));
        castIconCardConfig = new CastIconCardConfig(readConfigValue(config, "castIcon"));
        smartPlayCardConfig = new SmartPlayCardConfig(readConfigValue(config, "smartPlay"));
        deviceStatusCardConfig = new DeviceStatusCardConfig(readConfigValue(config, "deviceStatus"));
        miniCastControllerCardConfig = new MiniCastControllerCardConfig(readConfigValue(config, "miniCastController"));
        pairingCardConfig = new PairingCardConfig(readConfigValue(config, "pairing"));
        appInstallCardConfig = new AppInstallCardConfig(readConfigValue(config, "appInstall"));
        manualAppInstallCardConfig = new ManualAppInstallCardConfig(readConfigValue(config, "manualAppInstall"));
        playerCardConfig = new PlayerCardConfig(readConfigValue(config, "player"));
        guidedAppInstallCardConfig = new GuidedAppInstallCardConfig(readConfigValue(config, "guidedAppInstall"));
    }

    /**
     * The default argument is evaluated before the call, so a new empty JSONObject is created on
     * every call, even when the key is present. As a result no two cards share a fallback
     * instance, and changing one card's empty object cannot affect another card.
     */
    private JSONObject readConfigValue(JSONObject config, String key) {
        Maybe<JSONObject> maybeJSON = JSONReadHelper.readJSONObject(config, key);
        return maybeJSON.getValueOrDefault(new JSONObject());
    }

    public CastIntroductionCardConfig getCastIntroductionCardConfig() {
        return castIntroductionCardConfig;
    }

    public SmartInstallCardConfig getSmartInstallCardConfig() {
        return smartInstallCardConfig;
    }

    public FindingCardConfig getFindingCardConfig() {
        return findingCardConfig;
    }

    public CastIconCardConfig getCastIconCardConfig() {
        return castIconCardConfig;
    }

    public SmartPlayCardConfig getSmartPlayCardConfig() {
        return smartPlayCardConfig;
    }

    public DeviceStatusCardConfig getDeviceStatusCardConfig() {
        return deviceStatusCardConfig;
    }

    public MiniCastControllerCardConfig getMiniCastControllerCardConfig() {
        return miniCastControllerCardConfig;
    }

    /**
     * Returns the instance built in the constructor, like the other getters here.
     */
    public PairingCardConfig getPairingCardConfig() { return pairingCardConfig; }

    public AppInstallCardConfig getAppInstallCardConfig() {
        return appInstallCardConfig;
    }

    public ManualAppInstallCardConfig getManualAppInstallCardConfig() {
        return manualAppInstallCardConfig;
    }

    public PlayerCardConfig getPlayerCardConfig() {
        return playerCardConfig;
    }

    public GuidedAppInstallCardConfig getGuidedAppInstallCardConfig() {
        return guidedAppInstallCardConfig;
    }
}
