// Stands in for the platform: system and custom parameters, rows of bas_sysparam by group and key.
package kd.bos.servicehelper.parameter;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.param.CustomParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class SystemParamServiceHelper {
    private static final String ENTITY = "bas_sysparam";

    private SystemParamServiceHelper() {
    }

    /** The stored values of the searched keys of the group; keys without a row are left out. */
    public static Map<String, String> loadCustomParameterFromCache(CustomParam param) {
        Map<String, String> values = new HashMap<>();
        for (DynamicObject row : QueryServiceHelper.query(ENTITY, "key,value", new QFilter[] {
                new QFilter("group", "=", param.getGroupNumber()), new QFilter("key", "in", param.getSearchKeySet())})) {
            values.put(row.getString("key"), row.getString("value"));
        }
        return values;
    }

    /** The stored value of one parameter, or null when it has no row. */
    public static Object getParameter(String group, String key) {
        DynamicObject row = QueryServiceHelper.queryOne(ENTITY, "value",
                new QFilter[] {new QFilter("group", "=", group), new QFilter("key", "=", key)});
        return row == null ? null : row.get("value");
    }
}
