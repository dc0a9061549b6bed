// Stands in for the platform: string helpers; an object is judged by its text.
package kd.bos.dataentity.utils;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(Object value) {
        return value == null || org.apache.commons.lang.StringUtils.isBlank(value.toString());
    }

    public static boolean isNotBlank(Object value) {
        return !isBlank(value);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isNumeric(String value) {
        return value != null && !value.isEmpty() && org.apache.commons.lang.StringUtils.isNumeric(value);
    }

    public static String join(Object[] values, char separator) {
        return org.apache.commons.lang.StringUtils.join(values, separator);
    }

    public static String replace(String text, String search, String replacement, int max) {
        return org.apache.commons.lang.StringUtils.replace(text, search, replacement, max);
    }

    public static String[] split(String text, String separators) {
        return org.apache.commons.lang.StringUtils.split(text, separators);
    }

    public static String substring(String text, int start, int end) {
        return org.apache.commons.lang.StringUtils.substring(text, start, end);
    }
}
