package tv.belsario.discovery.mdns.parse;

import android.net.nsd.NsdServiceInfo;

import tv.belsario.device.discovery.BaseDevice;

/**
 * Turns a resolved mDNS service into a device.
 */
public interface ServiceInfoParser {

    /**
     * MapperSelector returns whatever this gives as the found device.
     */
    BaseDevice toService(NsdServiceInfo serviceInfo);
}
