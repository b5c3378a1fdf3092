/*
 * Holds the string constants used to store and parse configuration, plus lookups for service base
 * URLs. Preference keys are formed by adding a fixed prefix to a URL. getBaseURLForConfig maps a
 * URLMode to one of four private base URLs and uses production for any mode it does not list. The
 * rest are JSON keys from the config response and device-type identifiers.
 */
package tv.belsario.config.controller;

import tv.belsario.config.api.URLMode;

public class ConfigConstants {

    public static final String SHARED_PREFERENCE_FILE = "clasp_shared_preferences";
    public static final String SHARED_PREFERENCES_PREFIX = "clasp_";
    public static final String KEY_DATA = "data";
    public static final String KEY_FEATURES = "features";
    public static final String KEY_CHANNEL_KEYS = "channelKeys";
    public static final String KEY_SYNC_INFO = "syncInfo";
    public static final String KEY_SYNC_INFO_CHANNEL = "channel";
    public static final String KEY_UPDATED = "updated";
    public static final String KEY_TIPS = "tips";
    public static final String KEY_EXTERNAL_IPV4_ADDRESS = "externalIpAddress";

    private static final String IP_V6_BASE_URL = "https://ip.service.example";

    /**
     * Adds the prefix by string concatenation: "abc" becomes "clasp_abc". A null url gives
     * "clasp_null" rather than an exception.
     */
    public static String getPreferencesKey(String url) {
        return SHARED_PREFERENCES_PREFIX + url;
    }

    // Following are the tokens which are a part of config response
    public static final String KEY_ITEMS = "items";
    public static final String KEY_KIND = "kind";
    public static final String KEY_SYSTEM_CONFIG = "systemConfig";
    public static final String KEY_ERROR = "error";
    public static final String KEY_CODE = "code";
    public static final String KEY_UI_CONFIG = "uiConfig";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DISCOVERY_MODULE = "discoveryModule";
    /**
     * These keys hold dots and start with KEY_DISCOVERY_MODULE followed by the nested names, so
     * each key's segments follow the nesting of the discovery section. For example, the
     * wifiServicesLimit key sits under KEY_DISCOVERY_MODULE_CACHE.
     */
    public static final String KEY_DISCOVERY_MODULE_CACHE_WIFISERVICESLIMIT = "discoveryModule.cache.wifiServicesLimit";
    public static final String KEY_DISCOVERY_MODULE_CACHE_WANSERVICESLIMIT = "discoveryModule.cache.wanServicesLimit";
    public static final String KEY_DISCOVERY_MODULE_CACHE = "discoveryModule.cache";
    public static final String KEY_DISCOVERY_MODULE_SCANNERS_SHOULD_SEARCH_FOR_WIFI = "discoveryModule.scanners.shouldSearchForWIFI";
    public static final String KEY_DISCOVERY_MODULE_SCANNERS_SHOULD_SEARCH_FOR_WAN = "discoveryModule.scanners.shouldSearchForWAN";
    public static final String KEY_DISCOVERY_MODULE_SCANNERS_SHOULD_ACCEPT_ALL_SEARCH_TARGETS = "discoveryModule.scanners.shouldAcceptAllSearchTargets";
    public static final String KEY_DISCOVERY_MODULE_SCANNERS = "discoveryModule.scanners";
    public static final String KEY_ALLOWED_SCREEN_DEVICES = "allowedScreenDevices";
    public static final String KEY_API_VERSION = "apiVersion";

    public static final String KEY_CONFIG = "config";

    /**
     * KEY_METRICS_MODULE and KEY_METRICS_CONFIG hold the same string, so both name the same JSON
     * key. The event-limit key below starts with that same name.
     */
    public static final String KEY_METRICS_MODULE = "metricsParams";
    public static final String KEY_METRICS_MODULE_DEVICEDISCOVEREDEVENTLIMIT = "metricsParams.deviceDiscoveredEventLimit";
    public static final String KEY_METRICS_CONFIG = "metricsParams";

    // API Config
    public static final String API_VERSION_1_0_0 = "1.0.0";

    /**
     * These four URLs are private and can be reached only through getBaseURLForConfig.
     */
    private static final String CONFIG_SERVICE_BASE_URL_PRODUCTION = "https://config.service.example/api/v2";
    private static final String CONFIG_SERVICE_BASE_URL_STAGING = "https://staging-config.service.example/api/v2";
    private static final String CONFIG_SERVICE_BASE_URL_PRODUCTION_TEST = "http://api.service.example/api/api-test/v1";
    private static final String CONFIG_SERVICE_BASE_URL_STAGING_TEST = "http://tools.service.example/api/api-test/v1";

    /**
     * Only PRODUCTION_TEST, STAGING and STAGING_TEST have their own cases. Any other mode returns
     * the production URL, so a newly added mode will also point at production until it gets a
     * case. A null mode throws NullPointerException when the switch runs.
     */
    public static String getBaseURLForConfig(URLMode mode) {
        switch (mode) {
            case PRODUCTION_TEST:
                return CONFIG_SERVICE_BASE_URL_PRODUCTION_TEST;
            case STAGING:
                return CONFIG_SERVICE_BASE_URL_STAGING;
            case STAGING_TEST:
                return CONFIG_SERVICE_BASE_URL_STAGING_TEST;
            default:
                return CONFIG_SERVICE_BASE_URL_PRODUCTION;
        }
    }

    /**
     * Returns one fixed URL whatever the URLMode is, unlike getBaseURLForConfig.
     */
    public static String getBaseURLForIPv6() {
        return IP_V6_BASE_URL;
    }

    /**
     * Device-type identifiers, kept as exact lowercase strings. Code that compares against them
     * must use the same spelling, including the long test-device names.
     */
    public static final String XBOX_ONE = "xbox_one";
    public static final String ANDROID = "android";
    public static final String TEST_DEVICE_WITH_CHROMECAST = "test_device_with_chromecast_with_googlecast_client";
    public static final String BAD_DEVICE = "bad_device";
    public static final String TEST_DEVICE = "test_device";
    public static final String TEST_DEVICE_WITH_NO_APP_INSTALL = "test_device_with_no_app_install";
    public static final String SONY_BDP = "sony_bdp";
    public static final String SONYTV_2014 = "sonytv_2014";
    public static final String CHROMECAST = "chromecast";
    public static final String LG_NETCAST = "lg_netcast";
    public static final String LG_WEBOS = "lg_webos";
    public static final String VIZIO = "vizio";
    public static final String VIZIO_SMARTCAST = "vizio_smartcast";
    public static final String ROKU = "roku";
    public static final String SAMSUNGTV_SMART = "samsungtv_smart";
    public static final String UNKNOWN = "unknown";
    public static final String APPLETV = "appletv";
    public static final String FIRETV = "firetv";
    public static final String SONY_ANDROID_TV = "sony_android_tv";
    public static final String TEST_DEVICE_WITH_PAIRING_NO_APP_INSTALL = "test_device_with_pairing_no_app_install";
    public static final String SAMSUNGTV_TIZEN = "samsungtv_tizen";

    public static final String VGA_APP_ID = "vzb0000000";

}
