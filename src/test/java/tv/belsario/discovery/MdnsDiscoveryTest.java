/*
 * Drives MdnsDiscovery through Robolectric's NsdManager shadow: found services are queued and
 * resolved one at a time, and each resolved service is turned into a device by MapperSelector and
 * stored in ServiceMapping. The second test calls the mappers directly to check which TXT
 * attributes land in which device fields.
 */
package tv.belsario.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.belsario.device.discovery.BaseDevice;
import tv.belsario.device.discovery.DeviceService;
import tv.belsario.device.type.DeviceType;
import tv.belsario.devices.discovery.core.ServiceMapping;
import tv.belsario.devices.model.info.GenericDevice;
import tv.belsario.discovery.mdns.MdnsDiscovery;
import tv.belsario.discovery.mdns.parse.MapperSelector;

@RunWith(RobolectricTestRunner.class)
public class MdnsDiscoveryTest {

    /**
     * Found services carry no host, so the host is optional; resolved ones get an address.
     */
    private static NsdServiceInfo service(String name, String type, String host) throws Exception {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(type);
        if (host != null) {
            info.setHost(InetAddress.getByName(host));
        }
        return info;
    }

    @Test
    public void foundServicesAreResolvedOneAtATimeAndMapped() throws Exception {
        // Resetting the static instance makes getInstance build a new discovery bound to this
        // test's context.
        MdnsDiscovery.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        NsdManager nsd = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        MdnsDiscovery discovery = MdnsDiscovery.getInstance(context);
        // Calling prepareScan twice still leaves one service type, so repeats add no duplicates.
        discovery.prepareScan();
        discovery.prepareScan();
        assertEquals(1, discovery.getServiceTypes().size());
        discovery.startScan();
        String type = DeviceService.VIZIOCAST.searchTarget;
        NsdManager.DiscoveryListener listener = shadowOf(nsd).getDiscoveryListeners(type).get(0);

        NsdServiceInfo vizio = service("Living Room", type, null);
        NsdServiceInfo other = service("Printer", "_ipp._tcp", null);
        listener.onServiceFound(vizio);
        listener.onServiceFound(other);
        // The second found service gets no resolve listener while the first is still being
        // resolved.
        assertNull(shadowOf(nsd).getResolveListeners(other));

        // The resolved type ends with a dot and still maps. TXT keys map as follows: cid to
        // deviceId with an "mdns:" prefix, mdl to modelName, eth to macAddress, wifi to hardwareId
        // and mver to osVersion.
        NsdServiceInfo resolved = service("Living Room", type + ".", "192.168.1.20");
        resolved.setAttribute("cid", "123");
        resolved.setAttribute("mdl", "M55-E0");
        resolved.setAttribute("eth", "aa:bb");
        resolved.setAttribute("wifi", "cc:dd");
        resolved.setAttribute("mver", "4.0");
        shadowOf(nsd).getResolveListeners(vizio).get(0).onServiceResolved(resolved);

        // Devices are stored under the host address, a dash and the type name.
        GenericDevice device = (GenericDevice) ServiceMapping.getDevice("192.168.1.20-VIZIO_SMARTCAST");
        assertEquals("mdns:123", device.deviceId);
        assertEquals("M55-E0", device.modelName);
        assertEquals("aa:bb", device.macAddress);
        assertEquals("cc:dd", device.hardwareId);
        assertEquals("4.0", device.osVersion);
        assertEquals("Living Room", device.friendlyName);
        assertEquals("192.168.1.20", device.hostAddress);
        assertEquals(DeviceType.VIZIO_SMARTCAST, device.getDeviceType());

        // the queued service is resolved next; its type has no mapper, so it is dropped
        NsdManager.ResolveListener next = shadowOf(nsd).getResolveListeners(other).get(0);
        next.onServiceResolved(service("Printer", "_ipp._tcp", "192.168.1.21"));
        assertNull(ServiceMapping.getDevice("192.168.1.21"));

        // stopScan unregisters the discovery listener for that type.
        discovery.stopScan();
        assertNull(shadowOf(nsd).getDiscoveryListeners(type));
    }

    @Test
    public void airPlayAndTivoMappers() throws Exception {
        // The deviceid attribute fills both deviceId and macAddress, the manufacturer is a fixed
        // value, and id is the host address.
        NsdServiceInfo airplay = service("Bedroom", "_airplay._tcp.", "192.168.1.30");
        airplay.setAttribute("deviceid", "11:22");
        airplay.setAttribute("model", "AppleTV6,2");
        airplay.setAttribute("osvers", "17.1");
        GenericDevice apple = (GenericDevice) MapperSelector.toDevice(airplay);
        assertEquals("11:22", apple.deviceId);
        assertEquals("11:22", apple.macAddress);
        assertEquals("AppleTV6,2", apple.modelNumber);
        assertEquals("17.1", apple.osVersion);
        assertEquals("Apple", apple.manufacturer);
        assertEquals("AIRPLAY", apple.serviceType);
        assertEquals("192.168.1.30", apple.id);
        assertEquals(DeviceType.APPLETV, apple.getDeviceType());

        NsdServiceInfo tivo = service("Den", "_tivo-remote._tcp.", "192.168.1.31");
        tivo.setAttribute("TSN", "tsn-9");
        tivo.setAttribute("platformName", "Edge");
        // TSN fills both hardwareId and serviceId, platformName becomes modelName, and a missing
        // model number reads as an empty string; this record maps to no known type.
        GenericDevice box = (GenericDevice) MapperSelector.toDevice(tivo);
        assertEquals("tsn-9", box.hardwareId);
        assertEquals("tsn-9", box.serviceId);
        assertEquals("Edge", box.modelName);
        assertEquals("", box.modelNumber);
        assertEquals(DeviceType.UNKNOWN, box.getDeviceType());

        NsdServiceInfo bare = service("Den", "_tivo-remote._tcp.", "192.168.1.32");
        // Without a TSN attribute, the service name becomes the deviceId.
        BaseDevice plain = MapperSelector.toDevice(bare);
        assertEquals("Den", plain.deviceId);
    }
}
