/*
 * Tests the network managers against Robolectric's connectivity and Wi-Fi shadows. The
 * factory-built manager is driven by calling its registered ConnectivityManager.NetworkCallback by
 * hand, and each change it reports reaches the callbacks added with addNetworkChangeCallback,
 * which this class records in dispatched. LegacyNetworkManager is driven by a connectivity
 * broadcast instead, and getDefaultNetworkId is checked against NetworkInfo values and the
 * config's external address.
 */
package tv.belsario.environment.net.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import tv.belsario.config.api.ConfigManager;
import tv.belsario.environment.EnvironmentOptions;
import tv.belsario.environment.net.info.NetworkInfo;
import tv.belsario.utils.UtilsManager;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private Application application;
    private ConnectivityManager connectivity;
    /**
     * A copy-on-write list, so the test's reads never race with adds from a callback on whatever
     * thread it runs.
     */
    private final List<NetworkInfo> dispatched = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        UtilsManager.setContext(application);
        connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setConfigResponse(null);
    }

    /**
     * Replaces the connection info the WifiManager shadow returns, so the next capability change
     * reads this SSID and BSSID; a null BSSID is allowed.
     */
    private void setWifi(String ssid, String bssid) {
        WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Capabilities of a Wi-Fi network with internet access, passed both to the shadow and to the
     * callback.
     */
    private NetworkCapabilities wifiCapabilities() {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return capabilities;
    }

    /**
     * Builds a manager through the factory and records every NetworkInfo it dispatches.
     */
    private INetworkManager createAndListen() {
        INetworkManager manager = NetworkManagerFactory.create(application, new EnvironmentOptions());
        manager.addNetworkChangeCallback(dispatched::add);
        return manager;
    }

    @Test
    public void wifiArrivingIsDispatchedOnceWithANewSession() {
        INetworkManager manager = createAndListen();
        // In this setup the factory returns NewNetworkManager, which registers the network
        // callback the test then takes from the shadow.
        assertTrue(manager instanceof NewNetworkManager);
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        Network network = connectivity.getActiveNetwork();

        // onLost first puts the manager into a disconnected state, so the next capability change
        // is a real transition; the Wi-Fi-on count and session id are saved for comparison
        // afterwards.
        callback.onLost(network);
        assertFalse(manager.isConnectedToLocalNetwork());
        int wifiOnBefore = manager.getWifiOnCount();
        String sessionBefore = manager.getNetworkInfo().getSessionId();

        NetworkCapabilities wifi = wifiCapabilities();
        shadowOf(connectivity).setNetworkCapabilities(network, wifi);
        setWifi("home", "aa:bb:cc:dd:ee:ff");
        // Clearing here drops what onLost dispatched, so only the Wi-Fi arrival is counted.
        dispatched.clear();
        callback.onCapabilitiesChanged(network, wifi);

        assertEquals(1, dispatched.size());
        NetworkInfo info = dispatched.get(0);
        assertEquals(NetworkInfo.WIFI, info.getConnectionType());
        assertEquals(NetworkInfo.CONNECTED, info.getConnectionState());
        assertEquals("aa:bb:cc:dd:ee:ff", info.getBssid());
        // Arriving on Wi-Fi starts a new session id and adds one to the Wi-Fi-on count.
        assertNotEquals(sessionBefore, info.getSessionId());
        assertEquals(wifiOnBefore + 1, manager.getWifiOnCount());
        assertTrue(manager.isConnectedToLocalNetwork());
        assertFalse(manager.isConnectedToCellularNetwork());

        // Repeating the same capabilities with the same access point dispatches nothing.
        callback.onCapabilitiesChanged(network, wifi);
        assertEquals(1, dispatched.size());

        // another access point of the same network is a Wi-Fi change alone
        setWifi("home", "11:22:33:44:55:66");
        callback.onCapabilitiesChanged(network, wifi);
        assertEquals(2, dispatched.size());
        assertEquals("11:22:33:44:55:66", dispatched.get(1).getBssid());
        // The new BSSID is dispatched and also counts as another Wi-Fi-on.
        assertEquals(wifiOnBefore + 2, manager.getWifiOnCount());
    }

    @Test
    public void callbacksThatRemoveThemselvesAllHearTheChange() {
        INetworkManager manager = createAndListen();
        List<NetworkInfo> heard = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each callback removes itself while it is being notified, and all five must still
            // hear the change, so removal during dispatch must not skip the rest.
            manager.addNetworkChangeCallback(new INetworkManager.NetworkChangeCallback() {
                @Override
                public void onNetworkInfoChange(NetworkInfo info) {
                    heard.add(info);
                    manager.removeNetworkChangeCallback(this);
                }
            });
        }
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onLost(connectivity.getActiveNetwork());

        assertEquals(5, heard.size());
    }

    @Test
    public void wifiWithoutBssidStillLetsTheNextChangeThrough() {
        INetworkManager manager = createAndListen();
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        Network network = connectivity.getActiveNetwork();
        callback.onLost(network);
        NetworkCapabilities wifi = wifiCapabilities();
        shadowOf(connectivity).setNetworkCapabilities(network, wifi);

        // The first change has no BSSID; the second, which has one, must still be dispatched once
        // and stored.
        setWifi("home", null);
        callback.onCapabilitiesChanged(network, wifi);
        setWifi("home", "aa:bb:cc:dd:ee:ff");
        dispatched.clear();
        callback.onCapabilitiesChanged(network, wifi);

        assertEquals(1, dispatched.size());
        assertEquals("aa:bb:cc:dd:ee:ff", manager.getNetworkInfo().getBssid());
    }

    @Test
    public void defaultNetworkIdPrefersBssidThenSsidWithAddressThenAddress() throws Exception {
        NetworkManager manager = (NetworkManager) NetworkManagerFactory.create(application, new EnvironmentOptions());
        // With an empty BSSID the id is the SSID, a colon and the sixth constructor argument.
        manager.setNetworkInfo(new NetworkInfo(NetworkInfo.WIFI, NetworkInfo.CONNECTED, "home", "", "10.0.0.2", "203.0.113.1", "s"));
        assertEquals("home:203.0.113.1", manager.getDefaultNetworkId());

        // Once the config has an external address, it replaces that argument in the id.
        ConfigManager.getInstance().setConfigResponse(new JSONObject("{\"data\":{\"items\":[{\"externalIpAddress\":\"198.51.100.7\"}]}}"));
        assertEquals("home:198.51.100.7", manager.getDefaultNetworkId());

        // A non-empty BSSID is used alone.
        manager.setNetworkInfo(new NetworkInfo(NetworkInfo.WIFI, NetworkInfo.CONNECTED, "home", "aa:bb", "", "", "s"));
        assertEquals("aa:bb", manager.getDefaultNetworkId());

        // Ethernet with no SSID falls back to the config's external address alone, and with no
        // config the id is "UNKNOWN".
        manager.setNetworkInfo(new NetworkInfo(NetworkInfo.ETHERNET, NetworkInfo.CONNECTED, "", "", "", "", "s"));
        assertEquals("198.51.100.7", manager.getDefaultNetworkId());

        ConfigManager.getInstance().setConfigResponse(null);
        assertEquals("UNKNOWN", manager.getDefaultNetworkId());
    }

    @Test
    public void legacyManagerFollowsTheConnectivityBroadcast() {
        // No active network at construction gives connection type NONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LegacyNetworkManager manager = new LegacyNetworkManager(application, new EnvironmentOptions());
        manager.addNetworkChangeCallback(dispatched::add);
        assertEquals(NetworkInfo.NONE, manager.getNetworkInfo().getConnectionType());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // Robolectric delivers the broadcast on the main looper, so idling it runs the receiver
        // before the checks; the mobile connection then dispatches once and counts as cellular.
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, dispatched.size());
        assertTrue(manager.isConnectedToCellularNetwork());
    }
}
