// Stands in for the platform: writes data entities as JSON text and reads them back.
package kd.bos.dataentity.serialization;

import java.util.Date;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;

public class DataEntitySerializer {
    private DataEntitySerializer() {
    }

    public static String serializerToString(Object entity, DataEntitySerializerOption option) {
        PropertyFilter filter = (source, name, value) -> option.isIncludeComplexProperty() || value == null
                || value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Date;
        return JSON.toJSONString(entity, filter);
    }

    /** Reads the text as an instance of the type (a class, as OrmUtils.getDataEntityType gives it). */
    public static Object deSerializerFromString(String text, Object dataEntityType) {
        return JSON.parseObject(text, (Class<?>) dataEntityType);
    }
}
