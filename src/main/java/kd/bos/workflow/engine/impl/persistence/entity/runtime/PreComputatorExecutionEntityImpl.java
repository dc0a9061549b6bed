package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * An execution built ahead of the run to compute what the run would do (participants, next
 * nodes); it reads the same stored values as a running execution.
 */
public class PreComputatorExecutionEntityImpl extends ExecutionEntityImpl {

    public PreComputatorExecutionEntityImpl(DynamicObject dynamicObject) {
        super(dynamicObject);
    }
}
