/*
 * Drives NetworkUtils through Robolectric shadows of ConnectivityManager and WifiManager. The
 * active network's transport decides whether Wi-Fi or LAN counts as connected, and the Wi-Fi
 * connection info supplies the SSID and BSSID that NetworkUtils reports.
 */
package tv.belsario.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        UtilsManager.setContext(context);
        // Kept so each step can swap the capabilities of the same active network.
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Builds capabilities for one transport, marked as having internet access.
     */
    static NetworkCapabilities capabilities(int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return capabilities;
    }

    private void setWifi(String ssid, String bssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        // Changes the connection info that WifiManager returns, without touching the active
        // network.
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void wifiAndLanFollowTheActiveNetwork() {
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities(NetworkCapabilities.TRANSPORT_WIFI));
        setWifi("home", "aa:bb:cc:dd:ee:ff");
        assertTrue(NetworkUtils.isWifiAvailable());
        assertTrue(NetworkUtils.isConnectedToWiFiOrLAN());
        assertEquals("aa:bb:cc:dd:ee:ff", NetworkUtils.getWifiBSSID());
        // The SSID comes back wrapped in double quotes.
        assertEquals("\"home\"", NetworkUtils.getWifiSSID());

        setWifi("home", "02:00:00:00:00:00");
        // This BSSID value is reported as UNKNOWN rather than passed through.
        assertEquals("UNKNOWN", NetworkUtils.getWifiBSSID());

        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities(NetworkCapabilities.TRANSPORT_ETHERNET));
        assertFalse(NetworkUtils.isWifiAvailable());
        // Ethernet is not Wi-Fi but still counts as LAN, and the SSID is then empty even though
        // Wi-Fi info is still set.
        assertTrue(NetworkUtils.isConnectedToWiFiOrLAN());
        assertEquals("", NetworkUtils.getWifiSSID());

        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities(NetworkCapabilities.TRANSPORT_CELLULAR));
        // A cellular network counts as neither Wi-Fi nor LAN.
        assertFalse(NetworkUtils.isConnectedToWiFiOrLAN());
    }
}
