package tv.belsario.device.type;

import java.util.Map;
import java.util.regex.Pattern;

import tv.belsario.device.discovery.BaseDevice;

/**
 * Matches a device against filters: each named property (a public field, such as "modelName")
 * must be set and match its regular expression.
 */
public class DeviceFilterMatcher {

    public static boolean matches(BaseDevice device, Map<String, String> filters) {
        for (Map.Entry<String, String> filter : filters.entrySet()) {
            Object value;
            try {
                // getField reaches only public fields, inherited ones included. A subclass field
                // hides a base field of the same name.
                value = device.getClass().getField(filter.getKey()).get(device);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                return false;
            }
            // Pattern.matches needs the whole value to match, e.g. "OLED" fails on "OLED55C1"
            // while ".*OLED.*" matches. An empty filter map matches every device.
            if (value == null || !Pattern.matches(filter.getValue(), value.toString())) {
                return false;
            }
        }
        return true;
    }
}
