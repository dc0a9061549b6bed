// Stands in for the platform: thread-local holders.
package kd.bos.util;

public class ThreadLocals {
    private ThreadLocals() {
    }

    public static <T> ThreadLocal<T> create() {
        return new ThreadLocal<>();
    }
}
