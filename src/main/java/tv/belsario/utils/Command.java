/*
 * Runs an asynchronous action supplied by a subclass, with optional retries and an optional
 * timeout, and reports one outcome to the caller's callback. execute resets the attempt count and
 * the state, marks the command STARTED, and schedules a TimeoutTask through AsyncManager when a
 * timeout is set. It then hands action an internal callback. That callback forwards success,
 * re-runs action on failure while attempts remain and the delegate allows it, or reports the final
 * failure. Success, final failure, timeout and cancel each set mCommandState under the command's
 * lock and do nothing once another of them has ended the run.
 */
package tv.belsario.utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import tv.belsario.utils.Async.AsyncManager;

abstract public class  Command<T> {

    /**
     * Uses the simple name of the runtime subclass, so log lines name the concrete command.
     */
    protected final String LOG_TAG = getClass().getSimpleName();

    /**
     * Set on every execute. Success and timeout read the caller's callback through it and skip
     * notifying if it has been cleared.
     */
    private WeakReference<ICommandCallback<T>> mCallbackWeakReference;
    /**
     * Total attempts configured. The default of 1 means no retry.
     */
    private int mRetries = 1;
    /**
     * Attempts left in the current run. reset() copies mRetries into it before each fresh execute.
     */
    private int mInternalRetries = -1;
    private ICommandRetryDelegate mRetryDelegate = null;
    /**
     * In milliseconds. -1 means no timeout timer is scheduled.
     */
    private long mTimeout = -1;
    private CommandState mCommandState = CommandState.NONE;
    /**
     * The pending timeout timer, or null when none is scheduled or it has been cancelled.
     */
    private Future mTimeoutTask = null;

    /**
     * Must report through the given callback. A result that arrives after the run has timed out,
     * been cancelled or finished is ignored.
     */
    protected abstract void action(ICommandCallback<T> callback);

    public interface ICommandRetryDelegate {

        /**
         * Called when a command fails.
         *
         * @param error The error object associated with the command.
         * @return boolean True to retry, false to not.
         */
        boolean shouldRetry(BelsarioError error);
    }

    public enum CommandState {
        NONE,
        STARTED,
        TIMED_OUT,
        FINISHED,
        CANCELLED,
    }

    /**
     * Holds the command weakly so that a scheduled timer does not keep it reachable. If the
     * command has been collected, the timer does nothing.
     */
    private static class TimeoutTask implements Runnable {
        private final WeakReference<Command> commandWeakReference;

        private TimeoutTask(Command command) {
            commandWeakReference = new WeakReference<Command>(command);
        }

        public void run() {
            Command command = commandWeakReference.get();
            if (command != null) {
                // Takes the command's lock, as the callbacks do. handleTimeout locks it again,
                // which Java's reentrant monitors allow.
                synchronized (command) {
                    command.handleTimeout(command.getCallback());
                }
            }
        }
    }

    /**
     * @param retries total number of attempts, including the first one. Set to 1 (or less) if you only want to try once.
     * @return Command object.
     */
    public Command<T> setRetries(int retries) {
        mRetries = retries;
        mInternalRetries = retries;
        return this;
    }

    public Command<T> setRetries(int retries, ICommandRetryDelegate retryDelegate) {
        mRetries = retries;
        mInternalRetries = retries;
        mRetryDelegate = retryDelegate;
        return this;
    }

    /**
     * @param timeout command timeout in milliseconds
     * @return Command object
     */
    public Command<T> setTimeout(long timeout) {
        mTimeout = timeout;
        return this;
    }

    /**
     * Restores the attempt count, returns the state to NONE and cancels any leftover timer, so a
     * re-executed command starts a new run with a new timer.
     */
    private void reset() {
        mInternalRetries = mRetries;

        synchronized (this) {
            mCommandState = CommandState.NONE;
            // kill any timeout task
            resetTimer();
        }
    }

    protected void resetTimer() {
        if (mTimeoutTask != null) {
            Logger.v(LOG_TAG, "Resetting timer");
            mTimeoutTask.cancel(false);
            mTimeoutTask = null;
        }
    }

    public void execute(ICommandCallback<T> callback) {
        execute(callback, true);
    }

    /**
     * @param callback callback notified with the result of the command
     * @param reset    Reset the internal state of the command. Only pass in false for retries; otherwise, pass true.
     */
    private void execute(ICommandCallback<T> callback, boolean reset) {
        if (reset) {
            reset();
        }
        Logger.v(LOG_TAG, "Executing command with retries=" + mInternalRetries + " and timeout=" + mTimeout);

        synchronized (this) {
            mCallbackWeakReference = new WeakReference<ICommandCallback<T>>(callback);

            // Only set the command state and start timer on initial execution, not on retries
            if (CommandState.NONE == mCommandState) {
                mCommandState = CommandState.STARTED;
                // The timer starts only here, so one timeout covers all attempts together and
                // retries do not restart it.
                if (mTimeout != -1) {
                    mTimeoutTask = AsyncManager.scheduleTask(new TimeoutTask(this), mTimeout, TimeUnit.MILLISECONDS);
                }
            }
        }


        // Subclass results pass through this wrapper, which applies the state checks and retries
        // before the caller sees them.
        action(new ICommandCallback<T>() {
            @Override
            public void onSuccess(T obj) {
                synchronized (Command.this) {
                    if (CommandState.TIMED_OUT != mCommandState && CommandState.CANCELLED != mCommandState && CommandState.FINISHED != mCommandState) {
                        mCommandState = CommandState.FINISHED;
                        resetTimer();
                        Logger.v(LOG_TAG, "Command success!");
                        ICommandCallback callback = getCallback();
                        if (callback != null) {
                            callback.onSuccess(obj);
                        }
                    } else {
                        Logger.v(LOG_TAG, "Success ignored because command timed out, cancelled or finished");
                    }
                }
            }

            @Override
            public void onFailure(BelsarioError e) {

                synchronized (Command.this) {
                    if (CommandState.TIMED_OUT == mCommandState || CommandState.CANCELLED == mCommandState || CommandState.FINISHED == mCommandState) {
                        Logger.v(LOG_TAG, "Failure ignored because command timed out, canceled or finished");
                        resetTimer();
                        return;
                    }
                }

                // Each failure uses one attempt. With setRetries(3), failures leave 2 and then 1,
                // both retried, then 0, which reports failure after three attempts. setRetries(0)
                // gives -1 and never retries.
                mInternalRetries--;

                if (mInternalRetries > 0 && mRetryDelegate == null) {
                    Logger.v(LOG_TAG, "Retrying command");
                    // if a retry delegate isn't set, always retry
                    execute(callback, false);
                } else if (mInternalRetries > 0 && mRetryDelegate != null && mRetryDelegate.shouldRetry(e)) {
                    Logger.v(LOG_TAG, "Retrying command");
                    // if a retry delegate is set, only retry if the retry delegate allows it
                    execute(callback, false);
                } else {
                    synchronized (Command.this) {
                        // A timeout or cancel may have come while the retry was weighed.
                        if (CommandState.STARTED != mCommandState) {
                            Logger.v(LOG_TAG, "Failure ignored because command timed out or was canceled");
                            return;
                        }
                        // FINISHED turns any later timer or stray result into a no-op.
                        mCommandState = CommandState.FINISHED;
                        resetTimer();
                    }
                    Logger.v(LOG_TAG, "Done with retries - calling onFailure");
                    // This is the callback passed to this execute, held by the wrapper itself
                    // rather than read through the weak reference.
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }
        });
    }

    /**
     * Called from TimeoutTask. Only a STARTED run times out, and the caller then gets onFailure
     * with EXCEEDED_TIMEOUT. Results arriving afterwards are ignored.
     */
    private void handleTimeout(ICommandCallback<T> callback) {
        synchronized (this) {
            if (CommandState.STARTED == mCommandState) {
                Logger.w(LOG_TAG, "Command timed out");
                mCommandState = CommandState.TIMED_OUT;
                resetTimer();
                if (callback != null) {
                    callback.onFailure(new BelsarioError("EXCEEDED_TIMEOUT", "Command timed out"));
                }
            } else {
                Logger.v(LOG_TAG, "IGNORE: Timer expired after command finished");
            }
        }
    }

    /**
     * Unlike a timeout, cancelling notifies no callback. It only stops the timer and makes later
     * results be ignored.
     */
    public void cancel() {
        synchronized (this) {
            if (CommandState.STARTED == mCommandState) {
                Logger.w(LOG_TAG, "Command cancelled");
                mCommandState = CommandState.CANCELLED;
                resetTimer();
            } else {
                Logger.v(LOG_TAG, "IGNORE Cancel called after command finished");
            }
        }
    }

    /**
     * Null before the first execute, or once the referenced callback has been collected.
     */
    private ICommandCallback<T> getCallback() {
        return (mCallbackWeakReference != null) ? mCallbackWeakReference.get() : null;
    }
}
