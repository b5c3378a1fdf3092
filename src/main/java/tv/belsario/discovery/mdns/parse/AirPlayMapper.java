/*
 * Maps an AirPlay mDNS service to a GenericDevice preset with AIRPLAY type and Apple as
 * manufacturer. createInfo supplies the preset object, ServiceInfoMapper.toService fills host and
 * name fields, and then this class applies the deviceid, model and osvers TXT attributes.
 */
package tv.belsario.discovery.mdns.parse;

import java.util.Map;

import tv.belsario.device.discovery.DeviceService;
import tv.belsario.devices.model.info.GenericDevice;

class AirPlayMapper extends ServiceInfoMapper<GenericDevice> {
    private static final String MODEL_KEY = "model";
    private static final String OSVERS_KEY = "osvers";
    private static final String DEVICE_ID_KEY = "deviceid";

    @Override
    GenericDevice createInfo() {
        return newDevice();
    }

    @Override
    void fillFromAttributes(Map<String, byte[]> attributes, GenericDevice info) {
        if (attributes.containsKey(DEVICE_ID_KEY)) {
            // The deviceid attribute fills serviceId, macAddress and deviceId. It is applied after
            // fillFromServiceInfo, so it replaces the service name the base class put in serviceId
            // and deviceId.
            info.serviceId = info.macAddress = info.deviceId = getAttribute(DEVICE_ID_KEY, attributes);
        }
        if (attributes.containsKey(MODEL_KEY)) {
            // A single model value fills both modelNumber and modelName.
            info.modelNumber = info.modelName = getAttribute(MODEL_KEY, attributes);
        }
        if (attributes.containsKey(OSVERS_KEY)) {
            info.osVersion = getAttribute(OSVERS_KEY, attributes);
        }
    }

    GenericDevice newDevice() {
        GenericDevice info = new GenericDevice();
        info.deviceType = DeviceService.AIRPLAY;
        info.serviceType = DeviceService.AIRPLAY.name();
        info.manufacturer = "Apple";
        return info;
    }
}
