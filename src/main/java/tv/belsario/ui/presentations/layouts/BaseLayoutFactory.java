package tv.belsario.ui.presentations.layouts;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.base.Layout;

/**
 * Factory for creating all possible UI Layouts
 */

public class BaseLayoutFactory {

    protected LayoutsConfig config;

    protected LayoutListener listener;

    /**
     * Every factory must be built with a LayoutsConfig.
     */
    private BaseLayoutFactory() {
        // Private constructor to disallow default constructor
    }

    /**
     * Config is kept for subclasses and is passed on to the factories that LayoutFactory creates
     * by reflection.
     */
    public BaseLayoutFactory(LayoutsConfig config) {
        this.config = config;
    }

    /**
     * Creates the UI Layout with the given layoutName
     *
     * @param layoutName name of the layout to create
     * @return the created layout, or null
     */
    public Layout createLayout(String layoutName) {

        // This function should be implemented by subclasses
        // In any case, we should not get here
        return null;
    }

    /**
     * Subclasses read this listener; LayoutFactory passes its own listener on to each delegate
     * factory.
     */
    public void setListener(LayoutListener listener) {
        this.listener = listener;
    }
}
