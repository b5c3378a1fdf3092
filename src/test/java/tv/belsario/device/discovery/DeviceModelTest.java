/*
 * Checks how discovered devices get a DeviceType: MSF devices from their model number, cast routes
 * from their model name plus config-driven filters, and DeviceMatcherRules through
 * DeviceFilterMatcher. Several tests load ConfigTest.CONFIG into the ConfigManager singleton, so
 * tearDown clears it. One test swaps the JVM default locale and restores it in finally.
 */
package tv.belsario.device.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.net.InetAddress;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.belsario.api.ScreenType;
import tv.belsario.config.ConfigTest;
import tv.belsario.config.api.ConfigManager;
import tv.belsario.device.type.DeviceFilterMatcher;
import tv.belsario.device.type.DeviceType;

@RunWith(RobolectricTestRunner.class)
public class DeviceModelTest {

    @After
    public void tearDown() {
        ConfigManager.getInstance().setConfigResponse(null);
    }

    @Test
    public void samsungTypeFromModelNumberAndJsonRoundTrip() {
        // getServiceHost drops the scheme and the trailing slash of the service URL, keeping host,
        // port and path.
        SamsungMsfDevice device = new SamsungMsfDevice("sid-1", "192.168.1.40", "http://192.168.1.40:8001/api/v2/");
        // "14_X12" and "LinuxTV" both map to the same type, while "19_KANTS" maps to another.
        device.modelNumber = "14_X12";
        assertEquals(DeviceType.SAMSUNGTV_SMART, device.getDeviceType());
        device.modelNumber = "LinuxTV";
        assertEquals(DeviceType.SAMSUNGTV_SMART, device.getDeviceType());
        device.modelNumber = "19_KANTS";
        assertEquals(DeviceType.SAMSUNGTV_TIZEN, device.getDeviceType());
        assertEquals("192.168.1.40:8001/api/v2", device.getServiceHost());

        device.friendlyName = "Living";
        // Writing with toJson and loading into an empty instance keeps what matchesDevice
        // compares, plus the friendly name, model number and service type.
        SamsungMsfDevice restored = new SamsungMsfDevice();
        restored.fromJson(device.toJson());
        assertTrue(restored.matchesDevice(device));
        assertEquals("Living", restored.friendlyName);
        assertEquals("19_KANTS", restored.modelNumber);
        assertEquals(DeviceService.SAMSUNG_MSF, restored.serviceType);

        // The copy constructor copies the service URL; the debug string pads each label inside
        // brackets, and a table row puts four spaces before the friendly name.
        SamsungMsfDevice copy = new SamsungMsfDevice(device);
        assertEquals(device.serviceUrl, copy.serviceUrl);
        assertTrue(copy.toDebugString().contains("[SID            ] sid-1"));
        assertTrue(copy.toTableRow().startsWith("    Living"));
    }

    /**
     * Builds a route the way the cast library hands it over: the CastDevice writes itself into the
     * extras bundle, and GoogleCastDevice reads id, address, port and model back from the route.
     * Only the model differs between calls.
     */
    private static GoogleCastDevice castDevice(String model) throws Exception {
        Bundle extras = new Bundle();
        new CastDevice("cast-1", InetAddress.getByName("192.168.1.50"), "Den TV", model, "1.2", 8009).putInBundle(extras);
        return new GoogleCastDevice(new MediaRouter.RouteInfo(extras));
    }

    @Test
    public void googleCastTypeFollowsModelAndVizioFilter() throws Exception {
        GoogleCastDevice bravia = castDevice("BRAVIA 4K");
        assertEquals("cast-1", bravia.id);
        assertEquals("192.168.1.50", bravia.ipAddress);
        assertEquals(8009, bravia.servicePort);
        assertTrue(bravia.isOnLocalNetwork);
        // The first model string gives its own type, and the second gives the plain cast type
        // while no config is loaded.
        assertEquals(DeviceType.SONY_ANDROID_TV, bravia.getDeviceType());
        assertEquals(DeviceType.CHROMECAST, castDevice("M55-E0").getDeviceType());

        // Adding one more allowed device key makes the second model string resolve to BAD_DEVICE,
        // while the model string "Chromecast" keeps the plain cast type.
        JSONObject config = new JSONObject(ConfigTest.CONFIG);
        config.getJSONObject("data").getJSONArray("items").getJSONObject(0)
                .getJSONObject("allowedScreenDevices").put("vizio_smartcast", new JSONObject());
        ConfigManager.getInstance().setConfigResponse(config);
        assertEquals(DeviceType.BAD_DEVICE, castDevice("M55-E0").getDeviceType());
        assertEquals(DeviceType.CHROMECAST, castDevice("Chromecast").getDeviceType());

        // The test edits the same JSONObject after handing it to setConfigResponse and expects
        // each edit to count without calling it again. A friendlyName filter matching "Den TV" now
        // rejects that model too, and setting the flag to false lets it through.
        config.getJSONObject("data").getJSONArray("items").getJSONObject(0).put("discoveryModule",
                new JSONObject("{\"scanners\":{\"googleCast\":{\"vizioSmartcastFilters\":[{\"property\":\"friendlyName\",\"matcher\":\"^Den.*$\"}]}}}"));
        assertEquals(DeviceType.BAD_DEVICE, castDevice("Chromecast").getDeviceType());
        config.getJSONObject("data").getJSONArray("items").getJSONObject(0).getJSONObject("discoveryModule")
                .getJSONObject("scanners").getJSONObject("googleCast").put("shouldFilterGooglecastOfVizioSmartcast", false);
        assertEquals(DeviceType.CHROMECAST, castDevice("Chromecast").getDeviceType());
    }

    @Test
    public void modelNamesAreMatchedInATurkishLocale() throws Exception {
        // In the Turkish locale, uppercasing "i" gives a dotted capital and lowercasing "I" gives
        // a dotless letter, so these checks show that model matching does not hinge on
        // default-locale case conversion; finally restores the JVM-wide default.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            SamsungMsfDevice samsung = new SamsungMsfDevice("sid-1", "192.168.1.40", "http://192.168.1.40:8001/api/v2/");
            samsung.modelNumber = "LINUX_TV";
            assertEquals(DeviceType.SAMSUNGTV_SMART, samsung.getDeviceType());
            assertEquals(DeviceType.SONY_ANDROID_TV, castDevice("BRAVIA 4K").getDeviceType());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void deviceTypeLookupServicesAndConfig() throws Exception {
        // Type lookup ignores case, and an unknown name gives UNKNOWN.
        assertEquals(DeviceType.ROKU, DeviceType.fromTypeName("ROKU"));
        assertEquals(DeviceType.LG_WEBOS, DeviceType.fromTypeName("lg_webos"));
        assertEquals(DeviceType.UNKNOWN, DeviceType.fromTypeName("nope"));
        assertTrue(DeviceType.ROKU.hasService(DeviceService.ECP));
        assertTrue(DeviceType.XBOX_ONE.hasService(DeviceService.DIAL));
        assertFalse(DeviceType.XBOX_ONE.hasService(DeviceService.UNKNOWN));
        assertEquals(3, DeviceType.ROKU.getAllServices().length);

        // With no config loaded, getDeviceConfig returns a default with an empty store id and
        // empty stream info instead of null. After loading, values come from the matching entry,
        // and a type missing from the config still gets the defaults.
        assertEquals("", DeviceType.LG_WEBOS.getDeviceConfig().mAppStoreId);
        assertTrue(DeviceType.LG_WEBOS.toScreenType().getStreamInfo().isEmpty());

        ConfigManager.getInstance().setConfigResponse(new JSONObject(ConfigTest.CONFIG));
        assertEquals("store.app", DeviceType.LG_WEBOS.getDeviceConfig().mAppStoreId);
        ScreenType screenType = DeviceType.LG_WEBOS.toScreenType();
        assertEquals("lg_webos", screenType.getTypeName());
        assertEquals("hls", screenType.getStreamInfo().get("player"));
        assertEquals("", DeviceType.VIZIO.getDeviceConfig().mAppStoreId);
    }

    @Test
    public void matcherRulesNeedEveryPropertyToMatch() {
        // For one type, a device with only manufacturer set is enough. The other type's rules also
        // check modelName, so changing only the model name fails the match. A type with no rules
        // gets an empty filter list.
        BaseDevice device = new BaseDevice();
        device.manufacturer = "Amazon.com";
        DeviceMatcherRules rules = new DeviceMatcherRules();
        assertTrue(DeviceFilterMatcher.matches(device, rules.getFilters(DeviceType.FIRETV)));
        device.manufacturer = "Microsoft";
        device.modelName = "Xbox One S";
        assertTrue(DeviceFilterMatcher.matches(device, rules.getFilters(DeviceType.XBOX_ONE)));
        device.modelName = "Xbox 360";
        assertFalse(DeviceFilterMatcher.matches(device, rules.getFilters(DeviceType.XBOX_ONE)));
        assertTrue(rules.getFilters(DeviceType.ROKU).isEmpty());
    }
}
