package tv.belsario.webos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTv;
import tv.belsario.Await;
import tv.belsario.Result;
import tv.belsario.config.api.ScreenDeviceConfig;
import tv.belsario.device.discovery.DeviceInfo;
import tv.belsario.webos.command.WebOsAppController;
import tv.belsario.webos.command.WebOsKeySender;

@RunWith(RobolectricTestRunner.class)
public class WebOsAppControllerTest {

    /**
     * Store id of the app under test; it is put in the config and expected as the store page.
     */
    private static final String APP = "com.example.app";

    private StandInTv tv;
    private WebOsAppController controller;

    @Before
    public void setUp() throws Exception {
        tv = new StandInTv(0);
        tv.start();
        DeviceInfo info = new DeviceInfo();
        info.ipAddress = StandInTv.HOST;
        // Client key that must later appear in the install request.
        info.clientKey = "key-1";
        // The config JSON gives the app's store id and a postAppStoreLaunchWaitTimeInMilliseconds
        // of 10 under controllerInfo.
        controller = new WebOsAppController(new ScreenDeviceConfig(new JSONObject("{\"appStoreId\":\"" + APP
                + "\",\"controllerInfo\":{\"postAppStoreLaunchWaitTimeInMilliseconds\":10}}")), info);
    }

    @After
    public void tearDown() throws Exception {
        tv.stop();
    }

    @Test
    public void storeInstallPollingAndLaunch() {
        Result<Boolean> installed = new Result<>();
        controller.isAppInstalled(installed);
        assertEquals(false, installed.await().value);
        Result<Boolean> refused = new Result<>();
        // Launching before the install fails with an error rather than a false value.
        controller.launchApp(new HashMap<>(), refused);
        assertNotNull(refused.await().error);

        Result<Boolean> store = new Result<>();
        controller.launchAppStore(store);
        assertEquals(true, store.await().value);
        assertEquals(StandInTv.WEBOS_STORE_ID, tv.webOsForeground);
        assertEquals(APP, tv.webOsStorePage);

        Result<Boolean> polled = new Result<>();
        // The poll starts before the install and is awaited only after the install returns true.
        controller.pollAppInstall(polled);
        Result<Boolean> install = new Result<>();
        controller.launchAppStoreInstall(install);
        assertEquals(true, install.await().value);
        // The install request must carry the client key set in setUp.
        assertTrue(tv.webOsRequests.stream().anyMatch(r -> r.startsWith("ssap://com.webos.app.discovery/install")
                && r.contains("\"client-key\":\"key-1\"")));
        assertEquals(true, polled.await().value);

        HashMap<String, String> handoff = new HashMap<>();
        handoff.put("contentId", "42");
        Result<Boolean> launched = new Result<>();
        controller.launchApp(handoff, launched);
        assertEquals(true, launched.await().value);
        Result<Boolean> running = new Result<>();
        controller.checkAppRunningById(running);
        assertEquals(true, running.await().value);
        Result<Boolean> clasp = new Result<>();
        controller.launchClaspTvApp(clasp);
        // False even after the install, unlike every other launch in this test.
        assertEquals(false, clasp.await().value);

        Result<Boolean> web = new Result<>();
        controller.launchWebApp(handoff, web);
        assertEquals(true, web.await().value);
        Result<Boolean> action = new Result<>();
        controller.launchCommand(action);
        assertEquals(true, action.await().value);
        Result<JSONObject> apps = new Result<>();
        controller.getAppInfo(apps);
        // After the install the app list holds exactly one entry.
        assertEquals(1, apps.await().value.optJSONArray("apps").length());
    }

    @Test
    public void keysGoOverThePointerSocketAndTheCommandSocket() {
        Result<String> socket = new Result<>();
        controller.getMouseSocket(socket);
        assertEquals("ws://127.0.0.1:3000" + StandInTv.POINTER_PATH, socket.await().value);

        Result<Boolean> confirmed = new Result<>();
        controller.confirmAppInstall(confirmed);
        assertEquals(true, confirmed.await().value);
        // Pointer buttons arrive on their own schedule, so the test waits for two before checking
        // them: 0, then ENTER.
        Await.until(() -> tv.pointerButtons.size() == 2);
        assertEquals(List.of("0", "ENTER"), tv.pointerButtons);

        Result<Boolean> key = new Result<>();
        controller.sendKey("HOME", key);
        assertEquals(true, key.await().value);
        // The newest request on the command socket names the key.
        assertTrue(tv.webOsRequests.get(tv.webOsRequests.size() - 1).contains("\"name\":\"HOME\""));

        assertEquals("ws://192.168.1.5:3000/path", WebOsKeySender.appendWsPort("ws://192.168.1.5/path"));
    }
}
