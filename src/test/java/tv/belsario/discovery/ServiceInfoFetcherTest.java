/*
 * Checks that ServiceInfoFetcher fills an MSF device from a StandInTv reply only when the reply's
 * id matches the device's sid, and that an unusable reply fails after retrying.
 */
package tv.belsario.discovery;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTv;
import tv.belsario.Result;
import tv.belsario.device.discovery.SamsungMsfDevice;
import tv.belsario.device.type.DeviceType;
import tv.belsario.discovery.fetch.ServiceInfoFetcher;

@RunWith(RobolectricTestRunner.class)
public class ServiceInfoFetcherTest {

    private StandInTv tv;

    @Before
    public void setUp() throws Exception {
        tv = new StandInTv(0);
        tv.start();
    }

    @After
    public void tearDown() throws Exception {
        tv.stop();
    }

    @Test
    public void matchingSidFillsTheDeviceAndAWrongSidFails() {
        String url = tv.httpBase() + "/api/v2/";
        // The address given here is replaced: after the fetch, hostAddress holds the loopback
        // address, and the callback returns the same device object it was given.
        SamsungMsfDevice device = new SamsungMsfDevice("sid-1", "192.0.2.1", url);
        Result<SamsungMsfDevice> result = new Result<>();
        new ServiceInfoFetcher().fetchServiceInfo(device, result);
        result.await();
        assertEquals(device, result.value);
        assertEquals("Living TV", device.friendlyName);
        assertEquals("Samsung SmartTV", device.manufacturer);
        assertEquals("QN55Q80", device.modelName);
        assertEquals("uuid:sid-1", device.serviceId);
        assertEquals("aa:bb:cc:dd:ee:ff", device.wifiMacAddress);
        assertEquals("127.0.0.1", device.hostAddress);
        assertEquals(DeviceType.SAMSUNGTV_TIZEN, device.getDeviceType());

        Result<SamsungMsfDevice> mismatch = new Result<>();
        // A device whose sid differs from the one in the reply fails with the message "ID
        // mismatch".
        new ServiceInfoFetcher().fetchServiceInfo(new SamsungMsfDevice("sid-2", "192.0.2.1", url), mismatch);
        assertEquals("ID mismatch", mismatch.await().error.getLocalizedMessage());
    }

    @Test
    public void anEmptyReplyFailsAfterItsRetries() {
        String url = "http://" + StandInTv.HOST + ":" + StandInTv.ECP_PORT + "/keypress/Home"; // 200, no body
        Result<SamsungMsfDevice> result = new Result<>();
        new ServiceInfoFetcher().fetchServiceInfo(new SamsungMsfDevice("sid-1", "192.0.2.1", url), result);
        assertEquals("GENERIC_ERROR", result.await().error.getCode());
        // The empty reply is requested twice before the failure with code GENERIC_ERROR, as the
        // two recorded key presses show.
        assertEquals(2, tv.ecpKeys.size());
    }
}
