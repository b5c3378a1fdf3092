/*
 * Wraps an optional value in which null means absent, so of(null) and ofNothing() behave the same,
 * and getValueOrDefault substitutes the default only for null.
 */
package tv.belsario.utils;

public class Maybe<T> {
    private final T value;

    public static <T> Maybe<T> of(T value) {
        return new Maybe<T>(value);
    }

    public static <T> Maybe<T> ofNothing() {
        return new Maybe<T>();
    }

    private Maybe() {
        this(null);
    }

    private Maybe(T value) {
        this.value = value;
    }

    public boolean hasValue() {
        return value != null;
    }

    public T getValue() {
        return value;
    }

    public T getValueOrDefault(T defaultValue) {
        return value != null ? value: defaultValue;
    }
}
