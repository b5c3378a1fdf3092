/*
 * Holds one network state as a connection type, a connection state, Wi-Fi names, internal and
 * external IP addresses and a session id, all mutable through setters. Static converters turn
 * Android's NetworkInfo, NetworkCapabilities or a raw type code into this class's own int
 * constants, and the string helpers turn those constants back into names for logs. equals compares
 * everything except the session id, so two states that differ only in session compare equal.
 */
package tv.belsario.environment.net.info;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

public class NetworkInfo {

    /**
     * Connection type values; toConnectionTypeString names them and gives UNKNOWN for any other
     * int.
     */
    public static final int NONE = 0;
    public static final int CELLULAR = 1;
    public static final int WIFI = 2;
    public static final int ETHERNET = 3;

    /**
     * Connection state values; they share the numbers 0 to 2 with the types, so a type and a state
     * cannot be told apart by value alone.
     */
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;

    //**********************************************************************
    // Public Methods : Constructor
    //**********************************************************************

    public NetworkInfo() {
        // Empty strings rather than null keep equals, which calls equals on each string field,
        // from throwing on a default instance.
        this(NONE, DISCONNECTED, "", "", "", "", "");
    }

    public NetworkInfo(NetworkInfo networkInfo) {
        // Field-by-field copy including the session id; all fields are ints or immutable Strings,
        // so the copy shares no mutable state with the source.
        this(networkInfo.connectionType, networkInfo.connectionState,
                networkInfo.ssid, networkInfo.bssid,
                networkInfo.internalIpAddress, networkInfo.externalIpAddress,
                networkInfo.sessionId);
    }

    public NetworkInfo(int connectionType, int connectionState,
                       String ssid, String bssid,
                       String internalIpAddress, String externalIpAddress,
                       String sessionId) {
        this.connectionType = connectionType;
        this.connectionState = connectionState;
        this.ssid = ssid;
        this.bssid = bssid;
        this.internalIpAddress = internalIpAddress;
        this.externalIpAddress = externalIpAddress;
        this.sessionId = sessionId;
    }

    //**********************************************************************
    // Public Methods : Setters & Getters
    //**********************************************************************

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getInternalIpAddress() {
        return internalIpAddress;
    }

    public void setInternalIpAddress(String internalIpAddress) {
        this.internalIpAddress = internalIpAddress;
    }

    public String getExternalIpAddress() {
        return externalIpAddress;
    }

    public void setExternalIpAddress(String externalIpAddress) {
        this.externalIpAddress = externalIpAddress;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    //**********************************************************************
    // Public Methods
    //**********************************************************************

    public boolean isConnectedToLocalNetwork() {
        // Ethernet counts as local as well as Wi-Fi; a CONNECTING state never does.
        return (CONNECTED == getConnectionState()) &&
                (WIFI == getConnectionType() || ETHERNET == getConnectionType());
    }

    public boolean isConnectedToCellularNetwork() {
        return (CONNECTED == getConnectionState()) &&
                (CELLULAR == getConnectionType());
    }

    /**
     * Convert from the old android NetworkInfo to our NetworkInfo
     */
    public static int toConnectionType(android.net.NetworkInfo networkInfo) {
        // A null info maps to NONE, and any Android type other than Ethernet, mobile or Wi-Fi also
        // gives NONE.
        if (networkInfo == null) {
            return NONE;
        }

        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return CELLULAR;
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            default:
                return NONE;
        }
    }

    /**
     * Convert from the old android NetworkInfo to our NetworkInfo
     */
    public static int toConnectionState(android.net.NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return DISCONNECTED;
        }

        // isConnectedOrConnecting is also true when already connected, so the !isConnected test is
        // what keeps CONNECTING for the in-progress case only.
        if (!networkInfo.isConnected() && networkInfo.isConnectedOrConnecting()) {
            return CONNECTING;
        }

        if (networkInfo.isConnected()) {
            return CONNECTED;
        }

        return DISCONNECTED;
    }

    /**
     * Convert from the new android NetworkCapabilities to our NetworkInfo
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int toConnectionType(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return NONE;
        }

        // When several transports are present, this order picks Wi-Fi first, then Ethernet, then
        // cellular; a network with only some other transport, such as VPN or Bluetooth, gives
        // NONE.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return WIFI;

        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return ETHERNET;

        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return CELLULAR;

        } else {
            return NONE;
        }
    }

    /**
     * Convert from the new android NetworkCapabilities to our NetworkInfo
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int toConnectionState(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return DISCONNECTED;
        }

        // This path never gives CONNECTING: a network with the internet capability is CONNECTED
        // and any other is DISCONNECTED.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ? CONNECTED : DISCONNECTED;
    }

    public String getConnectionStateString() {
        return toConnectionStateString(connectionState);
    }

    public String getConnectionTypeString() {
        return toConnectionTypeString(connectionType);
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(object instanceof NetworkInfo)) {
            return false;
        }

        NetworkInfo other = (NetworkInfo) object;

        // A null string field on this side throws a NullPointerException; a null field only on the
        // other side just compares unequal.
        return connectionType == other.connectionType &&
                connectionState == other.connectionState &&
                ssid.equals(other.ssid) &&
                bssid.equals(other.bssid) &&
                internalIpAddress.equals(other.internalIpAddress) &&
                externalIpAddress.equals(other.externalIpAddress);
    }

    public boolean connectionStateIsEqualTo(NetworkInfo other) {
        // Compares only type and state, ignoring names and addresses; a null argument gives false.
        return other != null &&
                connectionType == other.connectionType &&
                connectionState == other.connectionState;
    }

    @Override
    public String toString() {
        // Unlike equals, the text includes the session id; a field set to null prints as null.
        return String.format("[type=%s, state=%s, ssid=%s, bssid=%s, in_ip=%s, ex_ip=%s, sid=%s]",
                getConnectionTypeString(), getConnectionStateString(),
                ssid, bssid, internalIpAddress, externalIpAddress, sessionId);
    }

    //******************************************************************************************
    //
    // Private Members
    //
    //******************************************************************************************

    private int connectionType;
    private int connectionState;

    private String ssid;
    private String bssid;

    private String internalIpAddress;
    private String externalIpAddress;

    /**
     * Not part of equals; NetworkManager gives it a fresh random UUID each time it dispatches a
     * change.
     */
    private String sessionId;

    //**********************************************************************
    // Internal
    //**********************************************************************

    public static int toConnectionType(int connectionType) {
        // Takes a raw type code, not this class's constants: 0 becomes CELLULAR even though NONE
        // is 0, 1 becomes WIFI and 3 becomes ETHERNET, while every other code, including 2,
        // becomes NONE. Passing an already converted value remaps it, e.g. WIFI (2) turns into
        // NONE.
        switch (connectionType) {
            case 0:
                return CELLULAR;
            case 1:
                return WIFI;
            case 3:
                return ETHERNET;
            default:
                return NONE;
        }
    }

    public static String toConnectionTypeString(int connectionType) {
        switch (connectionType) {
            case NONE:
                return "NONE";
            case CELLULAR:
                return "CELLULAR";
            case WIFI:
                return "WIFI";
            case ETHERNET:
                return "ETHERNET";
            default:
                return "UNKNOWN";
        }
    }

    public static String toConnectionStateString(int connectionState) {
        // Any value outside 0 to 2 names as UNKNOWN, so 3, which is ETHERNET as a type, gives
        // UNKNOWN here.
        switch (connectionState) {
            case DISCONNECTED:
                return "DISCONNECTED";
            case CONNECTING:
                return "CONNECTING";
            case CONNECTED:
                return "CONNECTED";
            default:
                return "UNKNOWN";
        }
    }
}
