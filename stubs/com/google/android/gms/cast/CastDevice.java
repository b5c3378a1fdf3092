// Stand-in for Play services' CastDevice (not served by Maven Central): the device's facts, carried
// in a route's extras bundle.
package com.google.android.gms.cast;

import android.os.Bundle;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * Serializable in this stub, while the Play services CastDevice is Parcelable, so here it goes
 * into a Bundle through putSerializable and getSerializable.
 */
public class CastDevice implements Serializable {

    private static final String KEY = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    private final String deviceId;
    private final InetAddress inetAddress;
    private final String friendlyName;
    private final String modelName;
    private final String deviceVersion;
    private final int servicePort;

    public CastDevice(String deviceId, InetAddress inetAddress, String friendlyName, String modelName,
                      String deviceVersion, int servicePort) {
        this.deviceId = deviceId;
        this.inetAddress = inetAddress;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.deviceVersion = deviceVersion;
        this.servicePort = servicePort;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        return extras == null ? null : (CastDevice) extras.getSerializable(KEY);
    }

    public void putInBundle(Bundle bundle) {
        bundle.putSerializable(KEY, this);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }

    public boolean isOnLocalNetwork() {
        return inetAddress.isSiteLocalAddress() || inetAddress.isLinkLocalAddress() || inetAddress.isLoopbackAddress();
    }

    public boolean hasIPv4Address() {
        return inetAddress instanceof Inet4Address;
    }

    public boolean hasIPv6Address() {
        return inetAddress instanceof Inet6Address;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public int getServicePort() {
        return servicePort;
    }

    @Override
    public String toString() {
        return String.format("\"%s\" (%s)", friendlyName, deviceId);
    }
}
