// Stands in for the platform: loads whole data entities; the ...FromCache forms read the database
// like the others.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    private BusinessDataServiceHelper() {
    }

    public static DynamicObject[] load(String entityNumber, String selectProperties, QFilter[] filters) {
        return load(entityNumber, selectProperties, filters, null);
    }

    public static DynamicObject[] load(String entityNumber, String selectProperties, QFilter[] filters, String orderBy) {
        // selectProperties is ignored in this stub, so every stored property of the entity is
        // loaded, unlike the platform, which loads only the listed properties.
        return ORM.load(entityNumber, filters, orderBy, 0, false).toArray(new DynamicObject[0]);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityNumber, String selectProperties, QFilter[] filters) {
        Map<Object, DynamicObject> map = new LinkedHashMap<>();
        for (DynamicObject obj : load(entityNumber, selectProperties, filters)) {
            map.put(obj.getPkValue(), obj);
        }
        return map;
    }

    public static DynamicObject loadSingle(Object pk, String entityNumber) {
        return loadSingle(entityNumber, null, new QFilter[] {new QFilter("id", "=", pk)});
    }

    public static DynamicObject loadSingle(Object pk, String entityNumber, String selectProperties) {
        return loadSingle(pk, entityNumber);
    }

    public static DynamicObject loadSingle(String entityNumber, String selectProperties, QFilter[] filters) {
        List<DynamicObject> list = ORM.load(entityNumber, filters, null, 1, false);
        return list.isEmpty() ? null : list.get(0);
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entityNumber, String selectProperties) {
        return loadSingle(pk, entityNumber);
    }

    public static DynamicObject loadSingleFromCache(String entityNumber, String selectProperties, QFilter[] filters) {
        return loadSingle(entityNumber, selectProperties, filters);
    }

    public static DynamicObject loadSingleFromCache(String entityNumber, QFilter[] filters) {
        return loadSingle(entityNumber, null, filters);
    }
}
