package kd.bos.workflow.relservice.biz;

import java.util.Map;

import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.relservice.biz.context.BusinessObjectQueryContext;

/**
 * Builds the query context of a bill.
 */
public class BusinessObjectQueryContextHelper {

    private BusinessObjectQueryContextHelper() {
    }

    /**
     * The bill of the entity with the business key; the key takes the entity's primary-key type
     * (a number for long keys, which must then be numeric). The variables of the caller's process
     * do not change where the bill is read.
     */
    public static BusinessObjectQueryContext buildContext(String businessKey, String entityNumber, Map<String, Object> variables) {
        return new BusinessObjectQueryContext(entityNumber, WfUtils.getBusinessKeyFromEntityType(businessKey, entityNumber));
    }
}
