/*
 * Tests Command's run rules: retries up to a limit, a delegate that can stop retrying, a timeout
 * that fails once with EXCEEDED_TIMEOUT, cancel, and delivery of only the first result to the
 * callback. It also times ExponentialRetriesCommand's growing waits and checks that cancel stops a
 * retry that is still waiting.
 */
package tv.belsario.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.belsario.Result;

@RunWith(RobolectricTestRunner.class)
public class CommandTest {

    /** Fails until the given attempt, then succeeds. */
    static class Flaky extends Command<Integer> {
        /**
         * Counts attempts across retries; it is atomic because the exponential tests read it from
         * the test thread while attempts run elsewhere.
         */
        final AtomicInteger attempts = new AtomicInteger();
        final int succeedOn;

        Flaky(int succeedOn) {
            this.succeedOn = succeedOn;
        }

        @Override
        protected void action(ICommandCallback<Integer> callback) {
            // Attempts are numbered from 1, so Flaky(3) fails twice and then succeeds with 3.
            int attempt = attempts.incrementAndGet();
            if (attempt >= succeedOn) {
                callback.onSuccess(attempt);
            } else {
                callback.onFailure(BelsarioError.newError("try " + attempt));
            }
        }
    }

    @Test
    public void retriesUntilSuccessAndStopsAtTheLimit() {
        Result<Integer> ok = new Result<>();
        // setRetries(3) allows three attempts in all, which is enough for the third to succeed.
        new Flaky(3).setRetries(3).execute(ok);
        assertEquals(Integer.valueOf(3), ok.value);

        Flaky flaky = new Flaky(5);
        Result<Integer> failed = new Result<>();
        flaky.setRetries(2).execute(failed);
        // With a limit of 2, only two attempts run, and the error passed on is the last one, try
        // 2, reported once.
        assertEquals(2, flaky.attempts.get());
        assertEquals("try 2", failed.error.getLocalizedMessage());
        assertEquals(1, failed.calls);
    }

    @Test
    public void retryDelegateCanStopRetries() {
        Flaky flaky = new Flaky(5);
        Result<Integer> result = new Result<>();
        // A delegate returning false stops after the first failure even though four attempts are
        // allowed.
        flaky.setRetries(4, error -> false).execute(result);
        assertEquals(1, flaky.attempts.get());
        assertEquals(1, result.calls);
    }

    @Test
    public void timeoutWhileTheLastFailureIsWeighedFailsOnce() {
        Flaky flaky = new Flaky(5);
        Result<Integer> result = new Result<>();
        // The delegate blocks until the 50 ms timeout has reported; its false answer then must not
        // produce a second failure.
        flaky.setTimeout(50).setRetries(2, error -> {
            result.await(); // the timeout fires while the retry is weighed
            return false;
        });
        flaky.execute(result);
        assertEquals("EXCEEDED_TIMEOUT", result.error.getCode());
        assertEquals(1, result.calls);
    }

    @Test
    public void timeoutFailsOnceAndLateResultIsDropped() {
        // Holds the callback so the test can complete the command later.
        final ICommandCallback<?>[] pending = new ICommandCallback<?>[1];
        Command<String> silent = new Command<String>() {
            @Override
            protected void action(ICommandCallback<String> callback) {
                pending[0] = callback;
            }
        };
        Result<String> result = new Result<>();
        silent.setTimeout(50).execute(result);
        result.await();
        assertEquals("EXCEEDED_TIMEOUT", result.error.getCode());
        ((ICommandCallback<String>) pending[0]).onSuccess("late");
        assertNull(result.value);
        assertEquals(1, result.calls);
    }

    @Test
    public void cancelDropsTheResultAndOnlyTheFirstResultCounts() {
        final ICommandCallback<?>[] pending = new ICommandCallback<?>[1];
        Command<String> command = new Command<String>() {
            @Override
            protected void action(ICommandCallback<String> callback) {
                pending[0] = callback;
            }
        };
        Result<String> result = new Result<>();
        command.execute(result);
        // After cancel, a result reaching the old callback is not delivered.
        command.cancel();
        ((ICommandCallback<String>) pending[0]).onSuccess("after cancel");
        assertEquals(0, result.calls);

        // The same command can run again after cancel; of three results sent to one callback, only
        // the first counts.
        command.execute(result);
        ICommandCallback<String> callback = (ICommandCallback<String>) pending[0];
        callback.onSuccess("first");
        callback.onSuccess("second");
        callback.onFailure(BelsarioError.newError("third"));
        assertEquals("first", result.value);
        assertEquals(1, result.calls);
    }

    @Test
    public void exponentialRetriesWaitLongerEachTime() {
        Flaky flaky = new Flaky(3);
        ExponentialRetriesCommand<Integer> command = new ExponentialRetriesCommand<>(flaky);
        command.setRetryDelayMultiplier(2);
        command.setRetries(3);
        // Success on the third attempt comes only after both waits, so it takes at least 3000 ms;
        // the bound of under 6000 ms allows for scheduling delay.
        long start = System.currentTimeMillis();
        Result<Integer> result = new Result<>();
        command.execute(result);
        result.await();
        long elapsed = System.currentTimeMillis() - start;
        assertEquals(Integer.valueOf(3), result.value);
        // waits of 1000 ms, then 2000 ms
        assertTrue("elapsed " + elapsed, elapsed >= 3000 && elapsed < 6000);
    }

    @Test
    public void noExponentialRetryRunsAfterCancel() throws Exception {
        Flaky flaky = new Flaky(5);
        ExponentialRetriesCommand<Integer> command = new ExponentialRetriesCommand<>(flaky);
        command.setRetries(3);
        Result<Integer> result = new Result<>();
        command.execute(result);
        // The first attempt runs asynchronously, so the test waits for it before timing the
        // cancel.
        while (flaky.attempts.get() == 0) {
            Thread.sleep(10);
        }
        Thread.sleep(300); // attempt 2 now waits its 1000 ms
        command.cancel();
        // Sleeping 1500 ms outlasts the 1000 ms wait, so a second attempt would have run had
        // cancel not stopped it.
        Thread.sleep(1500);
        assertEquals(1, flaky.attempts.get());
        // Cancel also keeps the first failure from reaching the callback.
        assertEquals(0, result.calls);
    }
}
