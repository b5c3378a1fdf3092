/*
 * Keeps the device's current network state, runs each reported change through an optional handler
 * chain, and tells registered callbacks when the state changes. A change enters through
 * onNetworkInfoChange, which numbers it, snapshots the current state into an InternalNetworkInfo
 * and passes it to the chain; when the chain completes with a non-null result,
 * applyNetworkInfoUpdate merges the flagged groups into a copy of the stored state, stores it,
 * gives it a new session id and dispatches it. The stored state and the callback set are guarded
 * by this object's monitor, while merge-and-dispatch is serialized by a separate lock.
 */
package tv.belsario.environment.net.manager;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import tv.belsario.config.api.ConfigManager;
import tv.belsario.environment.EnvironmentOptions;
import tv.belsario.environment.net.handler.INetworkHandler;
import tv.belsario.environment.net.handler.factory.NetworkHandlerFactory;
import tv.belsario.environment.net.info.InternalNetworkInfo;
import tv.belsario.environment.net.info.NetworkInfo;
import tv.belsario.utils.Logger;
import tv.belsario.utils.NetworkUtils;

/**
 * Network Manager
 *
 *       <p>Manager Class for network information</p>
 */
abstract class NetworkManager implements INetworkManager {

    // ******************************************************************
    // Member Variables
    // ******************************************************************

    protected final String LOG_TAG = getClass().getSimpleName();

    /**
     * Held across merge and dispatch so concurrent completions apply and dispatch one at a time,
     * and each dispatch reports the state its own update produced.
     */
    private final Object updateNetworkInfoLock = new Object();

    /**
     * ArraySet is not thread-safe by itself; every read or write here happens under this object's
     * monitor, and dispatch iterates a copy.
     */
    final Set<NetworkChangeCallback> networkCallbacks;

    private Application application;
    private NetworkInfo networkInfo;
    /**
     * Numbers transactions from 1 upward through incrementAndGet and is never reset.
     */
    private final AtomicInteger transactionId;
    /**
     * Counts updates whose Wi-Fi names changed while the resulting state was connected to a local
     * network, which includes Ethernet; setWifiOnCount overwrites it.
     */
    private final AtomicInteger wifiOnCount;

    private INetworkHandler networkHandler;

    // ******************************************************************
    // Network Manager Constructor
    // ******************************************************************

    NetworkManager(Application application, EnvironmentOptions environmentOptions) {
        this.application = application;
        this.networkCallbacks = new ArraySet<>();
        this.networkInfo = new NetworkInfo();
        this.transactionId = new AtomicInteger();
        this.wifiOnCount = new AtomicInteger();
        // When this is null, onNetworkInfoChange applies the change directly without a handler.
        this.networkHandler = NetworkHandlerFactory.create(environmentOptions.getNetworkHandlerChain());
    }

    /**
     * Retrieve Network information
     *
     * @return NetworkInfo
     */
    @Override
    synchronized public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    synchronized public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    @Override
    public String getDefaultNetworkId() {
        // Read once, so all checks below work on the same object even if an update replaces the
        // stored one meanwhile.
        NetworkInfo networkInfo = getNetworkInfo();


        String serverIP;

        try {
            // Any exception, not only an unavailable config, falls back; a null from config counts
            // as empty in the checks below.
            ConfigManager configManager = ConfigManager.getInstance();
            serverIP = configManager.getExternalIPV4Address();
        } catch (Exception ex) {
            // Default to external from netinfo if config isn't available
            serverIP = networkInfo.getExternalIpAddress();
        }

        // Pick the first available value of:
        // - bssid
        // - ssid:external_ip
        // - external_ip

        if (!TextUtils.isEmpty(networkInfo.getBssid())) {
            return networkInfo.getBssid();
        } else if (!TextUtils.isEmpty(networkInfo.getSsid()) &&
                !TextUtils.isEmpty(serverIP)) {
            return String.format("%s:%s", networkInfo.getSsid(), serverIP);
        } else if (!TextUtils.isEmpty(serverIP)) {
            return serverIP;
        } else {
            return "UNKNOWN";
        }
    }

    void setWifiOnCount(int wifiOnCount) {
        this.wifiOnCount.set(wifiOnCount);
    }

    @Override
    public int getWifiOnCount() {
        return this.wifiOnCount.get();
    }

    @Override
    public boolean isConnectedToLocalNetwork() {
        return getNetworkInfo().isConnectedToLocalNetwork();
    }

    @Override
    public boolean isConnectedToCellularNetwork() {
        return getNetworkInfo().isConnectedToCellularNetwork();
    }

    //******************************************************************************************
    // Network Change Callbacks
    //******************************************************************************************

    @Override
    synchronized public void addNetworkChangeCallback(
            @NonNull NetworkChangeCallback networkCallback) {
        Logger.d(LOG_TAG,
                String.format(Locale.US,
                        "Adding NetworkChangeCallback: %s, count = %d",
                        networkCallback,
                        networkCallbacks.size() + 1));
        // Set semantics: adding a callback already present keeps a single entry.
        networkCallbacks.add(networkCallback);
    }

    @Override
    synchronized public void removeNetworkChangeCallback(@NonNull NetworkChangeCallback networkCallback) {
        Logger.d(LOG_TAG,
                String.format(Locale.US,
                        "Removing NetworkChangeCallback: %s, count = %d",
                        networkCallback,
                        networkCallbacks.size() - 1));
        // Removing a callback that is not registered does nothing.
        networkCallbacks.remove(networkCallback);
    }

    //******************************************************************************************
    //
    // Network Information Change
    //
    //******************************************************************************************

    void onNetworkInfoChange(NetworkInfo newNetworkInfo) {
        log(newNetworkInfo);

        // The current state is copied so handlers see a snapshot that the session id update and
        // later merges do not alter.
        InternalNetworkInfo internalNetworkInfo = new InternalNetworkInfo(transactionId.incrementAndGet(),
                new NetworkInfo(getNetworkInfo()), newNetworkInfo, this);

        // let the handler chain process the change before applying it
        if (networkHandler != null) {
            networkHandler.handle(internalNetworkInfo, new INetworkHandler.Callback() {
                @Override
                public void onCompletion(boolean success, InternalNetworkInfo networkInfoResponse) {
                    // Only the returned info decides: a null response drops the change, and the
                    // success flag is not consulted.
                    if (networkInfoResponse != null) {
                        applyNetworkInfoUpdate(networkInfoResponse);
                    }
                }
            });
        } else {
            // Without a chain no flags are set on this object, so updateNetworkInfo applies
            // nothing and the change is logged as skipped.
            applyNetworkInfoUpdate(internalNetworkInfo);
        }
    }

    /**
     * A new network info of the given type and state with the Wi-Fi names and the internal IPv4
     * address read now; the external address is left empty, and so is a Wi-Fi name Android does
     * not give.
     */
    NetworkInfo readNetworkInfo(int connectionType, int connectionState) {
        // The empty-string defaults keep the string fields non-null, which equals relies on.
        return new NetworkInfo(connectionType, connectionState,
                Objects.toString(NetworkUtils.getWifiSSID(), ""), Objects.toString(NetworkUtils.getWifiBSSID(), ""),
                new NetworkUtils().getIPV4Address(), "", "");
    }

    private void applyNetworkInfoUpdate(InternalNetworkInfo networkInfo) {

        // Keep the logic of "update AND dispatch" atomic
        synchronized (updateNetworkInfoLock) {
            // apply the network info changes
            // see if any of the info has changed.. if not, skip the dispatch
            // then dispatch the new network info
            if (updateNetworkInfo(networkInfo)) {
                // The session id goes on the object just stored, so each dispatched change carries
                // a new UUID even when type, state and addresses match an earlier one.
                getNetworkInfo().setSessionId(UUID.randomUUID().toString());
                dispatchNetworkChange();
            } else {
                Logger.w(LOG_TAG,
                        String.format("SKIPPING UNNECESSARY network info [%s/%s | %s/%s | %s/%s | %s]",
                                networkInfo.getNewNetworkInfo().getConnectionTypeString(),
                                networkInfo.getNewNetworkInfo().getConnectionStateString(),
                                networkInfo.getNewNetworkInfo().getSsid(),
                                networkInfo.getNewNetworkInfo().getBssid(),
                                networkInfo.getNewNetworkInfo().getInternalIpAddress(),
                                networkInfo.getNewNetworkInfo().getExternalIpAddress(),
                                networkInfo.getNewNetworkInfo().getSessionId()));
            }
        }
    }

    private boolean updateNetworkInfo(InternalNetworkInfo networkInfo) {
        // Merges onto a copy and swaps it in whole, so readers of getNetworkInfo see either the
        // old or the new object, not a half-merged one.
        NetworkInfo tempNetworkInfo = new NetworkInfo(getNetworkInfo());

        if (networkInfo.isConnectivityChanged()) {
            tempNetworkInfo.setConnectionType(networkInfo.getUpdatedNetworkInfo().getConnectionType());
            tempNetworkInfo.setConnectionState(networkInfo.getUpdatedNetworkInfo().getConnectionState());
        }

        if (networkInfo.isIpChanged()) {
            tempNetworkInfo.setInternalIpAddress(networkInfo.getUpdatedNetworkInfo().getInternalIpAddress());
            tempNetworkInfo.setExternalIpAddress(networkInfo.getUpdatedNetworkInfo().getExternalIpAddress());
        }

        // Example: an update flagged only for Wi-Fi, on a stored CONNECTED/WIFI state, keeps type,
        // state and addresses and raises wifiOnCount by one; the same update on a DISCONNECTED
        // state changes the names but not the count.
        if (networkInfo.isWifiChanged()) {
            tempNetworkInfo.setSsid(networkInfo.getUpdatedNetworkInfo().getSsid());
            tempNetworkInfo.setBssid(networkInfo.getUpdatedNetworkInfo().getBssid());

            if (tempNetworkInfo.isConnectedToLocalNetwork()) {
                wifiOnCount.getAndIncrement();
            }
        }

        setNetworkInfo(tempNetworkInfo);

        // True whenever a flag is set, even if the flagged values equal the stored ones, so
        // whether anything differed is decided by the flags alone.
        return networkInfo.isConnectivityChanged() ||
                networkInfo.isIpChanged() ||
                networkInfo.isWifiChanged();
    }

    private void dispatchNetworkChange() {
        // Callbacks receive the stored object itself, not a copy, so a callback that changes it
        // changes the manager's state.
        NetworkInfo networkInfo = getNetworkInfo();

        Logger.i(LOG_TAG,
                String.format("DISPATCHING NEW network info: [%s/%s | %s/%s | %s/%s | %s]",
                        networkInfo.getConnectionTypeString(),
                        networkInfo.getConnectionStateString(),
                        networkInfo.getSsid(),
                        networkInfo.getBssid(),
                        networkInfo.getInternalIpAddress(),
                        networkInfo.getExternalIpAddress(),
                        networkInfo.getSessionId()));

        // Callbacks run on whatever thread applied the update, while the update lock is held. They
        // run from a copy taken under the set's monitor, so a callback may be added or removed
        // meanwhile.
        List<NetworkChangeCallback> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(networkCallbacks);
        }
        for (NetworkManager.NetworkChangeCallback callback : callbacks) {
            callback.onNetworkInfoChange(networkInfo);
        }
    }

    private void log(NetworkInfo newNetworkInfo) {
        // Logged before numbering or handling, so it shows the state as reported, not the merged
        // result.
        StringBuilder buffer = new StringBuilder();

        buffer.append("\n");
        buffer.append("=================================").append("\n");
        buffer.append("Connectivity Change").append("\n");
        buffer.append("---------------------------------").append("\n");
        buffer.append("Current NetworkInfo : ").append(getNetworkInfo()).append("\n");
        buffer.append("New NetworkInfo     : ").append(newNetworkInfo).append("\n");
        buffer.append("=================================").append("\n");

        Logger.v(LOG_TAG, buffer.toString());
    }
}
