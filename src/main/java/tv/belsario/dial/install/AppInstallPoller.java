/*
 * Polls an AppController once a second on a Timer, asking whether its app is installed, until it
 * is or until 180 negative answers or failures have been counted. Any number of calls can be in
 * flight, since each tick starts a new one without waiting for the last. The final answer goes to
 * the callback on the UI thread, and the done flag, read and set there, lets only the first final
 * answer through. Negative answers and failures share one counter; after the limit a negative
 * answer ends in an EXCEEDED_TIMEOUT error, while a failure passes on the failure's own error.
 */
package tv.belsario.dial.install;

import java.util.Timer;
import java.util.TimerTask;

import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

/*
   Poller to check dial app availability.
*/

public class AppInstallPoller {

    private static final String TAG = "AppInstallPoller";

    AppController target;

    public AppInstallPoller(AppController target) {
        this.target = target;
    }

    /**
     * Starts immediately and repeats every 1000 ms; each call uses its own Timer and task, so two
     * calls poll independently.
     */
    public void startPolling(ICommandCallback<Boolean> callback) {
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new PollTask(timer, callback), 0, 1000);
    }

    private final class PollTask extends TimerTask {
        private final int maxPolls = 180;
        private int polls = 0;
        Timer timer;
        ICommandCallback<Boolean> callback;
        boolean done;

        public PollTask(Timer timer, ICommandCallback<Boolean> callback) {
            this.callback = callback;
            this.timer = timer;
            this.done = false;
        }

        @Override
        public void run() {

            target.isAppInstalled(new ICommandCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean installed) {

                    Runnable callbackRunnable;
                    if (installed) {
                        // Cancelling stops later ticks, but calls already started may still
                        // answer, which the done check below absorbs.
                        timer.cancel();

                        callbackRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!done) {
                                    done = true;
                                    callback.onSuccess(true);
                                }
                            }
                        };
                    } else {
                        // Counts this miss before testing, so misses 1 to 180 keep polling and the
                        // 181st ends it.
                        polls++;

                        if (polls <= maxPolls) {
                            Logger.d(TAG, "Polling for app with id = " + target.getAppId()
                                    + "; retry = " + polls + " prev call falsed");
                            // Returns without a runnable, so nothing reaches the UI thread while
                            // polling goes on.
                            return;
                        } else {
                            timer.cancel();

                            callbackRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (!done) {
                                        done = true;
                                        callback.onFailure(BelsarioError.newError("EXCEEDED_TIMEOUT",
                                                "Timed out polling for app install"));
                                    }
                                }
                            };
                        }
                    }

                    AsyncManager.runOnUI(callbackRunnable);
                }

                @Override
                public void onFailure(BelsarioError error) {

                    polls++;

                    if (polls > maxPolls) {

                        timer.cancel();

                        AsyncManager.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                if (!done) {
                                    done = true;
                                    // Forwards the failure that pushed the count past the limit,
                                    // not a timeout error.
                                    callback.onFailure(error);
                                }
                            }
                        });
                    } else {
                        Logger.d(TAG,
                                "Polling for app with id = " + target.getAppId()
                                        + "; retry = " + polls + " prev call failed");
                    }
                }
            });
        }
    }
}
