/*
 * Answers connectivity questions using system services obtained from the context that UtilsManager
 * provides. The transport checks read the active network's NetworkCapabilities on API 24 and
 * later, and its NetworkInfo before that. The SSID and BSSID getters first require
 * isWifiAvailable, while getIPV4Address scans network interfaces directly. When no context or
 * system manager is available, the checks return false and the Wi-Fi getters return an empty
 * string.
 */
package tv.belsario.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network state helpers
 */
public class NetworkUtils {

    private static final String LOG_TAG = NetworkUtils.class.getSimpleName();

    // ******************************************************
    //
    // Network State
    //
    // ******************************************************

    public static boolean isWifiAvailable() {
        // Stays false whenever the capabilities or the network info are missing.
        boolean wifiAvailable = false;

        // Nougat++ uses the active network capabilities, older devices the active NetworkInfo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkCapabilities capabilities = getActiveNetworkCapabilities();
            if (capabilities != null) {
                // Needs both a Wi-Fi transport and the internet capability, so a Wi-Fi network
                // without that capability counts as unavailable.
                wifiAvailable = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } else {
            NetworkInfo networkInfo = getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() &&
                    networkInfo.isConnectedOrConnecting() &&
                    networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiAvailable = true;
            }
        }

        Logger.i(LOG_TAG, "isWifiAvailable: " + wifiAvailable);

        return wifiAvailable;
    }

    /**
     * Checks if Phone is connected to either a WiFi network or an Ethernet Network (LAN)
     *
     * @return boolean True if the phone is connected to a WiFi or a LAN network else false
     */
    public static boolean isConnectedToWiFiOrLAN() {

        boolean isNetworkAvailable = false;

        // Nougat++ uses the active network capabilities, older devices the active NetworkInfo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkCapabilities capabilities = getActiveNetworkCapabilities();
            if (capabilities != null) {
                // Either transport is enough, but the internet capability is still required. For
                // example, an Ethernet network that has it gives true, and a Wi-Fi network without
                // it gives false.
                isNetworkAvailable = (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } else {
            NetworkInfo networkInfo = getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected() &&
                    networkInfo.isConnectedOrConnecting() &&
                    (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                            networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)) {
                isNetworkAvailable = true;
            }
        }

        Logger.i(LOG_TAG, "isWiFiOrLANAvailable: " + isNetworkAvailable);

        return isNetworkAvailable;
    }

    /**
     * Returns an empty string unless Wi-Fi is available. Otherwise it returns the value WifiInfo
     * reports, which may be null, or UNKNOWN in place of the placeholder given without permission.
     */
    public static String getWifiSSID() {
        String SSID = "";
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null && isWifiAvailable()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                SSID = wifiInfo.getSSID();
                // Without permission to access the SSID, it is returned as <unknown ssid>;
                // replace it with 'UNKNOWN' and log it
                if (SSID != null && SSID.equals("<unknown ssid>")) {
                    Logger.i(LOG_TAG, "Insufficient permissions to access SSID: " + SSID + " Setting to UNKNOWN" );
                    SSID = "UNKNOWN";
                }
            }
        }
        Logger.i(LOG_TAG, "SSID: " + SSID);
        return SSID;
    }

    /**
     * Follows the same rules as getWifiSSID, with UNKNOWN replacing the fixed placeholder address.
     */
    public static String getWifiBSSID() {
        String BSSID = "";
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null && isWifiAvailable()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                BSSID = wifiInfo.getBSSID();
                // Without permission to access the BSSID, it is returned as 02:00:00:00:00:00;
                // replace it with 'UNKNOWN' and log it
                if (BSSID != null && BSSID.equals("02:00:00:00:00:00")) {
                    Logger.i(LOG_TAG, "Insufficient permissions to access BSSID: " + BSSID + " Setting to UNKNOWN" );
                    BSSID = "UNKNOWN";
                }
            }
        }
        Logger.i(LOG_TAG, "BSSID: " + BSSID);
        return BSSID;
    }


    /**
     * Returns the first IPv4 address of an active eth0/wlan0 interface
     *
     * @return [String] IP Address of eth0/wlan0, or an empty string if none is found
     */
    public String getIPV4Address() {
        // Stays empty when no matching interface has an IPv4 address, or when any step throws,
        // since the catch below swallows exceptions.
        String ipv4 = "";
        try {

            Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();

            while (intfs.hasMoreElements()) {
                NetworkInterface intf = intfs.nextElement();

                // Only interfaces named eth0 or wlan0, in any letter case, are checked, in the
                // order the platform lists them, so the first one listed with an IPv4 address
                // wins.
                if (intf.getName().equalsIgnoreCase("eth0") || intf.getName().equalsIgnoreCase("wlan0")) {
                    // Skips interfaces that are down or have no addresses.
                    if (intf.isUp() && intf.getInetAddresses().hasMoreElements()) {

                        for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements(); ) {

                            InetAddress addr = addrs.nextElement();
                            // IPv6 addresses are skipped, and the first IPv4 address ends the
                            // search.
                            if (addr instanceof Inet4Address) {
                                ipv4 = addr.getHostAddress();
                                Logger.i(LOG_TAG, "IP = " + addr.getHostAddress() + "| intf=" + intf.getName());
                                return ipv4;
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
        }
        return ipv4;
    }

    /**
     * Returns the currently active NetworkInfo object
     *
     * @return the active NetworkInfo, or null if unavailable
     */
    public static NetworkInfo getActiveNetworkInfo() {
        // Returns null when no ConnectivityManager is available, and otherwise whatever
        // getActiveNetworkInfo returns.
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    // Marshmallow++
    private static NetworkCapabilities getActiveNetworkCapabilities() {
        ConnectivityManager cm = getConnectivityManager();
        if (cm != null) {
            // Reads the capabilities of the current default network, which the API 24 and later
            // branches use.
            Network network = cm.getActiveNetwork();
            return cm.getNetworkCapabilities(network);
        }
        return null;
    }

    // ******************************************************
    //
    // System managers retrieval
    //
    // ******************************************************

    private static ConnectivityManager getConnectivityManager() {
        // Returns null rather than failing when UtilsManager has no context.
        Context context = UtilsManager.getContext();
        if (context != null) {
            return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return null;
    }

    private static WifiManager getWifiManager() {
        Context context = UtilsManager.getContext();
        if (context != null) {
            // The WifiManager is fetched from the application context, not from the context
            // itself.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                return (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
            }
        }
        return null;
    }
}
