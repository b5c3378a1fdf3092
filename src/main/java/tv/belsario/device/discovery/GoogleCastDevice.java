/*
 * Wraps a Google Cast receiver found through the MediaRouter as a BaseDevice with the GOOGLECAST
 * service. The route constructor reads the CastDevice out of the route extras and copies its id,
 * address, network flags, version, names and port into the inherited fields. Restoring from JSON
 * keeps only the base fields and clears the route, the cast device and the port. getDeviceType
 * first checks the configured Vizio SmartCast filters so that matching receivers become
 * BAD_DEVICE, then picks Sony Android TV for Bravia models and Chromecast for everything else.
 */
package tv.belsario.device.discovery;

import android.text.TextUtils;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.net.InetAddress;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.config.api.ConfigDBException;
import tv.belsario.config.api.ConfigManager;
import tv.belsario.config.api.ScreenDeviceConfig;
import tv.belsario.device.type.DeviceFilterMatcher;
import tv.belsario.device.type.DeviceType;
import tv.belsario.utils.JSONReader;
import tv.belsario.utils.Logger;

public class GoogleCastDevice extends BaseDevice {
    public static final String TAG = "GoogleCastDevice";

    private static final String FILTER_VIZIO_KEY = "data.items.discoveryModule.scanners.googleCast.shouldFilterGooglecastOfVizioSmartcast";
    private static final String VIZIO_FILTERS_KEY = "data.items.discoveryModule.scanners.googleCast.vizioSmartcastFilters";

    public CastDevice castDevice = null;
    public MediaRouter.RouteInfo routeInfo = null;
    public int servicePort = 0;

    public GoogleCastDevice() {
        super();
        serviceType = DeviceService.GOOGLECAST;
    }

    public GoogleCastDevice(MediaRouter.RouteInfo routeInfo) {
        super();
        this.routeInfo = routeInfo;
        this.castDevice = CastDevice.getFromBundle(routeInfo.getExtras());

        this.serviceType = DeviceService.GOOGLECAST;

        // When the route extras carry no cast device, every field below is left as the base
        // constructor set it.
        if (this.castDevice != null) {
            // For Media Router devices, id = device ID
            this.id = this.castDevice.getDeviceId();

            // IP Address
            InetAddress inetAddress = this.castDevice.getInetAddress();
            String hostAddress = inetAddress.getHostAddress();

            Logger.i(TAG, "hostAddress " + hostAddress);
            Logger.i(TAG, "isOnLocalNetwork " + this.castDevice.isOnLocalNetwork());
            Logger.i(TAG, "hasIPv4Address " + this.castDevice.hasIPv4Address());
            Logger.i(TAG, "hasIPv6Address " + this.castDevice.hasIPv6Address());

            this.ipAddress = TextUtils.isEmpty(hostAddress) ? "0.0.0.0" : hostAddress;
            this.hostAddress = this.ipAddress;

            this.isOnLocalNetwork = this.castDevice.isOnLocalNetwork();
            this.hasIpv6Address = this.castDevice.hasIPv6Address();
            // castDeviceId holds the same value as id for devices built from a route.
            this.castDeviceId = this.castDevice.getDeviceId();
            this.deviceVersion = this.castDevice.getDeviceVersion();
            this.friendlyName = this.castDevice.getFriendlyName();
            this.modelName = this.castDevice.getModelName();
            this.servicePort = this.castDevice.getServicePort();
        }
    }

    @Override
    protected String describe() {
        // When no cast device is held, an empty string is appended, so the result ends with a
        // trailing space.
        return String.format("%s %s", super.describe(), (this.castDevice != null) ? this.castDevice.toString() : "");
    }

    @Override
    protected void fromJson(JSONObject json) {
        super.fromJson(json);
        try {
            // The cast device and route are not restored from JSON
            this.routeInfo = null;
            this.castDevice = null;
            this.servicePort = 0;
        } catch (Exception e) {
            Logger.w(TAG, "Could not convert JSON to SSDPInstance");
        }
    }

    public void copyFrom(GoogleCastDevice source) {
        super.copyFrom(source);

        // These are plain reference assignments, so both devices then share the same route and
        // CastDevice objects.
        this.routeInfo = source.routeInfo;
        this.castDevice = source.castDevice;
        this.servicePort = source.servicePort;
    }

    @Override
    public DeviceType getDeviceType() {


        // Filter GoogleCast devices that match the Vizio SmartCast filters
        try {

            // Only filter if this device type is allowed
            Set<String> allowedDeviceSet = ConfigManager.getInstance().getAllowedDeviceSet();
            // The Vizio check runs only when the configured allowed set contains the
            // vizio_smartcast key. A null set skips it.
            if(allowedDeviceSet != null && allowedDeviceSet.contains(DeviceType.VIZIO_SMARTCAST.typeKey)) {
                // true is passed as the fallback value for the config flag.
                boolean shouldFilterVizioSmartCast = JSONReader.getBoolean(ConfigManager.getInstance().getJson(), FILTER_VIZIO_KEY, true);
                if(shouldFilterVizioSmartCast && matchesVizioFilters()) {
                    return DeviceType.BAD_DEVICE;
                }
            }
        } catch (ConfigDBException e) {
            Logger.e(TAG, "Config is not active");
            Logger.wtf();
        }

        // modelName must be non-null here.
        String lowerModelName = modelName.toLowerCase(Locale.ROOT);
        // The name is lowercased with Locale.ROOT so the check does not depend on the device
        // locale. For example, "BRAVIA 4K" becomes "bravia 4k" and gives SONY_ANDROID_TV.
        if (lowerModelName.contains("bravia")) {
            return DeviceType.SONY_ANDROID_TV;
        }

        return DeviceType.CHROMECAST;
    }

    /**
     * Returns true when this device's properties satisfy the configured Vizio filters. If no
     * filters are configured, one built-in rule on modelName is used instead.
     */
    public Boolean matchesVizioFilters() {
        try {
            JSONObject matcherJSON = new JSONObject();
            matcherJSON.put("property", "modelName");
            // The rule needs an uppercase letter, two digits, any run of lowercase letters or
            // digits, a hyphen, an uppercase letter and a digit. For example, "M55q7-H1" matches
            // and "m55-H1" does not.
            matcherJSON.put("matcher", "^[A-Z][0-9][0-9]([a-z]|[0-9])*?-[A-Z][0-9]$");

            JSONArray defaultRules = new JSONArray();
            defaultRules.put(matcherJSON);

            // The built-in rule is handed over as the fallback array for when the config lacks
            // VIZIO_FILTERS_KEY.
            JSONArray matchRulesUnserialized = JSONReader.getJSONArray(ConfigManager.getInstance().getJson(), VIZIO_FILTERS_KEY, defaultRules);
            // The rule array is turned into the property-to-pattern map that DeviceFilterMatcher
            // takes.
            ConcurrentHashMap<String,String> vizioFilters = ScreenDeviceConfig.deserializeFilters(matchRulesUnserialized);

            return DeviceFilterMatcher.matches(this, vizioFilters);

        }catch (JSONException e) {
            Logger.e(TAG, "JSON array while checking googlecast of vizio smartcast");
            Logger.wtf();
        }
        return false;
    }

    @Override
    public String toDebugString() {
        // The cast device, IP and port lines are added below the base debug output.
        String debugString = super.toDebugString();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(debugString);
        stringBuilder.append("\n[CastDevice     ] ").append((castDevice != null) ? castDevice.toString() : "");
        stringBuilder.append("\n[IP Address     ] ").append(ipAddress);
        stringBuilder.append("\n[Service Port   ] ").append(servicePort);
        stringBuilder.append("\n-----------------");

        return stringBuilder.toString();
    }
}
