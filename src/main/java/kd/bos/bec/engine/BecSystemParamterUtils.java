package kd.bos.bec.engine;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

/**
 * System parameters of the business event centre.
 */
public class BecSystemParamterUtils {

    private static final String GROUP = "bec";

    /** System parameter bec / retentiontime: days a finished event job is kept; 30 when unset. */
    private static final String KEY_RETENTIONTIME = "retentiontime";

    private static final int DEFAULT_RETENTIONTIME = 30;

    private BecSystemParamterUtils() {
    }

    public static Integer getRetentionTime() {
        Object value = SystemParamServiceHelper.getParameter(GROUP, KEY_RETENTIONTIME);
        return StringUtils.isBlank(value) ? DEFAULT_RETENTIONTIME : Integer.valueOf(value.toString().trim());
    }
}
