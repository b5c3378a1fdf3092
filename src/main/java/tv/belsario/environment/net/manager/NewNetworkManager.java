/*
 * Tracks the default network on API 24 and up. The active network's capabilities are read once at
 * construction, and then every callback goes through onCapabilities. That method converts the
 * capabilities into a connection type and state and hands them to the inherited readNetworkInfo
 * and onNetworkInfoChange.
 */
package tv.belsario.environment.net.manager;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import tv.belsario.environment.EnvironmentOptions;
import tv.belsario.environment.net.info.NetworkInfo;

/**
 * API 24 and up: follows the default network through ConnectivityManager's callback.
 */
@TargetApi(Build.VERSION_CODES.N)
class NewNetworkManager extends NetworkManager {

    NewNetworkManager(Application application, EnvironmentOptions environmentOptions) {
        super(application, environmentOptions);
        ConnectivityManager connectivityManager =
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the current network before the callback is registered, so the state is set from
        // construction on.
        onCapabilities(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()));
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                onCapabilities(capabilities);
            }

            @Override
            public void onLost(Network network) {
                // Loss of the default network is reported as null capabilities, which both
                // NetworkInfo converters then receive.
                onCapabilities(null);
            }
        });
    }

    private void onCapabilities(NetworkCapabilities capabilities) {
        onNetworkInfoChange(readNetworkInfo(NetworkInfo.toConnectionType(capabilities),
                NetworkInfo.toConnectionState(capabilities)));
    }
}
