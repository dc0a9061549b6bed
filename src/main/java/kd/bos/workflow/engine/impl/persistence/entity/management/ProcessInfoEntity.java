package kd.bos.workflow.engine.impl.persistence.entity.management;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * The summary of one node of an enabled process definition.
 */
public class ProcessInfoEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_processinfo";

    public ProcessInfoEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }
}
