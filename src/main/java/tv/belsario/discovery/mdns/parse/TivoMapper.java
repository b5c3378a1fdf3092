/*
 * Maps a TiVo mDNS service to a GenericDevice preset with TIVO type and "Tivo" as manufacturer. It
 * then overrides identifiers and the model name from the TSN and platformName TXT attributes after
 * ServiceInfoMapper.toService fills the base fields.
 */
package tv.belsario.discovery.mdns.parse;

import java.util.Map;

import tv.belsario.device.discovery.DeviceService;
import tv.belsario.devices.model.info.GenericDevice;

class TivoMapper extends ServiceInfoMapper<GenericDevice> {
    private static final String PLATFORM_NAME_KEY = "platformName";
    private static final String TSN_KEY = "TSN";

    @Override
    GenericDevice createInfo() {
        return newDevice();
    }

    @Override
    void fillFromAttributes(Map<String, byte[]> attributes, GenericDevice info) {
        if (attributes.containsKey(TSN_KEY)) {
            // The TSN value fills serviceId, hardwareId and deviceId, replacing the service-name
            // ids set earlier by fillFromServiceInfo.
            info.serviceId = info.hardwareId = info.deviceId = getAttribute(TSN_KEY, attributes);
        }
        if (attributes.containsKey(PLATFORM_NAME_KEY)) {
            info.modelName = getAttribute(PLATFORM_NAME_KEY, attributes);
        }
    }

    GenericDevice newDevice() {
        GenericDevice info = new GenericDevice();
        info.deviceType = DeviceService.TIVO;
        info.serviceType = DeviceService.TIVO.name();
        info.manufacturer = "Tivo";
        return info;
    }
}
