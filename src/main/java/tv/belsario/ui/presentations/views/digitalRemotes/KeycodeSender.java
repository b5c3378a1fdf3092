/*
 * Forwards a key code to the bound device's remote controller; when the device or its controller
 * is null nothing is sent and the callback is never called.
 */
package tv.belsario.ui.presentations.views.digitalRemotes;

import tv.belsario.devices.instances.core.DeviceInstance;
import tv.belsario.devices.remote.RemoteKeyCode;
import tv.belsario.utils.ICommandCallback;

/**
 * Default sender to reach any device
 */
public class KeycodeSender {

	public DeviceInstance device;

	public void sendKeycode(RemoteKeyCode keycode, ICommandCallback<Boolean> callback) {
		if (null != device && null != device.remoteController) {
			device.remoteController.sendKeyCode(keycode, callback);
		}
	}
}
