/*
 * Reads the active network from ConnectivityManager once when built and again on each
 * CONNECTIVITY_ACTION broadcast. Each read is converted to a connection type and state and handed
 * to NetworkManager's onNetworkInfoChange through readNetworkInfo.
 */
package tv.belsario.environment.net.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import tv.belsario.environment.EnvironmentOptions;
import tv.belsario.environment.net.info.NetworkInfo;

/**
 * Before API 24: follows the active network through the connectivity broadcast.
 */
class LegacyNetworkManager extends NetworkManager {

    private final ConnectivityManager connectivityManager;

    LegacyNetworkManager(Application application, EnvironmentOptions environmentOptions) {
        super(application, environmentOptions);
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first read runs before the receiver is registered, so the manager has a state before
        // any broadcast arrives.
        onConnectivityChange();
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectivityChange();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void onConnectivityChange() {
        // getActiveNetworkInfo returns null when no network is active, and both conversions
        // receive that null as it is.
        android.net.NetworkInfo active = connectivityManager.getActiveNetworkInfo();
        onNetworkInfoChange(readNetworkInfo(NetworkInfo.toConnectionType(active), NetworkInfo.toConnectionState(active)));
    }
}
