// Stands in for the platform: the data entity type of a plain class, which here is the class itself.
package kd.bos.dataentity.utils;

public class OrmUtils {
    private OrmUtils() {
    }

    public static Object getDataEntityType(Class<?> type) {
        return type;
    }
}
