/*
 * Static pass-throughs: bill operations go to OperationServiceHelper, and stack traces and
 * emptiness checks go to WfUtils. The private constructor blocks instances.
 */
package kd.bos.workflow.util;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.workflow.engine.WfUtils;

/**
 * Common helpers of the workflow module.
 */
public class WfCommonUtil {

    private WfCommonUtil() {
    }

    /** Runs the entity's operation on the bills through the platform's operation service. */
    public static OperationResult executeOperate(String operationKey, String entityNumber, Object[] ids, OperateOption option) {
        return OperationServiceHelper.executeOperate(operationKey, entityNumber, ids, option);
    }

    public static String getExceptionDetailStacktrace(Exception e) {
        return WfUtils.getExceptionStacktrace(e);
    }

    /**
     * The two isEmpty overloads are picked by the argument's static type at compile time, so a
     * bare null argument does not compile because it is ambiguous.
     */
    public static boolean isEmpty(String value) {
        return WfUtils.isEmpty(value);
    }

    public static boolean isEmpty(ILocaleString value) {
        return WfUtils.isEmpty(value);
    }
}
