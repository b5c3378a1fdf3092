/*
 * The network watcher's contract: callers read the latest NetworkInfo and connection state
 * directly, or register a NetworkChangeCallback that gets the new NetworkInfo on each change until
 * it is removed.
 */
package tv.belsario.environment.net.manager;

import tv.belsario.environment.net.info.NetworkInfo;

/**
 * Follows the phone's network and tells registered callbacks about every change.
 */
public interface INetworkManager {

    interface NetworkChangeCallback {
        void onNetworkInfoChange(NetworkInfo networkInfo);
    }

    NetworkInfo getNetworkInfo();

    String getDefaultNetworkId();

    int getWifiOnCount();

    boolean isConnectedToLocalNetwork();

    boolean isConnectedToCellularNetwork();

    void addNetworkChangeCallback(NetworkChangeCallback networkCallback);

    void removeNetworkChangeCallback(NetworkChangeCallback networkCallback);
}
