package kd.bos.workflow.engine.impl.persistence.entity.task;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A hand-over of a task (wf_taskhandlelog): the owner passed the task to the assignee, by
 * coordination or transfer, with a note.
 */
public class TaskHandleLogEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_taskhandlelog";

    public TaskHandleLogEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public Long getAssigneeid() {
        return getLong("assigneeid");
    }
}
