/*
 * Checks whether a host answers within a timeout and reports the outcome as a Boolean command
 * result. The action hands the name lookup and reachability test to AsyncManager.runInBackground,
 * then completes the callback with true on success or with a BelsarioError otherwise, so callers
 * never receive false as a result.
 */
package tv.belsario.environment.net.handler.implementations.reachability;

import java.io.IOException;
import java.net.InetAddress;

import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

public class SimplePingCommand extends Command<Boolean> {

    private final String address;
    private final long pingTimeoutInMilliSeconds;

    public SimplePingCommand(String address, long pingTimeoutInMilliSeconds) {
        this.address = address;
        this.pingTimeoutInMilliSeconds = pingTimeoutInMilliSeconds;
    }

    @Override
    protected void action(final ICommandCallback<Boolean> callback) {
        AsyncManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // getByName may resolve a host name first; its UnknownHostException is an
                    // IOException, so a bad name lands in the catch and is reported as a failed
                    // ping.
                    success = InetAddress.getByName(address).isReachable((int)pingTimeoutInMilliSeconds);
                } catch (IOException ex) {
                    Logger.w(LOG_TAG, "Failed to  ping inet address with error=" + ex.getLocalizedMessage());
                }
                if (success) {
                    Logger.i(LOG_TAG, "Ping to ip= " + address + " succeeded");
                    callback.onSuccess(true);
                }
                else {
                    Logger.i(LOG_TAG, "Ping to ip=" + address + " failed");
                    callback.onFailure(BelsarioError.newError("Unable to ping inet address: " + address));
                }
            }
        });
    }
}
