package tv.belsario.devices.model.info;

import tv.belsario.device.discovery.BaseDevice;
import tv.belsario.device.discovery.DeviceService;
import tv.belsario.device.type.DeviceType;

/**
 * A device found by an mDNS mapper; its device type follows the service it was found by.
 */
public class GenericDevice extends BaseDevice {

    /**
     * This field, not the inherited serviceType, decides getDeviceType. The String serviceType
     * below hides the base field, which describe and toJson still read.
     */
    public DeviceService deviceType = DeviceService.UNKNOWN;
    /**
     * The name of the service it was found by, as the mappers set it.
     */
    public String serviceType = "";
    public String hardwareId = "";
    public String osVersion = "";

    @Override
    public DeviceType getDeviceType() {
        // Every other service, TIVO included, gives UNKNOWN.
        switch (deviceType) {
            case AIRPLAY:
                return DeviceType.APPLETV;
            case VIZIOCAST:
                return DeviceType.VIZIO_SMARTCAST;
            default:
                return DeviceType.UNKNOWN;
        }
    }
}
