// Stand-in for the TV ads library's SignalCollector (the TV ads service is not rebuilt): collection
// fails as on a device without the service, unless a test's own call gives it signals.
package com.google.android.tv.ads;

import android.content.Context;

import com.google.ads.interactivemedia.pal.PlatformSignalCollector;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ExecutorService;

public class SignalCollector implements PlatformSignalCollector {

    private static volatile String signalsForTesting;

    /** For tests only: the signals the service answers with; null means no service. */
    public static void setSignalsForTesting(String signals) {
        signalsForTesting = signals;
    }

    @Override
    public Task<String> collectSignals(Context context, ExecutorService executor) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            String signals = signalsForTesting;
            if (signals == null) {
                source.setException(new IllegalStateException("TV ads service not available"));
            } else {
                source.setResult(signals);
            }
        });
        return source.getTask();
    }
}
