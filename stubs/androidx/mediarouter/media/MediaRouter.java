// Stand-in for androidx.mediarouter (not served by Maven Central): only the route's extras, which
// carry a CastDevice.
package androidx.mediarouter.media;

import android.os.Bundle;

public final class MediaRouter {

    public static final class RouteInfo {
        private final Bundle extras;

        public RouteInfo(Bundle extras) {
            this.extras = extras;
        }

        public Bundle getExtras() {
            return extras;
        }
    }
}
