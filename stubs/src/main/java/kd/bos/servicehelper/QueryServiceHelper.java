// Stands in for the platform: flat queries, whose rows keep references as ids.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    private QueryServiceHelper() {
    }

    public static boolean exists(String entityNumber, Object pk) {
        return exists(entityNumber, new QFilter[] {new QFilter("id", "=", pk)});
    }

    public static boolean exists(String entityNumber, QFilter[] filters) {
        return !ORM.load(entityNumber, filters, null, 1, true).isEmpty();
    }

    public static DynamicObjectCollection query(String entityNumber, String selectFields, QFilter[] filters) {
        return query(entityNumber, selectFields, filters, null);
    }

    public static DynamicObjectCollection query(String entityNumber, String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        // selectFields is ignored in this stub, so each row carries every stored property of the
        // entity, unlike the platform, whose rows hold only the listed fields.
        rows.addAll(ORM.load(entityNumber, filters, orderBy, 0, true));
        return rows;
    }

    public static DynamicObject queryOne(String entityNumber, String selectFields, QFilter[] filters) {
        List<DynamicObject> rows = ORM.load(entityNumber, filters, null, 1, true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DataSet queryDataSet(String algoKey, String entityNumber, String selectFields, QFilter[] filters, String orderBy) {
        return ORM.queryDataSet(entityNumber, selectFields, filters, orderBy, 0);
    }

    public static DataSet queryDataSet(String algoKey, String entityNumber, String selectFields, QFilter[] filters, String orderBy,
            int top) {
        return ORM.queryDataSet(entityNumber, selectFields, filters, orderBy, top);
    }
}
