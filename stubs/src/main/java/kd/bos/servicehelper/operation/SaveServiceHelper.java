// Stands in for the platform: saves data entities by primary key, giving new ones an id.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public class SaveServiceHelper {
    private SaveServiceHelper() {
    }

    public static Object[] save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            ORM.save(obj);
        }
        return objs;
    }

    public static void update(DynamicObject obj) {
        ORM.save(obj);
    }
}
