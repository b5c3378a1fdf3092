/*
 * Runs DialApp against a StandInTv that serves DIAL app resources. The tests cover availability
 * and running state, launch and close, app store launch followed by install polling, failure once
 * the server is gone, and parsing of the app XML. Each test starts a fresh server in setUp with
 * two apps whose state strings drive the answers, and stops it in tearDown.
 */
package tv.belsario.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTv;
import tv.belsario.Result;
import tv.belsario.device.control.dial.base.DialState;
import tv.belsario.device.discovery.DeviceInfo;
import tv.belsario.dial.app.DialApp;
import tv.belsario.dial.app.DialAppXmlHandler;
import tv.belsario.utils.Async.AsyncXMLHttpResponseHandler;

@RunWith(RobolectricTestRunner.class)
public class DialAppTest {

    private StandInTv tv;
    private DeviceInfo server;

    @Before
    public void setUp() throws Exception {
        tv = new StandInTv(0);
        // These two starting states are what the tests read back and then change.
        tv.dialApps.put("Netflix", "stopped");
        tv.dialApps.put("Hulu", "installable");
        tv.start();
        server = new DeviceInfo();
        server.appUrl = tv.httpBase() + "/apps/";
    }

    @After
    public void tearDown() throws Exception {
        tv.stop();
    }

    /**
     * Each helper uses a new DialApp, waits for the first answer and returns its value, which
     * stays null if a failure came instead.
     */
    private Boolean available(String app) {
        Result<Boolean> result = new Result<>();
        new DialApp(app, server).isAvailable(result);
        return result.await().value;
    }

    private Boolean running(String app) {
        Result<Boolean> result = new Result<>();
        new DialApp(app, server).isRunning(result);
        return result.await().value;
    }

    @Test
    public void availabilityFollowsTheAppState() {
        // A "stopped" app counts as available, an "installable" one does not, and a name the
        // server does not know gives false rather than an error.
        assertEquals(true, available("Netflix"));
        assertEquals(false, available("Hulu"));
        assertEquals(false, available("Missing"));
    }

    @Test
    public void launchRunsAndCloseStopsTheApp() {
        Result<Boolean> launched = new Result<>();
        // Launching with a parameter map moves the server-side state to "running", and closeApp
        // moves it back so isRunning reports false.
        new DialApp("Netflix", server).launch(Map.of("v", "abc"), launched);
        assertEquals(true, launched.await().value);
        assertEquals("running", tv.dialApps.get("Netflix"));
        assertEquals(true, running("Netflix"));

        Result<Boolean> closed = new Result<>();
        new DialApp("Netflix", server).closeApp(closed);
        assertEquals(true, closed.await().value);
        assertEquals(false, running("Netflix"));
    }

    @Test
    public void storeLaunchInstallsAndPollingSeesIt() {
        Result<Boolean> store = new Result<>();
        new DialApp("Netflix", server).launchAppStore(store);
        // Asking the store for an app whose state is "stopped" ends in a failure.
        assertNotNull(store.await().error);

        // The stand-in's store URL carries a query ("/store?app=Hulu"), which must survive parsing.
        store = new Result<>();
        new DialApp("Hulu", server).launchAppStore(store);
        assertEquals(true, store.await().value);
        // A successful store launch for the installable app moves it to "stopped", and
        // pollInstalled then reports it as installed.
        assertEquals("stopped", tv.dialApps.get("Hulu"));

        Result<Boolean> installed = new Result<>();
        new DialApp("Hulu", server).pollInstalled(installed);
        assertEquals(true, installed.await().value);
    }

    @Test
    public void unreachableServerFailsAfterRetries() throws Exception {
        // With the server stopped, every attempt fails, yet the callback is answered exactly once.
        tv.stop();
        Result<Boolean> result = new Result<>();
        new DialApp("Netflix", server).isAvailable(result);
        assertNotNull(result.await().error);
        assertEquals(1, result.calls);
    }

    @Test
    public void appXmlIsReadWithoutNamespaceSupportAndInATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        // The handler is given XML without namespaces, under a locale where case conversion of "i"
        // differs, and must still find the named app and read its state.
        DialAppXmlHandler handler = new DialAppXmlHandler("Netflix");
        String xml = "<service><name>Netflix</name><state>running</state></service>";
        try {
            // a factory's parsers are not namespace aware by default
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
        } catch (AsyncXMLHttpResponseHandler.SAXParserSuccessInterruptionException e) {
            // the handler stops the parse after the state
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(handler.found);
        assertEquals(DialState.RUNNING, handler.state);
    }
}
