/*
 * Pings the loopback address, expecting TRUE, and a name under the reserved .invalid domain, which
 * never resolves, expecting an error whose message names the host.
 */
package tv.belsario.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.belsario.Result;
import tv.belsario.environment.net.handler.implementations.reachability.SimplePingCommand;

@RunWith(RobolectricTestRunner.class)
public class SimplePingCommandTest {

    @Test
    public void loopbackAnswersAndUnknownHostFails() {
        Result<Boolean> loopback = new Result<>();
        new SimplePingCommand("127.0.0.1", 1000).execute(loopback);
        assertEquals(Boolean.TRUE, loopback.await().value);

        // A fresh Result per command, so this check reads only the second command's outcome.
        Result<Boolean> unknown = new Result<>();
        new SimplePingCommand("no-such-host.invalid", 1000).execute(unknown);
        assertEquals("Unable to ping inet address: no-such-host.invalid", unknown.await().error.getLocalizedMessage());
    }
}
