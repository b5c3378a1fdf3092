package tv.belsario.api;

/**
 * Layout choices that the app hands to the SDK's layout factories.
 */
public class LayoutsConfig {
}
