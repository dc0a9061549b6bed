package kd.bos.workflow.engine.impl.bpmn.behavior;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.workflow.engine.WfUtils;

/**
 * Helpers of task behaviour.
 */
public class TaskBehaviorUtil {

    private TaskBehaviorUtil() {
    }

    /** The bill number of the bill with the business key, "" when there is no such bill. */
    public static String getTaskBillNo(String entityNumber, String businessKey) {
        DynamicObject bill = WfUtils.findBusinessObject(businessKey, entityNumber);
        return bill == null ? "" : getTaskBillNo(bill.getDataEntityType(), bill);
    }

    /** The bill's "billno", or "number" for entities without a bill number; "" when it has neither. */
    public static String getTaskBillNo(MainEntityType type, DynamicObject bill) {
        String property = type.findProperty("billno") != null ? "billno" : type.findProperty("number") != null ? "number" : null;
        return property == null ? "" : WfUtils.getEmptyStringValue(bill.getString(property));
    }
}
