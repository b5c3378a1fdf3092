/*
 * Picks an mDNS mapper by testing whether the resolved service type contains the AirPlay, TiVo or
 * VizioCast search target, in that order, and lets it build the device. A null type or one that
 * matches none of them gives null instead of a device.
 */
package tv.belsario.discovery.mdns.parse;

import android.net.nsd.NsdServiceInfo;

import tv.belsario.device.discovery.BaseDevice;
import tv.belsario.device.discovery.DeviceService;

/**
 * Picks the mapper for a resolved service by its type; other types give null.
 */
public class MapperSelector {

    public static BaseDevice toDevice(NsdServiceInfo serviceInfo) {
        ServiceInfoParser parser = select(serviceInfo.getServiceType());
        return parser != null ? parser.toService(serviceInfo) : null;
    }

    private static ServiceInfoParser select(String serviceType) {
        // contains, not equals, so text around the type, such as leading or trailing dots, does
        // not stop a match.
        if (serviceType == null) {
            return null;
        } else if (serviceType.contains(DeviceService.AIRPLAY.searchTarget)) {
            return new AirPlayMapper();
        } else if (serviceType.contains(DeviceService.TIVO.searchTarget)) {
            return new TivoMapper();
        } else if (serviceType.contains(DeviceService.VIZIOCAST.searchTarget)) {
            return new VizioMapper();
        }
        return null;
    }
}
