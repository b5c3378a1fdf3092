/*
 * Checks how configuration JSON becomes typed objects: UIConfig with its flow and card sections,
 * the ConfigManager singleton holding a fetched response, the base URL chosen for each URLMode,
 * and AppletConfig with its extension list. The ConfigManager test stores a response, and tearDown
 * clears it because every test class sees the same instance.
 */
package tv.belsario.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.belsario.config.api.ConfigDBException;
import tv.belsario.config.api.ConfigManager;
import tv.belsario.config.api.ScreenDeviceConfig;
import tv.belsario.config.api.URLMode;
import tv.belsario.config.api.applet.AppletConfig;
import tv.belsario.config.api.ui.UIConfig;
import tv.belsario.config.api.ui.cards.SmartInstallCardConfig;
import tv.belsario.config.api.ui.flows.SmartInstallFlowConfig;
import tv.belsario.config.controller.ConfigConstants;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Shared response that DeviceModelTest also loads: one item whose allowedScreenDevices has two
     * keys, the first with a store id, stream info and one modelName filter, the second empty.
     */
    public static final String CONFIG = "{\"data\":{\"items\":[{"
            + "\"externalIpAddress\":\"198.51.100.7\","
            + "\"allowedScreenDevices\":{"
            + "\"lg_webos\":{\"appStoreId\":\"store.app\",\"streamInfo\":{\"player\":\"hls\"},"
            + "\"filters\":[{\"property\":\"modelName\",\"matcher\":\"^OLED.*$\"}]},"
            + "\"roku\":{}}}]}}";

    @After
    public void tearDown() {
        // Clearing the singleton's response keeps a config set here from changing later tests that
        // expect none.
        ConfigManager.getInstance().setConfigResponse(null);
    }

    @Test
    public void uiConfigReadsFlowsCardsAndDefaults() throws Exception {
        // Two values have the wrong JSON type on purpose: smartPlayCardFrequency is a string and
        // includeUnpairedDevices is the text "yes".
        UIConfig config = new UIConfig(new JSONObject("{\"shouldSyncReconnect\":false,\"smartPlayCardFrequency\":\"x\","
                + "\"flow\":{\"smartInstall\":{\"enable\":true,\"minimumGapInDays\":3,\"includeUnpairedDevices\":\"yes\"}},"
                + "\"card\":{\"smartInstall\":{\"title\":\"Install\",\"guided\":{\"subTitle\":\"Step\"}}}}"));
        assertFalse(config.shouldSyncReconnect());
        assertTrue(config.shouldPlayOnPhoneOnDisconnect());
        // The key counts as present even though its value cannot be read as a number, so the
        // frequency reads as 0.
        assertTrue(config.hasSmartPlayCardFrequency());
        assertEquals(0, config.getSmartPlayCardFrequency());

        SmartInstallFlowConfig flow = config.getUIFlowConfig().getSmartInstallFlowConfig();
        assertEquals(Boolean.TRUE, flow.enable().getValue());
        assertEquals(Integer.valueOf(3), flow.getMinimumGapInDays().getValue());
        // A non-boolean value yields no value rather than a coerced one, and guided, absent from
        // the flow, has none either.
        assertFalse(flow.getIncludeUnpairedDevices().hasValue());
        assertFalse(flow.getGuided().hasValue());

        SmartInstallCardConfig card = config.getUICardConfig().getSmartInstallCardConfig();
        assertEquals("Install", card.getTitle().getValue());
        // The subtitle under guided comes from the nested object, while the top-level subtitle
        // stays empty.
        assertEquals("Step", card.getGuidedSubtitle().getValue());
        assertFalse(card.getGuidedTitle().hasValue());
        assertFalse(card.getSubtitle().hasValue());

        // A null JSON object is accepted and the getters fall back to defaults:
        // shouldSyncReconnect is true and the flow switch has no value.
        UIConfig empty = new UIConfig(null);
        assertTrue(empty.shouldSyncReconnect());
        assertFalse(empty.getUIFlowConfig().getSmartInstallFlowConfig().enable().hasValue());
    }

    @Test
    public void configManagerAnswersOnlyWhileItHoldsAConfig() throws Exception {
        ConfigManager manager = ConfigManager.getInstance();
        // With no response stored, asking for the allowed devices throws ConfigDBException and
        // getJson returns null.
        try {
            manager.getAllowedDeviceSet();
            fail("no config yet");
        } catch (ConfigDBException expected) {
        }
        assertNull(manager.getJson());

        manager.setConfigResponse(new JSONObject(CONFIG));
        // The allowed set is the key set of allowedScreenDevices, so an empty entry still counts.
        assertEquals(Set.of("lg_webos", "roku"), manager.getAllowedDeviceSet());
        assertEquals("198.51.100.7", manager.getExternalIPV4Address());
        ScreenDeviceConfig webos = manager.getScreenDeviceConfig("lg_webos");
        assertEquals("store.app", webos.mAppStoreId);
        assertEquals("hls", webos.mStreamInfo.get("player"));
        // deserializeFilters turns the filter array into a map from property name to matcher
        // pattern.
        assertEquals("^OLED.*$", ScreenDeviceConfig.deserializeFilters(webos.mJson.getJSONArray("filters")).get("modelName"));
        assertNull(manager.getScreenDeviceConfig("vizio"));
    }

    @Test
    public void baseUrlFollowsTheMode() {
        assertEquals("https://config.service.example/api/v2", ConfigConstants.getBaseURLForConfig(URLMode.PRODUCTION));
        assertEquals("http://api.service.example/api/api-test/v1", ConfigConstants.getBaseURLForConfig(URLMode.PRODUCTION_TEST));
        assertEquals("https://staging-config.service.example/api/v2", ConfigConstants.getBaseURLForConfig(URLMode.STAGING));
        assertEquals("http://tools.service.example/api/api-test/v1", ConfigConstants.getBaseURLForConfig(URLMode.STAGING_TEST));
    }

    @Test
    public void appletConfigReadsExtensionsAndKeepsDefaults() throws Exception {
        AppletConfig config = AppletConfig.fromJson(new JSONObject("{\"appletName\":\"Movies\",\"preRollAdCount\":2,"
                + "\"appletExtensions\":[{\"type\":\"banner\",\"order\":1,\"config\":{\"imageUrl\":\"http://img/a.png\"}},"
                + "{\"type\":\"logo\",\"order\":2}]}"));
        assertEquals("Movies", config.getAppletName());
        assertEquals(2, config.getPreRollAdCount());
        // adTagURL is missing from the JSON and reads as an empty string rather than null.
        assertEquals("", config.getAdTagURL());
        assertEquals(2, config.getAppletExtensions().length);
        // Extensions keep their array order, and the second parses even though it has no config
        // object.
        assertEquals("http://img/a.png", config.getAppletExtensions()[0].getConfig().getImageUrl());
        assertEquals("logo", config.getAppletExtensions()[1].getType());
        assertEquals(2, config.getAppletExtensions()[1].getOrder());
    }
}
