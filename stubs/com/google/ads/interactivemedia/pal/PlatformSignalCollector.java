// Stand-in for the PAL library's PlatformSignalCollector (not served by Maven Central).
package com.google.ads.interactivemedia.pal;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;

public interface PlatformSignalCollector {
    Task<String> collectSignals(Context context, ExecutorService executor);
}
