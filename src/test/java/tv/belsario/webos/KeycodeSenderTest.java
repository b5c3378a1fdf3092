package tv.belsario.webos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTv;
import tv.belsario.Result;
import tv.belsario.device.discovery.BaseDevice;
import tv.belsario.device.type.DeviceType;
import tv.belsario.devices.instances.core.DeviceInstance;
import tv.belsario.devices.remote.RemoteKeyCode;
import tv.belsario.ui.presentations.views.digitalRemotes.KeycodeSender;
import tv.belsario.ui.presentations.views.digitalRemotes.KeycodeSenderFactory;

@RunWith(RobolectricTestRunner.class)
public class KeycodeSenderTest {

    private StandInTv tv;
    private BaseDevice device;

    @Before
    public void setUp() throws Exception {
        tv = new StandInTv(0);
        tv.start();
        device = new BaseDevice();
        device.ipAddress = StandInTv.HOST;
        device.refresh();
    }

    @After
    public void tearDown() throws Exception {
        tv.stop();
    }

    private void send(KeycodeSender sender, RemoteKeyCode key) {
        Result<Boolean> result = new Result<>();
        sender.sendKeycode(key, result);
        assertEquals(Boolean.TRUE, result.await().value);
    }

    @Test
    public void rokuAddsUpAfterSelectAndAroundBackspaces() {
        KeycodeSender sender = KeycodeSenderFactory.create(new DeviceInstance(device, DeviceType.ROKU));
        // Select then 1 gives three names: an Up is inserted between Select and the digit.
        send(sender, RemoteKeyCode.KEY_CODE_SELECT);
        send(sender, RemoteKeyCode.KEY_CODE_1);
        assertEquals(List.of("Select", "Up", "Lit_1"), tv.ecpKeys);
        // Cleared so the next check sees only the keys sent below.
        tv.ecpKeys.clear();

        // Four keys become seven names: Up and three Backspaces before Lit_2, then Up and
        // Backspace after it, so the list is not one name per key.
        send(sender, RemoteKeyCode.KEY_CODE_BACKSPACE);
        send(sender, RemoteKeyCode.KEY_CODE_BACKSPACE);
        send(sender, RemoteKeyCode.KEY_CODE_2);
        send(sender, RemoteKeyCode.KEY_CODE_BACKSPACE);
        assertEquals(List.of("Up", "Backspace", "Backspace", "Backspace", "Lit_2", "Up", "Backspace"), tv.ecpKeys);
    }

    @Test
    public void otherDevicesHaveNoRemote() {
        KeycodeSender sender = KeycodeSenderFactory.create(new DeviceInstance(device, DeviceType.LG_WEBOS));
        // The exact class, not a subclass: for webOS the factory falls back to the base sender.
        assertEquals(KeycodeSender.class, sender.getClass());
        Result<Boolean> result = new Result<>();
        sender.sendKeycode(RemoteKeyCode.KEY_CODE_1, result);
        // calls stays 0 because the base sender never completes the result, which is why this test
        // does not await it.
        assertEquals(0, result.calls);
        assertTrue(tv.ecpKeys.isEmpty());
        assertNull(KeycodeSenderFactory.create(null));
    }
}
