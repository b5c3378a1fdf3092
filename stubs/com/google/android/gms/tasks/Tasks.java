// Stand-in for Play services' Tasks API: waiting on tasks, timeouts and joining tasks.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "tasks-timeout");
        thread.setDaemon(true);
        return thread;
    });

    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    public static <T> T await(Task<T> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        // Nothing here checks the calling thread, while Play services' await throws
        // IllegalStateException when called on the main thread.
        T result = task.await(timeout, unit);
        if (task.getException() != null) {
            throw new ExecutionException(task.getException());
        }
        return result;
    }

    /** The task's result, or a TimeoutException when it takes longer than the timeout. */
    public static <T> Task<T> withTimeout(Task<T> task, long timeout, TimeUnit unit) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        TIMER.schedule(() -> source.trySetException(new TimeoutException("Timed out waiting for Task")), timeout, unit);
        task.whenComplete(() -> {
            if (task.isSuccessful()) {
                source.trySetResult(task.getResult());
            } else {
                source.trySetException(task.getException());
            }
        });
        return source.getTask();
    }

    /** Completes, with the tasks themselves, once every one of them has completed. */
    public static Task<List<Task<?>>> whenAllComplete(Collection<? extends Task<?>> tasks) {
        TaskCompletionSource<List<Task<?>>> source = new TaskCompletionSource<>();
        // A null collection throws here, where Play services gives an already completed task with
        // an empty list.
        List<Task<?>> all = new ArrayList<>(tasks);
        AtomicInteger left = new AtomicInteger(all.size());
        if (all.isEmpty()) {
            source.setResult(all);
        }
        for (Task<?> task : all) {
            task.whenComplete(() -> {
                if (left.decrementAndGet() == 0) {
                    source.setResult(all);
                }
            });
        }
        return source.getTask();
    }
}
