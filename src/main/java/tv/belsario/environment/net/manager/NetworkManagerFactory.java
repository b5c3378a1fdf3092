/*
 * Picks the network manager implementation by Android version: API level N and above get
 * NewNetworkManager, earlier levels LegacyNetworkManager.
 */
package tv.belsario.environment.net.manager;

import android.app.Application;
import android.os.Build;

import tv.belsario.environment.EnvironmentOptions;

public class NetworkManagerFactory {

    public static INetworkManager create(Application application, EnvironmentOptions environmentOptions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new NewNetworkManager(application, environmentOptions);

        } else {
            return new LegacyNetworkManager(application, environmentOptions);
        }
    }

}
