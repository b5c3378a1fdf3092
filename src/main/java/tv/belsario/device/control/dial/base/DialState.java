package tv.belsario.device.control.dial.base;

/**
 * State of an app on a DIAL server.
 */
public enum DialState {
    /**
     * INVALID is the first constant, so it has ordinal 0.
     */
    INVALID,
    RUNNING,
    STOPPED,
    /**
     * In DIAL, installable means the server can install the app but does not have it.
     */
    INSTALLABLE
}
