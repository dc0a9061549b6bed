package kd.bos.workflow.engine.impl.persistence.entity.design;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A recorded change of the metadata a process definition's model depends on.
 */
public class ModelDataChangeLogEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_modeldatachangelog";

    public ModelDataChangeLogEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }
}
