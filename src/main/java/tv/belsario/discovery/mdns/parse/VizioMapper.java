/*
 * Maps a Vizio mDNS service to a GenericDevice preset with VIZIOCAST type and "Vizio" as
 * manufacturer. It tags the IP address with a suffix after the base service-info fill. It also
 * takes its identifier, MAC address, hardware id, model and OS version from the cid, eth, wifi,
 * mdl and mver TXT attributes.
 */
package tv.belsario.discovery.mdns.parse;

import android.net.nsd.NsdServiceInfo;

import java.util.Map;

import tv.belsario.device.discovery.BaseDevice;
import tv.belsario.device.discovery.DeviceService;
import tv.belsario.devices.model.info.GenericDevice;

class VizioMapper extends ServiceInfoMapper<GenericDevice> {
    private static final String WIFI_KEY = "wifi";
    private static final String ETH_KEY = "eth";
    private static final String MVER_KEY = "mver";
    private static final String MDL_KEY = "mdl";
    private static final String CID_KEY = "cid";

    @Override
    GenericDevice createInfo() {
        return newDevice();
    }

    @Override
    void fillFromAttributes(Map<String, byte[]> attributes, GenericDevice info) {
        if (attributes.containsKey(CID_KEY)) {
            // The value is prefixed, so cid "123" becomes serviceId and deviceId "mdns:123",
            // replacing the service name set earlier.
            info.serviceId = info.deviceId = "mdns:" + getAttribute(CID_KEY, attributes);
        }

        if (attributes.containsKey(ETH_KEY)) {
            // The Ethernet value becomes macAddress, while the Wi-Fi value below goes to
            // hardwareId instead.
            info.macAddress = getAttribute(ETH_KEY, attributes);
        }

        if (attributes.containsKey(WIFI_KEY)) {
            info.hardwareId = getAttribute(WIFI_KEY, attributes);
        }

        if (attributes.containsKey(MDL_KEY)) {
            info.modelName = getAttribute(MDL_KEY, attributes);
        }

        if (attributes.containsKey(MVER_KEY)) {
            info.osVersion = getAttribute(MVER_KEY, attributes);
        }
    }

    @Override
    protected void fillFromServiceInfo(BaseDevice info, NsdServiceInfo serviceInfo) {
        super.fillFromServiceInfo(info, serviceInfo);
        // The suffix turns a host address A into "A-VIZIO_SMARTCAST". refresh() is called again
        // because ipAddress changed after the base class's own refresh.
        info.ipAddress = info.ipAddress + "-VIZIO_SMARTCAST";
        info.refresh();
    }

    GenericDevice newDevice() {
        GenericDevice info = new GenericDevice();
        info.deviceType = DeviceService.VIZIOCAST;
        info.serviceType = DeviceService.VIZIOCAST.name();
        info.manufacturer = "Vizio";
        return info;
    }
}
