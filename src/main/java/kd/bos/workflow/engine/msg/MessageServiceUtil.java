package kd.bos.workflow.engine.msg;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Helpers of the message service.
 */
public class MessageServiceUtil {

    private MessageServiceUtil() {
    }

    /**
     * A setting of the configuration centre: the wf_confcenter row of that key, else the system
     * property of that name; null when neither is set. The module keeps every group in the one
     * table, so the key alone names a setting.
     */
    public static Object getConfigCenterProperty(String group, String key) {
        DynamicObject row = QueryServiceHelper.queryOne("wf_confcenter", "value", new QFilter[] {new QFilter("key", "=", key)});
        return row != null ? row.getString("value") : System.getProperty(key);
    }
}
