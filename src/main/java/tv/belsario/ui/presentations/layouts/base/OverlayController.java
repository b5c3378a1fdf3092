package tv.belsario.ui.presentations.layouts.base;

/**
 * A view shown as an overlay.
 */
public interface OverlayController {
}
