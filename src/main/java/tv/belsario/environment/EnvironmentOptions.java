package tv.belsario.environment;

import java.util.Collections;
import java.util.List;

import tv.belsario.environment.net.handler.INetworkHandler;
import tv.belsario.environment.net.handler.implementations.NetworkChangeHandler;

/**
 * Options of the network environment: the handlers that each network change runs through, in
 * order.
 */
public class EnvironmentOptions {

    /**
     * An immutable one-element list. Adding a handler needs a new list, because add() throws
     * UnsupportedOperationException.
     */
    private final List<INetworkHandler> networkHandlerChain =
            Collections.<INetworkHandler>singletonList(new NetworkChangeHandler());

    public List<INetworkHandler> getNetworkHandlerChain() {
        return networkHandlerChain;
    }
}
