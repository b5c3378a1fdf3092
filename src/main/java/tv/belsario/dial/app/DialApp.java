/*
 * Tracks one app's DIAL state on one server and answers launch, availability, running, app-store
 * and close requests through ICommandCallback. Each query runs AvailabilityCommand, which clears
 * the cached state, store URL and update time and then refills them from the server's app XML,
 * parsed by DialAppXmlHandler. The public checks query only when forced or when the cache is older
 * than two seconds, and then read their answer from the cached fields. pollInstalled repeats
 * forced queries on a Timer and delivers its single answer on the UI thread.
 */
package tv.belsario.dial.app;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.belsario.device.control.dial.base.DialState;
import tv.belsario.device.discovery.DeviceInfo;
import tv.belsario.utils.Async.AsyncHttp;
import tv.belsario.utils.Async.AsyncHttpResponseHandler;
import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.Async.AsyncXMLHttpResponseHandler;
import tv.belsario.utils.Async.Header;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

/*
   Represents the state of a dial app from a specific dial server.

*/

public class DialApp {

    public static final String TAG = "DialApp";

    /**
     * Its appUrl is the base that baseUrl() builds the app and run URLs from.
     */
    private DeviceInfo server;

    private String appName;
    /**
     * Last state reported by the server; INVALID until a query records one, and reset to INVALID
     * at the start of every query.
     */
    private DialState state;
    /**
     * Set only when the server reports INSTALLABLE with a URL; openAppStore refuses to run without
     * it.
     */
    private String storeUrl;
    /**
     * Cache lifetime: with lastUpdatedMs at 10000, a check at 11500 (diff 1500) reads the cache,
     * while a check at 12001 queries again.
     */
    private final long cacheTtlMs = 2000;
    private final int maxRetries = 3;
    /**
     * -1 marks "never updated", which always reads as stale because now minus -1 is far beyond the
     * TTL.
     */
    private long lastUpdatedMs = -1;

    public DialApp(String appName, DeviceInfo server) {
        this.appName = appName;
        this.server = server;
        state = DialState.INVALID;
        storeUrl = null;
    }

    /**
     * Delegates the launch POST to LaunchCommand with a 60000 timeout and 20 as its retry count;
     * the callback gets that command's result.
     */
    public void launch(Map<String,String> params, ICommandCallback<Boolean> callback) {
        Logger.v(TAG, "cmdLaunchApp invoked");

        LaunchCommand cmdLaunchApp = new LaunchCommand(appName, server.appUrl, params);
        cmdLaunchApp.setTimeout(60000).setRetries(20);
        cmdLaunchApp.execute(callback);
    }

    public void isAvailable(ICommandCallback<Boolean> callback) {
        Logger.v(TAG, "cmdIsAppAvailable invoked");
        checkAvailable(false, callback);
    }

    /**
     * The query's own Boolean only says that a state was recorded; the caller's answer is always
     * taken from the cache afterwards, so a 404 (state INVALID) ends as onSuccess(false), not as a
     * failure.
     */
    public void checkAvailable(boolean force, final ICommandCallback<Boolean> callback) {
        if (force || !isCacheFresh()) {
            AvailabilityCommand command = new AvailabilityCommand();
            command.setRetries(maxRetries);
            command.execute(new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    availableFromCache(callback);
                }

                @Override
                public void onFailure(BelsarioError error) {
                    callback.onFailure(error);
                }
            });
        } else {
            availableFromCache(callback);
        }
    }

    /**
     * Only RUNNING and STOPPED count as available; INSTALLABLE, INVALID and any other state give
     * false, never a failure.
     */
    void availableFromCache(ICommandCallback<Boolean> callback) {

        Logger.v(TAG, "cmdIsAppAvailable FROM CACHE invoked");

        if (state == DialState.INSTALLABLE) {
            callback.onSuccess(false);
        } else if (state == DialState.RUNNING || state == DialState.STOPPED) {
            callback.onSuccess(true);
        } else {
            callback.onSuccess(false);
        }
    }

    /**
     * Refreshes a stale cache first, so openAppStore sees the current state and store URL.
     */
    public void launchAppStore(final ICommandCallback<Boolean> callback) {

        if (!isCacheFresh()) {
            AvailabilityCommand command = new AvailabilityCommand();
            command.setRetries(maxRetries);
            command.execute(new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    openAppStore(callback);
                }

                @Override
                public void onFailure(BelsarioError error) {
                    callback.onFailure(error);
                }
            });
        } else {
            Logger.v(TAG, "cmdLaunchAppStore - responding from cache");
            openAppStore(callback);
        }
    }

    /**
     * The store page is opened only for an installable app whose XML carried a store URL; any
     * other state fails with "Invalid DIAL state".
     */
    void openAppStore(ICommandCallback<Boolean> callback) {

        if (state == DialState.INSTALLABLE && storeUrl != null) {
            StoreLaunchCommand storeCommand = new StoreLaunchCommand();
            storeCommand.setRetries(maxRetries);
            storeCommand.execute(callback);
        } else {
            Logger.v(TAG, "Launch app store called when app is in invalid state = " + state.toString());
            callback.onFailure(BelsarioError.newError("GENERIC_ERROR", "Invalid DIAL state"));
        }
    }

    /**
     * The Timer runs the task on its own thread, so the callback is delivered through
     * AsyncManager.runOnUI and only once, on install or after the attempt limit.
     */
    public void pollInstalled(ICommandCallback<Boolean> callback) {
        Logger.v(TAG, "cmdPollAppInstalled invoked");
        Timer timer = new Timer();
        // Polls immediately and then every second; answers of queries still in flight after the
        // poll ends are dropped.
        timer.scheduleAtFixedRate(new InstallPollTask(timer, callback), 0, 1000);
    }

    /**
     * True only for RUNNING; STOPPED, INSTALLABLE and INVALID all answer false.
     */
    public void isRunning(final ICommandCallback<Boolean> callback) {
        if (!isCacheFresh()) {
            AvailabilityCommand command = new AvailabilityCommand();
            command.setRetries(maxRetries);
            command.execute(new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    reportRunning(callback);
                }

                @Override
                public void onFailure(BelsarioError error) {
                    callback.onFailure(error);
                }
            });
        } else {
            reportRunning(callback);
        }
    }

    void reportRunning(ICommandCallback<Boolean> callback) {
        callback.onSuccess(state == DialState.RUNNING);
    }

    /**
     * Sends an HTTP DELETE to base + appName + "/run"; a 200 answers true, any other status
     * delivered as success answers false, and only transport failures reach onFailure.
     */
    public void closeApp(final ICommandCallback<Boolean> callback) {
        String url = baseUrl() + appName + "/run";

        AsyncHttp.getInstance().delete(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    Logger.d(TAG, "DIAL launch succeeded");
                    callback.onSuccess(true);
                } else {
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onFailure(int error, Header[] headers, byte[] responseBody, Throwable t) {
                Logger.d(TAG, "DIAL launch failed");
                String diag = "unknown";
                if (t != null) {
                    diag = t.getLocalizedMessage();
                }

                callback.onFailure(BelsarioError.newError("GENERIC_ERROR", "Dial command close app error: " + diag));
            }

        });
    }

    /**
     * Compares the age of the last recorded state against cacheTtlMs, inclusive of the limit.
     */
    private boolean isCacheFresh() {
        return (System.currentTimeMillis() - lastUpdatedMs) <= cacheTtlMs;
    }

    private void markUpdated() {
        Logger.v(TAG, "AppState updated");
        lastUpdatedMs = System.currentTimeMillis();
    }

    // HELPER INNER CLASSES

    private class StoreLaunchCommand extends Command<Boolean> {

        /**
         * Issues a GET to the cached storeUrl and reports true only on status 200; the URL is read
         * when the command runs, not when it is created.
         */
        @Override
        protected void action(final ICommandCallback<Boolean> callback) {

            Logger.v(LOG_TAG, "Launch app store page for app " + appName);
            Logger.v(LOG_TAG, "App store URL = " + storeUrl);

            AsyncHttp.getInstance().get(storeUrl, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (statusCode == 200) {
                        callback.onSuccess(true);
                    } else {
                        callback.onSuccess(false);
                    }
                }

                @Override
                public void onFailure(int error, Header[] headers, byte[] responseBody, Throwable t) {
                    String diag = "Unknown DIAL Launch app error";
                    if (t != null)
                        diag = t.getLocalizedMessage();

                    callback.onFailure(BelsarioError.newError("GENERIC_ERROR", diag));
                }
            });
        }
    }

    /**
     * Queries base + appName and records the parsed state; onSuccess(true) means a state was
     * recorded, and onFailure means the cache stays cleared and stale.
     */
    private class AvailabilityCommand extends Command<Boolean> {

        @Override
        protected void action(final ICommandCallback<Boolean> callback) {

            final DialAppXmlHandler xmlHandler = new DialAppXmlHandler(appName);

            String url = baseUrl() + appName;
            // State is reset before the request, so a failed query leaves INVALID with no store
            // URL; the cache is stale until the query records its state.
            state = DialState.INVALID;
            storeUrl = null;
            lastUpdatedMs = -1;

            Logger.v(LOG_TAG, "Checking for availability of app with name " + appName);
            Logger.v(LOG_TAG, "DIAL URL = " + url);

            AsyncHttp.getInstance().get(url, new AsyncXMLHttpResponseHandler<DialAppXmlHandler>(xmlHandler) {
                @Override
                public void onSuccess(int statusCode, Header[] headers) {

                    // A 200 whose XML had no matching name element fails as well, with the same
                    // "Unknown HTTP success code" message.
                    if (200 == statusCode && xmlHandler.found) {

                        Logger.v(LOG_TAG, "App with DIAL name " + appName + " found in state " + xmlHandler.state.toString());

                        // An INVALID state from the XML is cached and marked fresh, yet the
                        // command still fails.
                        if (xmlHandler.state == DialState.INVALID) {

                            state = DialState.INVALID;
                            markUpdated();
                            callback.onFailure(BelsarioError.newError("GENERIC_ERROR", "Invalid state"));
                            return;
                        } else if (xmlHandler.state == DialState.RUNNING || xmlHandler.state == DialState.STOPPED) {

                            state = xmlHandler.state;
                            markUpdated();
                            callback.onSuccess(true);
                            return;
                        } else if (xmlHandler.state == DialState.INSTALLABLE) {

                            state = xmlHandler.state;
                            storeUrl = xmlHandler.storeUrl;
                            markUpdated();
                            callback.onSuccess(true);
                            return;
                        }

                    } else {
                        callback.onFailure(BelsarioError.newError("GENERIC_ERROR", "Unknown HTTP success code: " + statusCode));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable t) {
                    // app not installed on the dial server
                    if (404 == statusCode) {
                        // Reported as success so the caller reads INVALID from the cache; with a
                        // fresh cache the next two seconds of checks answer "not available"
                        // without a request.
                        Logger.v(LOG_TAG, "cmdIsAppRunning returned 404 app not installed");
                        state = DialState.INVALID;
                        markUpdated();
                        callback.onSuccess(true);
                        return;
                    } else {
                        // fail on error http codes
                        String diag = statusCode + " e";
                        if (t == null) {
                            diag += "null";
                        } else {
                            diag += t.toString();
                        }
                        Logger.v(LOG_TAG, "cmdIsAppAvailable failed with statuscode=" + diag);

                        callback.onFailure(BelsarioError.newError("GENERIC_ERROR", diag));
                        return;
                    }
                }
            });
        }
    }

    /**
     * Ensures one trailing slash so appName can be appended: an appUrl ending in "apps" becomes
     * "apps/", and "apps/" is left as is.
     */
    private String baseUrl() {
        String url = server.appUrl;
        if (!url.endsWith("/")) {
            url += "/";
        }

        return url;
    }

    /**
     * Each run starts a forced availability query; every negative answer or failure counts one
     * attempt, so after 180 misses, about three minutes at one poll per second, the 181st miss
     * ends polling with EXCEEDED_TIMEOUT.
     */
    private final class InstallPollTask extends TimerTask {
        Timer timer;
        private int maxAttempts = 180;
        private int attempts = 0;
        private boolean finished = false;

        ICommandCallback<Boolean> callback;

        public InstallPollTask(Timer timer, ICommandCallback<Boolean> callback) {
            this.callback = callback;
            this.timer = timer;
        }

        /**
         * Stops the timer and reports the timeout once the count passes maxAttempts; setting
         * finished first makes later answers of queries still in flight return early.
         */
        private void recordAttempt() {

            attempts++;

            if (attempts > maxAttempts) {

                finished = true;
                timer.cancel();

                AsyncManager.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(BelsarioError.newError("EXCEEDED_TIMEOUT", "Timed out polling for DIAL installed app availability"));
                    }
                });
            } else {
                Logger.d(TAG, "Polling for app with id = " + appName
                        + "; retry = " + attempts + " prev call failed");
            }
        }

        /**
         * Forced so every poll goes to the server rather than to a cache refreshed by the previous
         * poll.
         */
        @Override
        public void run() {

            // Poll and see if the app is launchable
            checkAvailable(true, new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // Queries overlap when one takes longer than a second, so answers arriving
                    // after the result was delivered are ignored here.
                    if (finished) {
                        return;
                    }
                    if (result == true) {

                        finished = true;
                        timer.cancel();

                        AsyncManager.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(true);
                            }
                        });
                    } else {
                        recordAttempt();
                    }
                }

                @Override
                public void onFailure(BelsarioError error) {
                    if (!finished) {
                        recordAttempt();
                    }
                }
            });
        }
    }
}
