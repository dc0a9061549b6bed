// Stands in for the platform: JSON serialization.
package kd.bos.dataentity.serialization;

import com.alibaba.fastjson.JSON;

public class SerializationUtils {
    private SerializationUtils() {
    }

    public static String toJsonString(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
