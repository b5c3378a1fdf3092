package tv.belsario.environment.net.handler;

import tv.belsario.environment.net.info.InternalNetworkInfo;

/**
 * One step of the network change chain; it completes with the change to pass on, or null to drop
 * it.
 */
public interface INetworkHandler {

    interface Callback {
        /**
         * A null networkInfo ends the chain whatever success says.
         */
        void onCompletion(boolean success, InternalNetworkInfo networkInfo);
    }

    void handle(InternalNetworkInfo networkInfo, Callback callback);
}
