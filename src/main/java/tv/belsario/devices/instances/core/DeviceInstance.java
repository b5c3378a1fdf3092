package tv.belsario.devices.instances.core;

import tv.belsario.device.discovery.BaseDevice;
import tv.belsario.device.type.DeviceType;
import tv.belsario.devices.remote.EcpRemoteController;
import tv.belsario.devices.remote.RemoteController;

/**
 * A device the app works with, of a known type; a Roku gets an ECP remote controller, other types
 * have none.
 */
public class DeviceInstance {

    public final BaseDevice device;
    public final RemoteController remoteController;
    private final DeviceType deviceType;

    public DeviceInstance(BaseDevice device, DeviceType deviceType) {
        this.device = device;
        this.deviceType = deviceType;
        // The controller keeps the host address as it is now, so a later refresh() does not reach
        // it. Non-Roku types get null, so callers must check.
        this.remoteController = deviceType == DeviceType.ROKU ? new EcpRemoteController(device.hostAddress) : null;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }
}
