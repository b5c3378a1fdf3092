package tv.belsario.ui.presentations.layouts.base;

/**
 * A screen's layout, driving a view of type V.
 */
public interface Layout<V> {
}
