package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * The history of a process instance (wf_hiprocinst), started on a bill.
 */
public class HistoricProcessInstanceEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hiprocinst";

    public HistoricProcessInstanceEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getBusinessKey() {
        return getString("businesskey");
    }
}
