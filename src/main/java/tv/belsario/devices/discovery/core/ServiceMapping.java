/*
 * Keeps one process-wide map from device id to the device last reported under that id. The
 * ConcurrentHashMap lets discovery threads write while others read. getDevices returns a snapshot
 * list, so it can be iterated while new devices arrive.
 */
package tv.belsario.devices.discovery.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.belsario.device.discovery.BaseDevice;
import tv.belsario.utils.Logger;

/**
 * The devices that discovery found, by id; a device found again replaces the earlier one.
 */
public class ServiceMapping {

    private static final String TAG = "ServiceMapping";

    private static final Map<String, BaseDevice> DEVICES = new ConcurrentHashMap<String, BaseDevice>();

    public static void onDeviceFound(BaseDevice device) {
        Logger.i(TAG, "Device found: " + device);
        // Two devices with the same id, e.g. both still at DEFAULT_ID, leave only the later one.
        DEVICES.put(device.id, device);
    }

    public static BaseDevice getDevice(String id) {
        return DEVICES.get(id);
    }

    public static List<BaseDevice> getDevices() {
        return new ArrayList<BaseDevice>(DEVICES.values());
    }
}
