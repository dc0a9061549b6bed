// Stands in for the platform: parameters of the message centre, read from bas_sysparam.
package kd.bos.message.utils;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class MessageSystemParamterUtils {
    private MessageSystemParamterUtils() {
    }

    /** How task titles are named (e.g. "bybillname"); null when not set. */
    public static String getTaskType() {
        Object value = SystemParamServiceHelper.getParameter("msg_center", "tasktype");
        return value == null ? null : value.toString();
    }
}
