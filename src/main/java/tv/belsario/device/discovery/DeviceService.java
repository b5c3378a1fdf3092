package tv.belsario.device.discovery;

/**
 * A way to find or talk to a device, with what discovery searches for: the DNS-SD service type
 * for mDNS services, the SSDP search target for the others.
 */
public enum DeviceService {
    /**
     * An empty target is contained in every string, so these four must never be used in contains()
     * lookups like MapperSelector's.
     */
    UNKNOWN(""),
    TEST(""),
    WAN_DEVICE(""),
    WIFI_DEVICE(""),
    AIRPLAY("_airplay._tcp"),
    DIAL("urn:dial-multiscreen-org:service:dial:1"),
    ECP("roku:ecp"),
    GOOGLECAST("_googlecast._tcp"),
    MEDIA_RENDERER("urn:schemas-upnp-org:device:MediaRenderer:1"),
    LG_WEBOS("urn:lge-com:service:webos-second-screen:1"),
    VIZIOCAST("_viziocast._tcp"),
    SONY_SCALAR_WEB_API("urn:schemas-sony-com:service:ScalarWebAPI:1"),
    SAMSUNG_MSF("urn:samsung.com:service:MultiScreenService:1"),
    TIVO("_tivo-remote._tcp");

    public final String searchTarget;

    DeviceService(String searchTarget) {
        this.searchTarget = searchTarget;
    }
}
