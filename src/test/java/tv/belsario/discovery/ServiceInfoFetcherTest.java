package tv.belsario.discovery;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.belsario.Result;
import tv.belsario.device.discovery.SamsungMsfDevice;
import tv.belsario.device.type.DeviceType;
import tv.belsario.discovery.fetch.ServiceInfoFetcher;

@RunWith(RobolectricTestRunner.class)
public class ServiceInfoFetcherTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v2/", exchange -> {
            byte[] reply = ("{\"id\":\"sid-1\",\"name\":\"<b>Living</b> &amp; TV\",\"type\":\"Samsung SmartTV\","
                    + "\"device\":{\"modelName\":\"QN55Q80\",\"model\":\"19_KANTS\",\"id\":\"x\",\"udn\":\"uuid:1\","
                    + "\"ssid\":\"home\",\"wifiMac\":\"aa:bb\",\"ip\":\"192.168.1.40\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void matchingSidFillsTheDeviceAndAWrongSidFails() {
        SamsungMsfDevice device = new SamsungMsfDevice("sid-1", "127.0.0.1", base);
        Result<SamsungMsfDevice> result = new Result<>();
        new ServiceInfoFetcher().fetchServiceInfo(device, result);
        result.await();
        assertEquals(device, result.value);
        assertEquals("Living & TV", device.friendlyName);
        assertEquals("Samsung SmartTV", device.manufacturer);
        assertEquals("QN55Q80", device.modelName);
        assertEquals("uuid:1", device.serviceId);
        assertEquals("aa:bb", device.wifiMacAddress);
        assertEquals("192.168.1.40", device.hostAddress);
        assertEquals(DeviceType.SAMSUNGTV_TIZEN, device.getDeviceType());

        Result<SamsungMsfDevice> mismatch = new Result<>();
        new ServiceInfoFetcher().fetchServiceInfo(new SamsungMsfDevice("sid-2", "127.0.0.1", base), mismatch);
        assertEquals("ID mismatch", mismatch.await().error.getLocalizedMessage());
    }
}
