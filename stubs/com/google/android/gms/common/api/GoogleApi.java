// Stand-in for Play services' GoogleApi (Play services is not rebuilt): a call fails as on a device
// without Play services, unless a test's own call installs a service for the call's feature.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GoogleApi {

    /** A Play services service: answers a request bundle. */
    public interface Service {
        Object call(Bundle request) throws Exception;
    }

    private static final Map<String, Service> SERVICES = new ConcurrentHashMap<>();

    /** For tests only: the service that answers calls for the feature; null removes it. */
    public static void setServiceForTesting(String feature, Service service) {
        if (service == null) {
            SERVICES.remove(feature);
        } else {
            SERVICES.put(feature, service);
        }
    }

    protected GoogleApi(Context context) {
    }

    public <T> Task<T> doRead(TaskApiCall call) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        Service service = null;
        for (Feature feature : call.getFeatures()) {
            service = service != null ? service : SERVICES.get(feature.getName());
        }
        if (service == null) {
            source.setException(new GooglePlayServicesNotAvailableException(1));
            return source.getTask();
        }
        final Service bound = service;
        // The call runs on a new thread, not through a connection to Play services.
        new Thread(() -> {
            try {
                call.execute(bound, source);
            } catch (Exception e) {
                source.trySetException(e);
            }
        }).start();
        return source.getTask();
    }
}
