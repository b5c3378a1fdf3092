package tv.belsario.devices.discovery.scanner;

/**
 * Kinds of discovery scanners.
 */
public enum DiscoveryType {
    /**
     * getDiscoveryType returns this value for scanners of this kind.
     */
    MDNS
}
