/*
 * Enumerates the kinds of screen device that discovery can classify. Each carries a short label, a
 * display name, a type key used for config lookup, the usesIpAddress and isExcluded flags, and the
 * discovery services it requires and may offer. fromTypeName maps a stored key back to a constant,
 * while hasService and getAllServices check or combine the two service lists. getDeviceConfig
 * loads the per-type ScreenDeviceConfig from ConfigManager with a default fallback, and
 * toScreenType packs the key and a copy of its stream info into a ScreenType.
 */
package tv.belsario.device.type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import tv.belsario.api.ScreenType;
import tv.belsario.config.api.ConfigDBException;
import tv.belsario.config.api.ConfigManager;
import tv.belsario.config.api.ScreenDeviceConfig;
import tv.belsario.device.discovery.DeviceService;
import tv.belsario.utils.Logger;

public enum DeviceType
{
    /**
     * Constructor arguments in order: short name, display name, type key, usesIpAddress,
     * isExcluded, required services, optional services.
     */
    ANDROID("Android", "Android", "android", false, false,
            new DeviceService[]{ DeviceService.UNKNOWN }, new DeviceService[]{ DeviceService.UNKNOWN }),
    UNKNOWN("unknown", "Unknown", "unknown", false, false,
            new DeviceService[]{ DeviceService.UNKNOWN }, new DeviceService[]{ DeviceService.UNKNOWN }),
    BAD_DEVICE("bad device", "Bad device", "bad_device", false, false,
            new DeviceService[]{ DeviceService.UNKNOWN }, new DeviceService[]{ DeviceService.UNKNOWN }),

    TEST_DEVICE("Test Device", "Test Device", "test_device", false, false,
            new DeviceService[]{ DeviceService.TEST }, new DeviceService[]{ DeviceService.UNKNOWN }),
    TEST_DEVICE_WITH_CHROMECAST("Test Device With Chromecast", "Test Device With Chromecast", "test_device_with_chromecast_with_googlecast_client", true, false,
            new DeviceService[]{ DeviceService.TEST }, new DeviceService[]{ DeviceService.UNKNOWN }),
    TEST_DEVICE_WITH_NO_APP_INSTALL("Test Device", "Test Device", "test_device_with_no_app_install", false, false,
            new DeviceService[]{ DeviceService.TEST }, new DeviceService[]{ DeviceService.UNKNOWN }),
    TEST_DEVICE_WITH_PAIRING_NO_APP_INSTALL("Test Device", "Test Device", "test_device_with_pairing_no_app_install", false, false,
            new DeviceService[]{ DeviceService.TEST }, new DeviceService[]{ DeviceService.UNKNOWN }),

    WAN_DEVICE("WAN", "WAN", "WAN", true, false,
            new DeviceService[]{ DeviceService.WAN_DEVICE}, new DeviceService[]{ DeviceService.UNKNOWN }),
    WIFI_DEVICE("WIFI", "WIFI", "WIFI", true, false,
            new DeviceService[]{ DeviceService.WIFI_DEVICE }, new DeviceService[]{ DeviceService.UNKNOWN }),

    APPLETV("Apple TV", "Apple TV", "appletv", false, false,
            new DeviceService[]{ DeviceService.AIRPLAY }, new DeviceService[]{ DeviceService.UNKNOWN }),
    ROKU("Roku", "Roku", "roku", true, false,
            new DeviceService[]{ DeviceService.DIAL ,
                    DeviceService.ECP},
            new DeviceService[]{ DeviceService.UNKNOWN }),
    FIRETV("Fire TV", "Amazon Fire TV", "firetv", true, false,
            new DeviceService[]{ DeviceService.DIAL ,
            },
            new DeviceService[]{ DeviceService.UNKNOWN }),
    CHROMECAST("Chromecast", "Chromecast", "chromecast", true, false,
            new DeviceService[]{ DeviceService.GOOGLECAST },
            new DeviceService[]{ DeviceService.UNKNOWN }),
    LG_NETCAST("LG TV", "LG Netcast TV", "lg_netcast", true, false,
            new DeviceService[]{ DeviceService.MEDIA_RENDERER },
            new DeviceService[]{ DeviceService.UNKNOWN }),
    LG_WEBOS("LG TV", "LG WebOS TV", "lg_webos", false, false,
            new DeviceService[]{ DeviceService.LG_WEBOS},
            new DeviceService[]{ DeviceService.UNKNOWN }),
    /**
     * This shares the "lg_webos" key with LG_WEBOS, which is declared earlier, so
     * fromTypeName("lg_webos") returns LG_WEBOS and getDeviceConfig uses the same config entry for
     * both.
     */
    TEST_DEVICE_PAIRING("Test Device Pairing", "Test Device Pairing", "lg_webos", false, false,
            new DeviceService[]{ DeviceService.TEST }, new DeviceService[]{ DeviceService.UNKNOWN }),
    VIZIO_SMARTCAST("Vizio TV", "Vizio TV", "vizio_smartcast", true, false,
            new DeviceService[]{ DeviceService.VIZIOCAST},
            new DeviceService[]{ DeviceService.UNKNOWN }),
    VIZIO("Vizio TV", "Vizio TV", "vizio", true, false,
            new DeviceService[]{ DeviceService.DIAL},
            new DeviceService[]{ DeviceService.UNKNOWN } ),
    SONYTV_2014("Sony TV", "Sony TV", "sonytv_2014", true, false,
            new DeviceService[]{ DeviceService.SONY_SCALAR_WEB_API},
            new DeviceService[]{ DeviceService.UNKNOWN }),
    SONY_ANDROID_TV("Sony Android TV", "Sony Android TV", "sony_android_tv", true, false,
            new DeviceService[]{ DeviceService.GOOGLECAST },
            new DeviceService[]{ DeviceService.UNKNOWN } ),
    SONY_BDP("Sony Blu-Ray Player", "Sony Blu-Ray Player", "sony_bdp", true, false,
            new DeviceService[]{ DeviceService.DIAL},
            new DeviceService[]{ DeviceService.UNKNOWN }),
    SAMSUNGTV_SMART("Samsung TV", "Samsung TV", "samsungtv_smart", false, false,
            new DeviceService[]{ DeviceService.SAMSUNG_MSF,
                    DeviceService.DIAL
            },
            new DeviceService[]{ DeviceService.UNKNOWN }),
    SAMSUNGTV_TIZEN("Samsung TV", "Samsung Tizen TV", "samsungtv_tizen", true, false,
            new DeviceService[]{ DeviceService.SAMSUNG_MSF},
            new DeviceService[]{ DeviceService.UNKNOWN }),
    /**
     * XBOX_ONE is the only constant here whose optional list holds something other than UNKNOWN,
     * namely DIAL.
     */
    XBOX_ONE("Xbox", "XBOX", "xbox_one", false, false,
            new DeviceService[]{ DeviceService.MEDIA_RENDERER },
            new DeviceService[]{ DeviceService.DIAL });


    public final String shortName;
    public final String displayName;
    public final String typeKey;
    public final boolean usesIpAddress;
    public final boolean isExcluded;
    /**
     * getRequiredServices returns this array itself, so callers must treat it as read-only.
     */
    private final DeviceService[] requiredServices;
    private final DeviceService[] optionalServices;

    private DeviceType(String shortName,
                      String displayName,
                      String typeKey,
                      boolean usesIpAddress,
                      boolean isExcluded,
                      DeviceService[] requiredServices,
                      DeviceService[] optionalServices)
    {
        this.shortName = shortName;
        this.displayName = displayName;
        this.typeKey = typeKey;
        this.usesIpAddress = usesIpAddress;
        this.isExcluded = isExcluded;
        this.requiredServices = requiredServices;
        this.optionalServices = optionalServices;
    }

    /**
     * Keys are compared ignoring case in declaration order, and the first match wins. For example,
     * "FireTV" gives FIRETV. An unmatched name gives UNKNOWN, and type must be non-null because
     * toLowerCase is called on it.
     */
    public static DeviceType fromTypeName(String type)
    {
        String typeToCheckLowerCase = type.toLowerCase();
        for (DeviceType deviceType : DeviceType.values())
        {
            if (deviceType.typeKey.equalsIgnoreCase(typeToCheckLowerCase))
            {
                return deviceType;
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns true when the service appears in either list. For example, XBOX_ONE.hasService(DIAL)
     * is true through its optional list. Because most constants list UNKNOWN as optional,
     * hasService(UNKNOWN) is true for them.
     */
    public boolean hasService(DeviceService serviceType)
    {
        for (DeviceService requiredService : requiredServices)
        {
            if (serviceType == requiredService)
            {
                Logger.v("DeviceType", serviceType + " is a required service");
                return true;
            }
        }

        for (DeviceService requiredService : optionalServices)
        {
            if (serviceType == requiredService)
            {
                Logger.v("DeviceType", serviceType + " is another service");
                return true;
            }
        }

        Logger.v("DeviceType",  serviceType + " is not required service");
        return false;
    }

    public DeviceService[] getRequiredServices()
    {
        return requiredServices;
    }

    public DeviceService[] getAllServices()
    {
        // Required services come first, then optional ones, with duplicates kept. For example,
        // ROKU gives [DIAL, ECP, UNKNOWN] and XBOX_ONE gives [MEDIA_RENDERER, DIAL].
        Collection<DeviceService> servicesList = new ArrayList<DeviceService>();
        servicesList.addAll(Arrays.asList(requiredServices));
        servicesList.addAll(Arrays.asList(optionalServices));
        return servicesList.toArray(new DeviceService[0]);
    }

    public String getName() {
        return shortName;
    }

    // Device Config and Device Type Related
    public ScreenDeviceConfig getDeviceConfig()
    {
        // The result is never null. Both a missing entry and a ConfigDBException yield a new
        // default ScreenDeviceConfig, so callers can read its fields directly.
        ScreenDeviceConfig deviceConfig = null;

        try {
            deviceConfig = ConfigManager.getInstance().getScreenDeviceConfig(typeKey);
            if (deviceConfig == null) {
                deviceConfig = new ScreenDeviceConfig();
            }
        } catch (ConfigDBException e) {
            Logger.w("DeviceType", "Config not available");
            deviceConfig = new ScreenDeviceConfig();
        }

        return deviceConfig;
    }

    public ScreenType toScreenType()
    {
        ScreenType screenType = new ScreenType();
        screenType.setTypeName(typeKey);
        // The stream info is copied into a new HashMap, so later changes to the ScreenType's map
        // do not reach the config object.
        screenType.setStreamInfo(new HashMap<String, String>(getDeviceConfig().mStreamInfo));

        return screenType;
    }
}
