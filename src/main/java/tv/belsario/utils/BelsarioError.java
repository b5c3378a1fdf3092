/*
 * A checked exception that carries a string code beside its message. Both factory methods build a
 * new instance, and the one-argument form fills in GENERIC_ERROR.
 */
package tv.belsario.utils;

/**
 * SDK error with a code such as "GENERIC_ERROR" or "EXCEEDED_TIMEOUT" and a message.
 */
public class BelsarioError extends Exception {

    private final String code;

    public BelsarioError(String code, String message) {
        super(message);
        this.code = code;
    }

    public static BelsarioError newError(String message) {
        return newError("GENERIC_ERROR", message);
    }

    public static BelsarioError newError(String code, String message) {
        return new BelsarioError(code, message);
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Gives, for example, "EXCEEDED_TIMEOUT: too slow"; a null message prints as null.
        return code + ": " + getLocalizedMessage();
    }
}
