package tv.belsario.ui.presentations.layouts.base;

import tv.belsario.ui.core.flows.LayoutListener;

/**
 * A layout made by a screen's factory, holding the listener that the factory was given.
 */
public class ListenedLayout<V> implements Layout<V> {

    /**
     * Stored as passed, with no null check.
     */
    private final LayoutListener listener;

    public ListenedLayout(LayoutListener listener) {
        this.listener = listener;
    }

    public LayoutListener getListener() {
        return listener;
    }
}
