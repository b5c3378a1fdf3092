package tv.belsario.devices.remote;

import tv.belsario.utils.ICommandCallback;

/**
 * Sends remote keys to a device.
 */
public interface RemoteController {

    /**
     * The callback gets true once the device accepted the key, and a failure otherwise.
     */
    void sendKeyCode(RemoteKeyCode keyCode, ICommandCallback<Boolean> callback);
}
