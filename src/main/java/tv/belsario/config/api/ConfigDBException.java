package tv.belsario.config.api;

/**
 * Thrown when config values are asked for while no config is held.
 */
public class ConfigDBException extends Exception {

    /**
     * Checked, so every config read must handle a missing config.
     */
    public ConfigDBException(String message) {
        super(message);
    }
}
