/*
 * Polls a condition about every 10 ms for up to 15 seconds and fails the test once that time has
 * passed. Between checks it moves the Robolectric main looper forward 10 ms, so callbacks posted
 * to the main thread get to run.
 */
package tv.belsario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for asynchronous results, running the main looper meanwhile. */
public final class Await {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The deadline is only checked while the condition is false, so a condition that is
            // already true returns without any wait.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
