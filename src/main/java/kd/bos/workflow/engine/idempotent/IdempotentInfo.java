package kd.bos.workflow.engine.idempotent;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * The record of a business operation run under an xid (wf_idempotent): its state ("successed" or
 * "failed") and the serialized result of a success.
 */
public class IdempotentInfo extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_idempotent";

    public IdempotentInfo(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getState() {
        return getString("state");
    }

    public String getResult() {
        return getString("result");
    }
}
