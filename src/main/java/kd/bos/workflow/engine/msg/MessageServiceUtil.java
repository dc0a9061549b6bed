package kd.bos.workflow.engine.msg;

import kd.bos.workflow.engine.WfConfigurationUtil;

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
        String value = WfConfigurationUtil.getValue(key);
        return value != null ? value : System.getProperty(key);
    }
}
