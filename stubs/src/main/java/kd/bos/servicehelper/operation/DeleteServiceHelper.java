// Stands in for the platform: deletes the data entities that match the filters.
package kd.bos.servicehelper.operation;

import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {
    private DeleteServiceHelper() {
    }

    public static int delete(String entityNumber, QFilter[] filters) {
        return ORM.delete(entityNumber, filters);
    }
}
