/*
 * A read-only view of one activity history row: its business key, entity number and process
 * instance id.
 */
package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * The history of an activity an execution passed (wf_hiactinst).
 */
public class HistoricActivityInstanceEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hiactinst";

    public HistoricActivityInstanceEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getBusinessKey() {
        return getString("businesskey");
    }

    public String getEntityNumber() {
        return getString("entitynumber");
    }

    public Long getProcessInstanceId() {
        // Null when no process instance id is stored.
        return getLong("processinstanceid");
    }
}
