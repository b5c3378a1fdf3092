/*
 * Reads a UI settings JSON object into on/off flags, a smart-play card frequency and nested flow
 * and card configs. The public constructor first runs the private one, then deserialize overwrites
 * only the values whose keys are present. The JSON object is kept, and each has* method asks it
 * whether a key was given, so callers can tell an explicit value from a field default; the
 * matching getter returns the value either way.
 */
package tv.belsario.config.api.ui;

import org.json.JSONObject;

import tv.belsario.config.api.ui.cards.UICardConfig;
import tv.belsario.config.api.ui.flows.UIFlowConfig;

public class UIConfig {

    /**
     * this() must run first so the nested configs and the empty JSON object exist even when the
     * argument is null and deserialize changes nothing.
     */
    public UIConfig(JSONObject uiJSONConfig) {
        this();
        deserialize(uiJSONConfig);
    }
    private static final String KEY_FLOW = "flow";
    private static final String KEY_CARD = "card";
    /**
     * Each field's initializer is the value its getter returns when the JSON lacks the key: five
     * flags start false, five start true, and the frequency starts at 0.
     */
    private boolean mShouldShowFirstTimeUserHelpCard = false;
    private static final String KEY_SHOULD_SHOW_FIRST_TIME_USER_HELP_CARD =
            "shouldShowFirstTimeUserHelpCard";

    private boolean mShouldShowTroubleshootingCards = false;
    private static final String KEY_SHOULD_SHOW_TROUBLESHOOTING_CARDS =
            "shouldShowTroubleshootingCards";

    /**
     * Defaults to true, so a missing key shows the card, while a present key whose value is not a
     * boolean reads as false through optBoolean.
     */
    private boolean mShouldShowDeviceSelectionCardOnDeepLink = true;
    private static final String KEY_SHOULD_SHOW_DEVICE_SELECTION_CARD_ON_DEEPLINK =
            "shouldShowDeviceSelectionCardOnDeepLink";

    private boolean mShouldShowDeviceSelectionCardOnSmartNotification = true;
    private static final String KEY_SHOULD_SHOW_DEVICE_SELECTION_CARD_ON_SMART_NOTIFICATION =
            "shouldShowDeviceSelectionCardOnSmartNotification";

    private boolean mShouldShowSwitchVideoCard = false;
    private static final String KEY_SHOULD_SHOW_SWITCH_VIDEO_CARD =
            "shouldShowSwitchVideoCard";

    private boolean mShouldPlayOnPhoneOnDisconnect = true;
    private static final String KEY_SHOULD_PLAY_ON_PHONE_ON_DISCONNECT =
            "shouldPlayOnPhoneOnDisconnect";

    /**
     * Stays 0 when the key is absent; a present value that optInt cannot read as a number also
     * gives 0.
     */
    private int mSmartPlayCardFrequency = 0;
    private static final String KEY_SMART_PLAY_CARD_FREQUENCY =
            "smartPlayCardFrequency";

    private boolean mShouldPersistSmartPlayAcrossSessions = true;
    private static final String KEY_SHOULD_PERSIST_SMART_PLAY_ACROSS_SESSIONS =
            "shouldPersistSmartPlayAcrossSessions";

    private boolean mShouldRepeatSmartPlayUntilUserSelectsDevice = false;
    private static final String KEY_SHOULD_REPEAT_SMART_PLAY_UNTIL_USER_SELECTS_DEVICE =
            "shouldRepeatSmartPlayUntilUserSelectsDevice";

    private boolean mShouldSmartPlayInvokePlayOnLocalDevice = false;
    private static final String KEY_SHOULD_SMART_PLAY_INVOKE_PLAY_ON_LOCAL_DEVICE =
            "shouldSmartPlayInvokePlayOnLocalDevice";

    private boolean mShouldSyncReconnect = true;
    private static final String KEY_SHOULD_SYNC_RECONNECT =
            "shouldSyncReconnect";

    private UIFlowConfig mUIFlowConfig;

    private UICardConfig mUICardConfig;

    /**
     * Held by reference, so has* results follow later changes to the caller's JSON object while
     * the parsed fields do not.
     */
    private JSONObject mUIJSONConfig;

    private UIConfig() {
        mUIFlowConfig = new UIFlowConfig();
        mUICardConfig = new UICardConfig();
        mUIJSONConfig = new JSONObject();
    }

    private void deserialize(JSONObject uiJSONConfig) {
        // On null input nothing is replaced, so the stored JSON stays empty, every has* method
        // returns false and every getter returns its default.
        if (uiJSONConfig != null) {
            // Must be assigned before the checks below, because each has* method reads
            // mUIJSONConfig rather than the argument.
            mUIJSONConfig = uiJSONConfig;
            if(mUIJSONConfig.has(KEY_FLOW)){
                // A "flow" key whose value is not an object makes optJSONObject return null, and
                // that null is what the constructor receives; the same holds for "card" below.
                mUIFlowConfig = new UIFlowConfig(uiJSONConfig.optJSONObject(KEY_FLOW));
            }
            if(mUIJSONConfig.has(KEY_CARD)){
                mUICardConfig = new UICardConfig(uiJSONConfig.optJSONObject(KEY_CARD));
            }
            // Each flag is read only when its key exists, because optBoolean on a missing key
            // returns false and would overwrite the true defaults.
            if(hasShouldShowFirstTimeUserHelp()){
                mShouldShowFirstTimeUserHelpCard = uiJSONConfig.optBoolean(KEY_SHOULD_SHOW_FIRST_TIME_USER_HELP_CARD);
            }
            if(hasShouldShowTroubleshootingCards()){
                mShouldShowTroubleshootingCards = uiJSONConfig.optBoolean(KEY_SHOULD_SHOW_TROUBLESHOOTING_CARDS);
            }
            if(hasShouldShowDeviceSelectionCardOnDeepLink()){
                mShouldShowDeviceSelectionCardOnDeepLink = uiJSONConfig.optBoolean(KEY_SHOULD_SHOW_DEVICE_SELECTION_CARD_ON_DEEPLINK);
            }
            if(hasShouldShowDeviceSelectionCardOnSmartNotification()){
                mShouldShowDeviceSelectionCardOnSmartNotification =
                        uiJSONConfig.optBoolean(KEY_SHOULD_SHOW_DEVICE_SELECTION_CARD_ON_SMART_NOTIFICATION);
            }
            if(hasShouldShowSwitchVideoCard()){
                mShouldShowSwitchVideoCard = uiJSONConfig.optBoolean(KEY_SHOULD_SHOW_SWITCH_VIDEO_CARD);
            }
            if(hasShouldPlayOnPhoneOnDisconnect()){
                mShouldPlayOnPhoneOnDisconnect = uiJSONConfig.optBoolean(KEY_SHOULD_PLAY_ON_PHONE_ON_DISCONNECT);
            }
            if(hasSmartPlayCardFrequency()){
                mSmartPlayCardFrequency = uiJSONConfig.optInt(KEY_SMART_PLAY_CARD_FREQUENCY);
            }
            if(hasShouldPersistSmartPlayAcrossSessions()){
                mShouldPersistSmartPlayAcrossSessions = uiJSONConfig.optBoolean(KEY_SHOULD_PERSIST_SMART_PLAY_ACROSS_SESSIONS);
            }
            if(hasShouldRepeatSmartPlayUntilUserSelectsDevice()){
                mShouldRepeatSmartPlayUntilUserSelectsDevice = uiJSONConfig.optBoolean(KEY_SHOULD_REPEAT_SMART_PLAY_UNTIL_USER_SELECTS_DEVICE);
            }
            if(hasShouldSmartPlayInvokePlayOnLocalDevice()){
                mShouldSmartPlayInvokePlayOnLocalDevice = uiJSONConfig.optBoolean(KEY_SHOULD_SMART_PLAY_INVOKE_PLAY_ON_LOCAL_DEVICE);
            }
            if(hasShouldSyncReconnect()){
                // For example, {"shouldSyncReconnect": "false"} reads as false, since optBoolean
                // accepts the strings "true" and "false". {"shouldSyncReconnect": 1} also gives
                // false, the optBoolean default.
                mShouldSyncReconnect = uiJSONConfig.optBoolean(KEY_SHOULD_SYNC_RECONNECT);
            }

        }
    }

    /**
     * True whenever the key was present in the JSON passed in, whatever its value, even JSON null.
     */
    public boolean hasShouldShowFirstTimeUserHelp(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SHOULD_SHOW_FIRST_TIME_USER_HELP_CARD) ;
    }
    public boolean shouldShowFirstTimeUserHelpCard(){
        return mShouldShowFirstTimeUserHelpCard;
    }

    public boolean hasShouldShowTroubleshootingCards(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SHOULD_SHOW_TROUBLESHOOTING_CARDS) ;
    }
    public boolean shouldShowTroubleshootingCards(){
        return mShouldShowTroubleshootingCards;
    }

    public boolean hasShouldShowDeviceSelectionCardOnDeepLink(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SHOULD_SHOW_DEVICE_SELECTION_CARD_ON_DEEPLINK) ;
    }
    public boolean shouldShowDeviceSelectionCardOnDeepLink(){
        return mShouldShowDeviceSelectionCardOnDeepLink;
    }

    public boolean hasShouldShowDeviceSelectionCardOnSmartNotification(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SHOULD_SHOW_DEVICE_SELECTION_CARD_ON_SMART_NOTIFICATION) ;
    }
    public boolean shouldShowDeviceSelectionCardOnSmartNotification(){
        return mShouldShowDeviceSelectionCardOnSmartNotification;
    }

    public boolean hasShouldShowSwitchVideoCard(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SHOULD_SHOW_SWITCH_VIDEO_CARD) ;
    }
    public boolean shouldShowSwitchVideoCard(){
        return mShouldShowSwitchVideoCard;
    }

    public boolean hasShouldPlayOnPhoneOnDisconnect(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SHOULD_PLAY_ON_PHONE_ON_DISCONNECT) ;
    }
    public boolean shouldPlayOnPhoneOnDisconnect(){
        return mShouldPlayOnPhoneOnDisconnect;
    }

    public boolean hasSmartPlayCardFrequency(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SMART_PLAY_CARD_FREQUENCY) ;
    }
    public int getSmartPlayCardFrequency(){
        return mSmartPlayCardFrequency;
    }

    public boolean hasShouldPersistSmartPlayAcrossSessions(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SHOULD_PERSIST_SMART_PLAY_ACROSS_SESSIONS) ;
    }
    public boolean shouldPersistSmartPlayAcrossSessions(){
        return mShouldPersistSmartPlayAcrossSessions;
    }

    public boolean hasShouldRepeatSmartPlayUntilUserSelectsDevice(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SHOULD_REPEAT_SMART_PLAY_UNTIL_USER_SELECTS_DEVICE) ;
    }
    public boolean shouldRepeatSmartPlayUntilUserSelectsDevice(){
        return mShouldRepeatSmartPlayUntilUserSelectsDevice;
    }

    public boolean hasShouldSmartPlayInvokePlayOnLocalDevice(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SHOULD_SMART_PLAY_INVOKE_PLAY_ON_LOCAL_DEVICE) ;
    }
    public boolean shouldSmartPlayInvokePlayOnLocalDevice(){
        return mShouldSmartPlayInvokePlayOnLocalDevice;
    }

    public boolean hasShouldSyncReconnect(){
        return mUIJSONConfig != null && mUIJSONConfig.has(KEY_SHOULD_SYNC_RECONNECT) ;
    }
    public boolean shouldSyncReconnect(){
        return mShouldSyncReconnect;
    }

    /**
     * Returns the config built from the "flow" object, or the no-argument UIFlowConfig when that
     * key was absent or the input was null.
     */
    public UIFlowConfig getUIFlowConfig() {
        return mUIFlowConfig;
    }

    /**
     * Same rule as the flow config, using the "card" key.
     */
    public UICardConfig getUICardConfig() {
        return mUICardConfig;
    }
}
