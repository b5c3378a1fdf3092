/*
 * One chain step: it refreshes the current info and copies each network field of the new info into
 * the updated record. It sets three change flags by comparing current with new, then passes the
 * same object on with success true. It never returns null, so it never ends the chain early.
 */
package tv.belsario.environment.net.handler.implementations;

import tv.belsario.environment.net.handler.INetworkHandler;
import tv.belsario.environment.net.info.InternalNetworkInfo;
import tv.belsario.environment.net.info.NetworkInfo;

/**
 * Compares the current network info with the new one, copies the new values into the updated
 * record and flags the groups (connectivity, IP, Wi-Fi) that differ.
 */
public class NetworkChangeHandler implements INetworkHandler {

    @Override
    public void handle(InternalNetworkInfo networkInfo, Callback callback) {
        networkInfo.refreshCurrentNetworkInfo();
        NetworkInfo current = networkInfo.getCurrentNetworkInfo();
        NetworkInfo next = networkInfo.getNewNetworkInfo();
        NetworkInfo updated = networkInfo.getUpdatedNetworkInfo();

        updated.setConnectionType(next.getConnectionType());
        updated.setConnectionState(next.getConnectionState());
        updated.setInternalIpAddress(next.getInternalIpAddress());
        updated.setExternalIpAddress(next.getExternalIpAddress());
        updated.setSsid(next.getSsid());
        updated.setBssid(next.getBssid());

        // The flags compare current against next, not against updated, which now equals next; a
        // same SSID with a new BSSID still sets wifiChanged.
        networkInfo.setConnectivityChanged(!current.connectionStateIsEqualTo(next));
        networkInfo.setIpChanged(!current.getInternalIpAddress().equals(next.getInternalIpAddress())
                || !current.getExternalIpAddress().equals(next.getExternalIpAddress()));
        networkInfo.setWifiChanged(!current.getSsid().equals(next.getSsid())
                || !current.getBssid().equals(next.getBssid()));

        callback.onCompletion(true, networkInfo);
    }
}
