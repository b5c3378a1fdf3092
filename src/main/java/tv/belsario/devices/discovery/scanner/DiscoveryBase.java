package tv.belsario.devices.discovery.scanner;

/**
 * A discovery scanner: prepared once its config is known, then started and stopped.
 */
public abstract class DiscoveryBase {

    private final DiscoveryType discoveryType;

    protected DiscoveryBase(DiscoveryType discoveryType) {
        this.discoveryType = discoveryType;
    }

    public DiscoveryType getDiscoveryType() {
        return discoveryType;
    }

    /**
     * Called once the config is known, before startScan.
     */
    public abstract void prepareScan();

    public abstract void onScanStarted();

    public abstract void startScan();

    public abstract void stopScan();
}
