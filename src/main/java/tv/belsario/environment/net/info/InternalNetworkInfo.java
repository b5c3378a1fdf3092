/*
 * Carries one network change through the handler chain: a transaction number, a snapshot of the
 * manager's info, the proposed new info, and an updatedNetworkInfo that starts as a default
 * instance. NetworkManager.updateNetworkInfo copies from updatedNetworkInfo only the groups whose
 * flag is set (type and state, both IP addresses, SSID and BSSID), so a change left with all three
 * flags false applies nothing and is logged as skipped.
 */
package tv.belsario.environment.net.info;

import tv.belsario.environment.net.manager.INetworkManager;

public class InternalNetworkInfo {

    private final int transactionId;

    private NetworkInfo currentNetworkInfo;
    private final NetworkInfo newNetworkInfo;
    private final NetworkInfo updatedNetworkInfo;

    private boolean isConnectivityChanged;
    private boolean isIpChanged;
    private boolean isWifiChanged;

    private final INetworkManager networkManager;

    public InternalNetworkInfo(int transactionId, NetworkInfo currentNetworkInfo,
                               NetworkInfo newNetworkInfo, INetworkManager networkManager) {
        this.transactionId = transactionId;
        this.currentNetworkInfo = currentNetworkInfo;
        this.newNetworkInfo = newNetworkInfo;
        this.updatedNetworkInfo = new NetworkInfo();
        this.networkManager = networkManager;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setConnectivityChanged(boolean connectivityChanged) {
        isConnectivityChanged = connectivityChanged;
    }

    public boolean isConnectivityChanged() {
        return isConnectivityChanged;
    }

    public void setIpChanged(boolean ipChanged) {
        isIpChanged = ipChanged;
    }

    public boolean isIpChanged() {
        return isIpChanged;
    }

    public void setWifiChanged(boolean wifiChanged) {
        isWifiChanged = wifiChanged;
    }

    public boolean isWifiChanged() {
        return isWifiChanged;
    }

    public NetworkInfo getCurrentNetworkInfo() {
        return currentNetworkInfo;
    }

    public NetworkInfo getNewNetworkInfo() {
        return newNetworkInfo;
    }

    public NetworkInfo getUpdatedNetworkInfo() {
        return updatedNetworkInfo;
    }

    /**
     * Replaces the snapshot with a copy of the manager's present info, so later edits to the
     * manager's object do not show through here.
     */
    public void refreshCurrentNetworkInfo() {
        currentNetworkInfo = new NetworkInfo(networkManager.getNetworkInfo());
    }
}
