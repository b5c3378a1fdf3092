/*
 * Holds a discovered device as public, mutable fields and derives the id and host address from
 * ipAddress in refresh. toJson and fromJson round-trip the scalar fields. copyFrom uses that round
 * trip plus a new DeviceInfo, so a copy never shares its DeviceInfo with the source. getDeviceType
 * and describe are the hooks that subclasses override. toDebugString and toTableRow only format
 * the fields for logs.
 */
package tv.belsario.device.discovery;

import org.json.JSONObject;

import tv.belsario.device.type.DeviceType;
import tv.belsario.utils.Logger;

/**
 * A device found on the network, with what discovery and its services learned about it. String
 * fields start empty, never null.
 */
public class BaseDevice {

    private static final String TAG = "BaseDevice";

    /**
     * This stays the id until refresh sees a non-empty ipAddress or fromJson reads an "id" key.
     */
    public static final String DEFAULT_ID = "UNKNOWN";

    public String id = DEFAULT_ID;
    public DeviceService serviceType = DeviceService.UNKNOWN;
    public String ipAddress = "";
    public String hostAddress = "";
    public String friendlyName = "";
    public String manufacturer = "";
    public String modelName = "";
    public String modelNumber = "";
    public String serviceId = "";
    public String deviceId = "";
    public String ssid = "";
    public String macAddress = "";
    public String wifiMacAddress = "";
    public String uuid = "";
    public String castDeviceId = "";
    public String deviceVersion = "";
    public boolean isOnLocalNetwork = true;
    public boolean hasIpv6Address = false;
    public DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * Recomputes what derives from ipAddress: the id is the address as set (which may carry a
     * "-SERVICE" suffix to tell services of one host apart), the host address is the address
     * without that suffix.
     */
    public void refresh() {
        // A null or empty address leaves id, hostAddress and deviceInfo untouched, so such a
        // device keeps DEFAULT_ID.
        if (ipAddress != null && !ipAddress.isEmpty()) {
            id = ipAddress;
            int suffix = ipAddress.indexOf('-');
            hostAddress = suffix < 0 ? ipAddress : ipAddress.substring(0, suffix);
            // deviceInfo gets the bare host, so getShortLabel reads "12" rather than "12-DIAL".
            deviceInfo.ipAddress = hostAddress;
        }
    }

    public DeviceType getDeviceType() {
        return DeviceType.UNKNOWN;
    }

    protected String describe() {
        return String.format("%s %s %s %s", id, serviceType, ipAddress, friendlyName);
    }

    @Override
    public String toString() {
        return describe();
    }

    /**
     * deviceInfo is not written, so the JSON form carries no app URL or client key; copyFrom
     * copies those separately. If a put throws, the partly filled object is returned after the
     * warning.
     */
    protected JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("serviceType", serviceType.name());
            json.put("ipAddress", ipAddress);
            json.put("hostAddress", hostAddress);
            json.put("friendlyName", friendlyName);
            json.put("manufacturer", manufacturer);
            json.put("modelName", modelName);
            json.put("modelNumber", modelNumber);
            json.put("serviceId", serviceId);
            json.put("deviceId", deviceId);
            json.put("ssid", ssid);
            json.put("macAddress", macAddress);
            json.put("wifiMacAddress", wifiMacAddress);
            json.put("uuid", uuid);
            json.put("castDeviceId", castDeviceId);
            json.put("deviceVersion", deviceVersion);
            json.put("isOnLocalNetwork", isOnLocalNetwork);
            json.put("hasIpv6Address", hasIpv6Address);
        } catch (Exception e) {
            Logger.w(TAG, "Could not convert device to JSON");
        }
        return json;
    }

    protected void fromJson(JSONObject json) {
        // Each missing key falls back to the field's current value, so a partial object updates
        // only the keys it has.
        id = json.optString("id", id);
        // A serviceType string that names no DeviceService constant makes valueOf throw, and the
        // fields after this line keep their old values.
        serviceType = DeviceService.valueOf(json.optString("serviceType", serviceType.name()));
        ipAddress = json.optString("ipAddress", ipAddress);
        hostAddress = json.optString("hostAddress", hostAddress);
        friendlyName = json.optString("friendlyName", friendlyName);
        manufacturer = json.optString("manufacturer", manufacturer);
        modelName = json.optString("modelName", modelName);
        modelNumber = json.optString("modelNumber", modelNumber);
        serviceId = json.optString("serviceId", serviceId);
        deviceId = json.optString("deviceId", deviceId);
        ssid = json.optString("ssid", ssid);
        macAddress = json.optString("macAddress", macAddress);
        wifiMacAddress = json.optString("wifiMacAddress", wifiMacAddress);
        uuid = json.optString("uuid", uuid);
        castDeviceId = json.optString("castDeviceId", castDeviceId);
        deviceVersion = json.optString("deviceVersion", deviceVersion);
        isOnLocalNetwork = json.optBoolean("isOnLocalNetwork", isOnLocalNetwork);
        hasIpv6Address = json.optBoolean("hasIpv6Address", hasIpv6Address);
    }

    /**
     * Only what toJson writes is copied, including any subclass overrides of toJson and fromJson.
     * deviceInfo is then rebuilt from the source's three fields, so later edits to either
     * DeviceInfo do not reach the other.
     */
    public void copyFrom(BaseDevice source) {
        fromJson(source.toJson());
        deviceInfo = new DeviceInfo();
        deviceInfo.ipAddress = source.deviceInfo.ipAddress;
        deviceInfo.appUrl = source.deviceInfo.appUrl;
        deviceInfo.clientKey = source.deviceInfo.clientKey;
    }

    public String toDebugString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n-----------------");
        builder.append("\n[ID             ] ").append(id);
        builder.append("\n[Type           ] ").append(getDeviceType());
        builder.append("\n[Service        ] ").append(serviceType);
        builder.append("\n[Name           ] ").append(friendlyName);
        builder.append("\n[Manufacturer   ] ").append(manufacturer);
        builder.append("\n[Model          ] ").append(modelName).append(" ").append(modelNumber);
        builder.append("\n[Host           ] ").append(hostAddress);
        builder.append("\n[MAC            ] ").append(macAddress);
        return builder.toString();
    }

    /**
     * Fixed-width columns for a log table; clip cuts long values so rows stay aligned, e.g. a
     * 25-character friendlyName keeps its first 20.
     */
    public String toTableRow() {
        return String.format("%-3s %-20s %-15s %-20s %-15s %-15s\n",
                deviceInfo.getShortLabel(),
                clip(friendlyName, 20), clip(serviceType.toString(), 15), clip(modelName, 20),
                clip(ipAddress, 15), clip(id, 15));
    }

    /**
     * Expects a non-null value; shorter values come back whole, and clip("abcdef", 3) gives "abc".
     */
    private static String clip(String value, int length) {
        return value.substring(0, Math.min(value.length(), length));
    }
}
