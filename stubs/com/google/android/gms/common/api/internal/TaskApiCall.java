// Stand-in for Play services: a call to a Play services API, with the features it needs.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskApiCall {

    private final Feature[] features;
    private final RemoteCall call;

    private TaskApiCall(Feature[] features, RemoteCall call) {
        this.features = features;
        this.call = call;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Feature[] getFeatures() {
        return features;
    }

    @SuppressWarnings("unchecked")
    public void execute(Object client, TaskCompletionSource source) throws Exception {
        call.accept(client, source);
    }

    public static final class Builder {
        private Feature[] features = new Feature[0];
        private RemoteCall call;

        /**
         * The flag is ignored in this stub; in Play services it decides whether missing features
         * are resolved automatically.
         */
        public Builder setAutoResolveMissingFeatures(boolean autoResolve) {
            return this;
        }

        public Builder setFeatures(Feature... features) {
            this.features = features;
            return this;
        }

        public Builder run(RemoteCall call) {
            this.call = call;
            return this;
        }

        public TaskApiCall build() {
            return new TaskApiCall(features, call);
        }
    }
}
