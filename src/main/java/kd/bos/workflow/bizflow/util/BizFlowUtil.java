package kd.bos.workflow.bizflow.util;

import java.util.Map;

import kd.bos.workflow.engine.WfUtils;

/**
 * Helpers of the business flow views.
 */
public class BizFlowUtil {

    private BizFlowUtil() {
    }

    /** The entity's name in the current language, kept in entityMap (entity number to name). */
    public static String getEntityName(Map<String, String> entityMap, String entityNumber) {
        return entityMap.computeIfAbsent(entityNumber, number -> WfUtils.getEntityNameByNumber(number).getLocaleValue());
    }
}
