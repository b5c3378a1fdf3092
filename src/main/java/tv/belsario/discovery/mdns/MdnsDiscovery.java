/*
 * Runs Android NSD (DNS-SD) discovery for a list of service types and turns resolved services into
 * devices handed to ServiceMapping.onDeviceFound. prepareScan adds the VIZIOCAST search target to
 * serviceTypes; startScan starts one DiscoveryListener per type and records it in activeListeners;
 * stopScan stops a snapshot of those listeners. Found services go into ResolveQueue, which
 * resolves one at a time and moves to the next entry from each resolve callback. Resolved info is
 * mapped by MapperSelector.toDevice, and access to activeListeners is guarded by
 * synchronized(this).
 */
package tv.belsario.discovery.mdns;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import tv.belsario.devices.discovery.core.ServiceMapping;
import tv.belsario.devices.discovery.scanner.DiscoveryBase;
import tv.belsario.devices.discovery.scanner.DiscoveryType;
import tv.belsario.discovery.mdns.parse.MapperSelector;
import tv.belsario.device.discovery.BaseDevice;
import tv.belsario.device.discovery.DeviceService;
import tv.belsario.utils.Logger;

public class MdnsDiscovery extends DiscoveryBase {
    private static final String TAG = "MdnsDiscovery";

    /**
     * Created lazily by getInstance. The first Context passed in is the one whose NsdManager is
     * kept; later calls ignore their argument.
     */
    public static MdnsDiscovery instance;
    /**
     * getSystemService can return null. stopListener, startScan and resolve check for null before
     * use, and startListener is reached only through startScan.
     */
    private final NsdManager nsdManager;
    private final ResolveQueue resolveQueue;
    private final List<String> serviceTypes;
    /**
     * Listeners currently started. An entry is removed when it is stopped or when its start or
     * stop fails.
     */
    private final List<NsdManager.DiscoveryListener> activeListeners;

    private MdnsDiscovery(Context context) {
        super(DiscoveryType.MDNS);
        this.nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        this.resolveQueue = new ResolveQueue();
        this.serviceTypes = new ArrayList<>();
        this.activeListeners = new ArrayList<>();
    }

    public static MdnsDiscovery getInstance(Context context) {
        if (instance == null) {
            instance = new MdnsDiscovery(context);
        }
        return instance;
    }

    /**
     * Even when stopServiceDiscovery throws, the exception is only logged and the listener is
     * still dropped from activeListeners, so it is not stopped again.
     */
    private void stopListener(NsdManager.DiscoveryListener listener) {
        if (nsdManager != null) {
            try {
                nsdManager.stopServiceDiscovery(listener);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
            synchronized (this) {
                activeListeners.remove(listener);
            }
        }
    }

    private void startListener(String serviceType) {
        Logger.d(TAG, "Starting service discovery for search target: " + serviceType);
        // Each call creates a new listener, because NsdManager rejects a listener that is already
        // active in another discovery.
        final NsdManager.DiscoveryListener discoveryListener = createDiscoveryListener();
        synchronized (this) {
            // The listener is registered before discoverServices runs. If that call throws, the
            // exception is only logged and the listener stays listed until stopScan or a failure
            // callback removes it.
            activeListeners.add(discoveryListener);
        }
        try {
            nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    private NsdManager.DiscoveryListener createDiscoveryListener() {
        return new NsdManager.DiscoveryListener() {
            @Override
            public void onDiscoveryStarted(String serviceType) {
                Logger.v(TAG, "onDiscoveryStarted: serviceType = " + serviceType + " listener = " + this);
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Logger.v(TAG, "onDiscoveryStopped: serviceType = " + serviceType + " listener = " + this);
            }

            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                Logger.v(TAG, "onServiceFound: serviceInfo = " +
                        (serviceInfo != null ? serviceInfo.toString() : "") + " listener = " + this);
                if (serviceInfo != null) {
                    // Every found service is handed to the resolve queue; lost services, below,
                    // are only logged.
                    resolveQueue.enqueue(serviceInfo);
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
                Logger.v(TAG, "onServiceLost: serviceInfo = " +
                        (serviceInfo != null ? serviceInfo.toString() : "") + " listener = " + this);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Logger.v(TAG, "onStartDiscoveryFailed: serviceType = " + serviceType
                        + " errorCode = " + errorCode + " listener = " + this);
                // A failed start removes the listener through stopListener; any exception from
                // stopping a listener that never started is caught there.
                stopListener(this);
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Logger.v(TAG, "onStopDiscoveryFailed: serviceType = " + serviceType
                        + " errorCode = " + errorCode + " listener = " + this);
                stopListener(this);
            }
        };
    }

    @Override
    public void prepareScan() {
        Logger.d(TAG, "initScanPostConfig");
        // The contains check keeps repeated prepareScan calls from adding duplicates, which would
        // start two listeners for the same type.
        if(!serviceTypes.contains(DeviceService.VIZIOCAST.searchTarget)) {
            serviceTypes.add(DeviceService.VIZIOCAST.searchTarget);
        }
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void startScan() {
        Logger.d(TAG, "Starting scan");
        if (nsdManager != null) {
            for (String serviceType : serviceTypes) {
                startListener(serviceType);
            }
        }
    }

    @Override
    public void stopScan() {
        Logger.d(TAG, "Stopping scan");
        final List<NsdManager.DiscoveryListener> currentListeners;
        synchronized (this) {
            // stopListener removes entries from activeListeners, so iterating a copy avoids a
            // ConcurrentModificationException. The lock is held only while copying.
            currentListeners = new ArrayList<>(activeListeners);
        }
        for (NsdManager.DiscoveryListener listener : currentListeners) {
            stopListener(listener);
        }
    }

    /**
     * Returns the live list, so changes the caller makes alter what startScan iterates.
     */
    public List<String> getServiceTypes() {
        return serviceTypes;
    }

    // Resolves found services one at a time; NsdManager allows only one resolve in flight.
    private class ResolveQueue {
        private final Queue<NsdServiceInfo> pending;
        /**
         * True while a resolve is outstanding. enqueue reads it to decide between queueing and
         * resolving right away.
         */
        private volatile boolean resolving;

        ResolveQueue() {
            pending = new LinkedList<>();
        }

        /**
         * Takes the next pending service, or clears resolving when none is left so the next
         * enqueue starts a resolve directly.
         */
        private void resolveNext() {
            NsdServiceInfo queued = pending.peek();
            if (queued != null) {
                queued = pending.remove();
                resolve(queued);
            } else {
                resolving = false;
            }
        }

        private void resolve(NsdServiceInfo serviceInfo) {
            if (nsdManager != null) {
                resolving = true;
                nsdManager.resolveService(serviceInfo, createResolveListener(serviceInfo));
            } else {
                resolving = false;
            }
        }

        private NsdManager.ResolveListener createResolveListener(NsdServiceInfo serviceInfo) {
            return new ResolveCallback(serviceInfo);
        }

        void enqueue(NsdServiceInfo serviceInfo) {
            Logger.v(TAG, "ResolveServiceQueue resolveServiceInfo:  " + serviceInfo.toString());
            // Example: A is found and resolving becomes true; B is found and waits in pending;
            // when A's callback fires, resolveNext removes B and resolves it.
            if (resolving) {
                pending.add(serviceInfo);
            } else {
                resolve(serviceInfo);
            }
        }

        private class ResolveCallback implements NsdManager.ResolveListener {

            /**
             * Holds the type as discovery reported it; publishResolved writes it back onto the
             * resolved info before mapping.
             */
            private final String serviceType;

            ResolveCallback(NsdServiceInfo serviceInfo) {
                this.serviceType = serviceInfo.getServiceType();
            }

            private void publishResolved(NsdServiceInfo serviceInfo) {
                serviceInfo.setServiceType(serviceType);
                BaseDevice info = MapperSelector.toDevice(serviceInfo);
                if (info != null) {
                    ServiceMapping.onDeviceFound(info);
                }
            }

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Logger.w(TAG, "ResolveServiceQueue onResolveFailed - name: "
                        + (serviceInfo != null ? serviceInfo.getServiceName() : "")
                        + ", type: " + (serviceInfo != null ? serviceInfo.getServiceType() : "")
                        + ", errorCode: " + errorCode);
                // A failed resolve still advances the queue. Without this, resolving would stay
                // true and later services would wait forever.
                resolveNext();
            }

            @Override
            public void onServiceResolved(NsdServiceInfo resolvedServiceInfo) {
                Logger.i(TAG, "ResolveServiceQueue onServiceResolved -  name: "
                        + (resolvedServiceInfo != null ? resolvedServiceInfo.getServiceName() : "")
                        + ", type: " + (resolvedServiceInfo != null ? resolvedServiceInfo.getServiceType() : ""));
                if (resolvedServiceInfo != null) {
                    publishResolved(resolvedServiceInfo);
                }
                // Runs whether or not a device was published, so every resolve outcome moves the
                // queue on.
                resolveNext();
            }
        }
    }
}
