// Stands in for the platform: string checks of the util package.
package kd.bos.util;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
