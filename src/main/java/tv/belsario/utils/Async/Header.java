/*
 * Keeps the name and the list reference it is given, and getValues returns that same list.
 * toString joins the name to the list's own text form, e.g. "Accept: [a, b]".
 */
package tv.belsario.utils.Async;

import java.util.List;

/**
 * One HTTP response header with all of its values.
 */
public class Header {

    private final String name;
    private final List<String> values;

    public Header(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return name + ": " + values;
    }
}
