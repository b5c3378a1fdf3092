/*
 * Represents a Samsung TV found over the MSF service. On top of the BaseDevice fields it holds an
 * sid, taken from the unique SSDP key, and a service URL. Both extra fields go through JSON under
 * "sid" and "serviceURL", through copyFrom, and into the debug and table output. getDeviceType
 * picks the Smart or Tizen type from the model number, and getServiceHost turns the service URL
 * into a host string.
 */
package tv.belsario.device.discovery;

import java.util.Locale;

import org.json.JSONObject;

import tv.belsario.device.type.DeviceType;
import tv.belsario.utils.Logger;

public class SamsungMsfDevice extends BaseDevice {
    public static final String TAG = "SamsungMsfDevice";

    private static final String URL_KEY = "serviceURL";
    private static final String SID_KEY = "sid";

    public String sid;

    public String serviceUrl;

    public SamsungMsfDevice() {
        // DEFAULT_ID fills the id, sid and service URL, and the IP starts as null.
        this(DEFAULT_ID, null, DEFAULT_ID);
    }
    public SamsungMsfDevice(String uniqueSsdpKeyIn, String ipAddrIn, String serviceUrlIn)
    {
        super();
        // id and sid both take the unique SSDP key, so they start out equal.
        id = uniqueSsdpKeyIn;
        this.serviceType = DeviceService.SAMSUNG_MSF;
        this.ipAddress = ipAddrIn;
        this.hostAddress = this.ipAddress;
        this.sid = uniqueSsdpKeyIn;
        this.serviceUrl = serviceUrlIn;
    }
    public SamsungMsfDevice(SamsungMsfDevice source)
    {
        super();
        // The copy takes over the base fields through super.copyFrom, then sid and serviceUrl.
        this.copyFrom(source);
    }
    @Override
    protected String describe() {
        return String.format("%s %s %s", super.describe(), this.sid, this.serviceUrl);
    }
    @Override
    protected void fromJson(JSONObject json){
        super.fromJson(json);
        try {
            // org.json getString throws when a key is missing. If "sid" is read but "serviceURL"
            // is not, the new sid is kept and serviceUrl keeps its previous value.
            this.sid = json.getString(SID_KEY);
            this.serviceUrl = json.getString(URL_KEY);
        } catch (Exception e) {
            Logger.w(TAG, "Could not convert JSON to SSDPInstance");
        }
    }
    public void copyFrom(SamsungMsfDevice source)
    {
        super.copyFrom(source);

        sid = source.sid;
        serviceUrl = source.serviceUrl;
    }
    @Override
    protected JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put(SID_KEY, this.sid);
            json.put(URL_KEY, this.serviceUrl);
        } catch (Exception e) {
            Logger.w(TAG, "Could not convert SSDPInstance to JSON");
        }
        return json;
    }
    @Override
    public DeviceType getDeviceType() {
        Logger.v(TAG, "Modelnumber = " + modelNumber);
        // A model number starting with "14", or with "linux" in any case, gives SAMSUNGTV_SMART.
        // Anything else, including an empty string, gives SAMSUNGTV_TIZEN.
        if (modelNumber.startsWith("14") || modelNumber.toLowerCase(Locale.ROOT).startsWith("linux")) {
            return DeviceType.SAMSUNGTV_SMART;
        } else {
            return DeviceType.SAMSUNGTV_TIZEN;
        }
    }
    public boolean matchesDevice(SamsungMsfDevice device) {
        // All four must agree. The service type is compared by identity, while id, URL and IP are
        // compared ignoring case.
        boolean match = (this.serviceType == device.serviceType) &&
                this.id.equalsIgnoreCase(device.id) &&
                this.serviceUrl.equalsIgnoreCase(device.serviceUrl) &&
                this.ipAddress.equalsIgnoreCase(device.ipAddress);

        return match;
    }
    @Override
    public String toDebugString() {
        String debugString = super.toDebugString();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(debugString);
        stringBuilder.append("\n[SID            ] ").append(sid);
        stringBuilder.append("\n[IP             ] ").append(ipAddress);
        stringBuilder.append("\n[URL            ] ").append(serviceUrl);
        stringBuilder.append("\n-----------------");

        return stringBuilder.toString();
    }

    public String getServiceHost() {
        Logger.d(TAG, "service URL = " + this.serviceUrl);
        String serviceHost = "";
        if (this.serviceUrl != null) {
            serviceHost = serviceUrl.replace("http://", "");

            // Remove trailing '/'
            if (serviceHost.endsWith("/")) {
                // Only one trailing slash is removed.
                serviceHost = serviceHost.substring(0, serviceHost.length() - 1);
            }

            Logger.d(TAG, "service URL without scheme = " + serviceHost);
        }
        return serviceHost ;
    }

    @Override
    public String toTableRow() {
        // Each column is cut to its printed width so the rows line up, except the service URL in
        // the last column, which is printed whole.
        return String.format("%-3s %-20s %-15s %-20s %-20s %-15s %-15s %-15s %-15s %-15s %-15s\n",
                deviceInfo.getShortLabel(),
                friendlyName.substring(0, Math.min(friendlyName.length(), 20)),
                serviceType.toString().substring(0, Math.min(serviceType.toString().length(), 15)),
                uuid.substring(0, Math.min(uuid.length(), 20)),
                modelName.substring(0, Math.min(modelName.length(), 20)),
                modelNumber.substring(0, Math.min(modelNumber.length(), 15)),
                ipAddress.substring(0, Math.min(ipAddress.length(), 15)),
                macAddress.substring(0, Math.min(macAddress.length(), 15)),
                hostAddress.substring(0, Math.min(hostAddress.length(), 15)),
                id.substring(0, Math.min(id.length(), 15)),
                serviceUrl);
    }
}
