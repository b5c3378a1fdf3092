/*
 * Static helpers over two shared pools of daemon threads and over the main looper. They offer
 * background tasks, delayed tasks on a two-thread scheduler, and immediate or delayed posts to the
 * main thread.
 */
package tv.belsario.utils.Async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Background work, delayed work and posting to the main thread.
 */
public class AsyncManager {

    private static final ThreadFactory DAEMON_THREADS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "belsario-async");
            // Daemon threads do not keep the JVM alive at exit; every thread from both pools is
            // named belsario-async.
            thread.setDaemon(true);
            return thread;
        }
    };

    /**
     * A cached pool reuses idle threads and otherwise creates new ones with no upper limit.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(DAEMON_THREADS);
    /**
     * Scheduled tasks share two core threads, so a long-running task can hold up others that are
     * due.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(2, DAEMON_THREADS);

    public static Future<?> runInBackground(Runnable runnable) {
        return BACKGROUND.submit(runnable);
    }

    public static void runOnUI(Runnable runnable) {
        // A new Handler on the main looper is made for each call; runnables posted this way run on
        // the UI thread in posting order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUIDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static Future<?> scheduleTask(Runnable runnable, long delay, TimeUnit unit) {
        return SCHEDULER.schedule(runnable, delay, unit);
    }
}
