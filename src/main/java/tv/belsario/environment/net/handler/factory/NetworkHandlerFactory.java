package tv.belsario.environment.net.handler.factory;

import java.util.ArrayList;
import java.util.List;

import tv.belsario.environment.net.handler.INetworkHandler;
import tv.belsario.environment.net.info.InternalNetworkInfo;

/**
 * Links a chain of handlers into one: each runs after the previous one completes, on what it
 * passed on; a null from any of them ends the chain with null.
 */
public class NetworkHandlerFactory {

    public static INetworkHandler create(List<INetworkHandler> chain) {
        if (chain == null || chain.isEmpty()) {
            // With no handlers there is no handler at all, so callers must check for null.
            return null;
        }
        // The list is copied, so later changes to the caller's list do not alter the chain.
        final List<INetworkHandler> handlers = new ArrayList<INetworkHandler>(chain);
        return new INetworkHandler() {
            @Override
            public void handle(InternalNetworkInfo networkInfo, Callback callback) {
                run(0, networkInfo, callback);
            }

            private void run(final int index, InternalNetworkInfo networkInfo, final Callback callback) {
                handlers.get(index).handle(networkInfo, new Callback() {
                    @Override
                    public void onCompletion(boolean success, InternalNetworkInfo response) {
                        // The last result or the first null goes to the caller with that step's
                        // flag. A false flag alone does not stop the chain.
                        if (response == null || index + 1 == handlers.size()) {
                            callback.onCompletion(success, response);
                        } else {
                            // Each step starts from the previous callback, so a synchronous chain
                            // deepens the stack by one frame per handler.
                            run(index + 1, response, callback);
                        }
                    }
                });
            }
        };
    }
}
