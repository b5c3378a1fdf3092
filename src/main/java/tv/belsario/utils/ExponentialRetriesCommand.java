package tv.belsario.utils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import tv.belsario.utils.Async.AsyncManager;

/**
 * Runs a wrapped command with the retries and timeout of this one, waiting between attempts; the
 * wait starts at INITIAL_DELAY_MS and is multiplied by the multiplier after every attempt.
 */
public class ExponentialRetriesCommand<T> extends Command<T> {

    static final long INITIAL_DELAY_MS = 1000;

    private final Command<T> command;
    private float retryDelayMultiplier = 2;
    private long nextDelayMs;
    private boolean firstAttempt;
    /** The attempt waiting to run; cancelled when the run ends. */
    private Future<?> pendingAttempt;

    public ExponentialRetriesCommand(Command<T> command) {
        this.command = command;
    }

    public ExponentialRetriesCommand<T> setRetryDelayMultiplier(float multiplier) {
        this.retryDelayMultiplier = multiplier;
        return this;
    }

    @Override
    public void execute(ICommandCallback<T> callback) {
        synchronized (this) {
            firstAttempt = true;
            nextDelayMs = INITIAL_DELAY_MS;
        }
        super.execute(callback);
    }

    @Override
    protected void action(final ICommandCallback<T> callback) {
        long delay;
        synchronized (this) {
            // The first attempt runs at once. With multiplier 2 the later waits are 1000, 2000 and
            // 4000 ms.
            delay = firstAttempt ? 0 : nextDelayMs;
            if (!firstAttempt) {
                // The cast truncates and saturates at Long.MAX_VALUE. A multiplier below 1
                // shortens the waits.
                nextDelayMs = (long) (nextDelayMs * retryDelayMultiplier);
            }
            firstAttempt = false;
        }
        Logger.v(LOG_TAG, "Running wrapped command in " + delay + " ms");
        // One lock, so an attempt that ends at once cannot store its successor's Future first.
        synchronized (this) {
            pendingAttempt = AsyncManager.scheduleTask(new Runnable() {
                @Override
                public void run() {
                    // The wrapped command reports straight to this run's callback.
                    command.execute(callback);
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /** Command calls this wherever a run ends (result, timeout, cancel), and before a new run. */
    @Override
    protected synchronized void resetTimer() {
        super.resetTimer();
        if (pendingAttempt != null) {
            // false: an attempt already running is not interrupted; only one still waiting is
            // dropped.
            pendingAttempt.cancel(false);
            pendingAttempt = null;
        }
    }
}
