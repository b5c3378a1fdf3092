package tv.belsario.device.discovery;

/**
 * How to reach a device's services: its address, its DIAL application URL and its paired client
 * key.
 */
public class DeviceInfo {

    public String ipAddress = "";
    public String appUrl = "";
    public String clientKey = "";

    /**
     * The last part of the address (e.g. "12" for 192.168.1.12), for table rows.
     */
    public String getShortLabel() {
        // Only null is guarded. An empty address gives an empty label.
        if (ipAddress == null) {
            return "";
        }
        // An address with no '.' makes lastIndexOf return -1, so the whole address is returned.
        return ipAddress.substring(ipAddress.lastIndexOf('.') + 1);
    }

    public String toDebugString() {
        return "[IP Address     ] " + ipAddress
                + "\n[App URL        ] " + appUrl
                + "\n[Client key     ] " + (clientKey == null || clientKey.isEmpty() ? "none" : "set");
    }
}
