// Stand-in for Play services' App Set API (Play services is not rebuilt): its task fails as on a
// device without Play services.
package com.google.android.gms.appset;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppSet {

    public static AppSetIdClient getClient(Context context) {
        return () -> {
            TaskCompletionSource<AppSetIdInfo> source = new TaskCompletionSource<>();
            source.setException(new GooglePlayServicesNotAvailableException(1));
            return source.getTask();
        };
    }

    private AppSet() {
    }
}
