package tv.belsario.ui.core.flows;

/**
 * Listener of the flow that shows the layouts; the layout factories hand it on to the layouts.
 */
public interface LayoutListener {
}
