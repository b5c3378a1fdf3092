/*
 * Formats millisecond durations as clock text, and pads or truncates strings.
 */
package tv.belsario.utils;

/**
 * Utility class with String functions
 */
public class StringUtils {

    /**
     * Integer division drops leftover milliseconds. For example, 3725000 gives 3725 s, then 62 min
     * and 5 s, then 1 h and 2 min, returning 1:02:05, while 65000 gives 1:05 with the minutes
     * unpadded.
     */
    public static String getDisplayTimeText(int time) {

        int seconds = time / 1000;
        int minutes = seconds / 60;
        seconds -= minutes * 60;
        int hours = minutes / 60;
        minutes -= hours * 60;

        if (hours > 0) {
            return String.valueOf(hours) + ":" + padZero(minutes) + ":" + padZero(seconds);
        } else {
            return String.valueOf(minutes) + ":" + padZero(seconds);
        }
    }

    public static String padZero(int num) {
        return num <= 9 ? "0" + num : "" + num;
    }

    public static String subString(String str, int length) {
        if (str == null) {
            return "";
        }
        return str.substring(0, Math.min(str.length(), length));
    }
}
