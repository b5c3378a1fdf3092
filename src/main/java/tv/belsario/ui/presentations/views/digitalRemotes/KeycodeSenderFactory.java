/*
 * Builds a sender bound to the given device, returning null for a null device and wrapping it in a
 * Roku-specific sender when the device type is ROKU.
 */
package tv.belsario.ui.presentations.views.digitalRemotes;

import tv.belsario.devices.instances.core.DeviceInstance;

/**
 * Enables creation of custom senders based on device (if required)
 */
public class KeycodeSenderFactory {

		public static KeycodeSender create(DeviceInstance device) {
			if (null == device) {
				return null;
			}
			KeycodeSender sender = new KeycodeSender();
			sender.device = device;
			switch (device.getDeviceType()) {
				case ROKU: {
						// The Roku sender ignores its own device field and sends each key through
						// the plain sender bound above.
						RokuKeycodeSender rokuSender = new RokuKeycodeSender();
						rokuSender.sender = sender;
						return rokuSender;
					}
			}
			return sender;
		}
	}
