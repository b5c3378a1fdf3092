/*
 * Base for the mDNS mappers. toService gets a preset device from the subclass's createInfo, fills
 * address and name fields from NsdServiceInfo on API 16+, and then applies TXT attributes through
 * the subclass's fillFromAttributes on API 21+. Attributes are applied last, so any field they set
 * overrides the name-based values.
 */
package tv.belsario.discovery.mdns.parse;

import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import tv.belsario.device.discovery.BaseDevice;

abstract class ServiceInfoMapper<T extends BaseDevice> implements ServiceInfoParser {

    /**
     * A missing key or a null value makes new String throw, so the result is "UNKNOWN" instead of
     * an exception. Callers check containsKey first.
     */
    protected String getAttribute(String key, Map<String, byte[]> attributes) {
        try {
            return new String(attributes.get(key), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }

    abstract T createInfo();

    @Override
    public T toService(NsdServiceInfo serviceInfo) {
        T info = createInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fillFromServiceInfo(info, serviceInfo);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getAttributes is read only on Lollipop and later; on older versions the device keeps
            // just the service-info fields.
            Map<String, byte[]> attributes = serviceInfo.getAttributes();
            if (attributes != null) {
                fillFromAttributes(attributes, info);
            }
        }
        return info;
    }

    abstract void fillFromAttributes(Map<String, byte[]> attributes, T info);

    protected void fillFromServiceInfo(BaseDevice info, NsdServiceInfo serviceInfo) {
        // Expects resolved info with a host set; getHost() is dereferenced directly.
        info.ipAddress = serviceInfo.getHost().getHostAddress();
        info.refresh();
        info.serviceId = serviceInfo.getServiceName();
        info.friendlyName = serviceInfo.getServiceName();
        // The service name stands in for serviceId and deviceId until a subclass's attributes
        // supply real identifiers.
        info.deviceId = serviceInfo.getServiceName(); //use friendly name as deviceId
    }
}
