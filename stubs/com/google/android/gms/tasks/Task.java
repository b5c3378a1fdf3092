// Stand-in for Play services' Tasks API (not served by Maven Central): a small working Task. As in
// Play services, listeners and continuations run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A concrete class here, while the Play services Task is abstract; this stub has no cancellation
 * and no listener overloads that take an Executor or an Activity.
 */
public class Task<TResult> {

    private final Object lock = new Object();
    private final List<Runnable> onComplete = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    boolean trySet(TResult result, Exception exception) {
        List<Runnable> listeners;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            listeners = new ArrayList<>(onComplete);
            onComplete.clear();
            lock.notifyAll();
        }
        for (Runnable listener : listeners) {
            post(listener);
        }
        return true;
    }

    void whenComplete(Runnable listener) {
        synchronized (lock) {
            if (!complete) {
                onComplete.add(listener);
                return;
            }
        }
        post(listener);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Unlike Play services' Tasks.await, which throws ExecutionException for a failed task, this
     * returns the result field, which is null on failure.
     */
    TResult await(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        synchronized (lock) {
            while (!complete) {
                long left = end - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException("Timed out waiting for Task");
                }
                TimeUnit.NANOSECONDS.timedWait(lock, left);
            }
            return result;
        }
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        whenComplete(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        whenComplete(() -> {
            Exception failure = getException();
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
        return this;
    }

    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        whenComplete(() -> {
            try {
                source.setResult(continuation.then(this));
            } catch (Exception e) {
                source.setException(unwrap(e));
            }
        });
        return source.getTask();
    }

    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        whenComplete(() -> {
            try {
                Task<R> next = continuation.then(this);
                next.whenComplete(() -> source.getTask().trySet(next.result, next.exception));
            } catch (Exception e) {
                source.setException(unwrap(e));
            }
        });
        return source.getTask();
    }

    private static Exception unwrap(Exception e) {
        return e instanceof RuntimeExecutionException && e.getCause() instanceof Exception
                ? (Exception) e.getCause() : e;
    }
}
