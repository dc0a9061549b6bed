/*
 * Reads the hand-over log rows of tasks through the shared entity-manager base, which builds each
 * TaskHandleLogEntity from a loaded row through the constructor reference given to it.
 */
package kd.bos.workflow.engine.impl.persistence.entity.task;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class TaskHandleLogEntityManager extends AbstractEntityManager<TaskHandleLogEntity> {

    public TaskHandleLogEntityManager() {
        super(TaskHandleLogEntity.ENTITY_NUMBER, TaskHandleLogEntity::new);
    }

    /** The task's hand-overs of the given types, oldest first; ownerId (when given) narrows them to that owner. */
    public List<TaskHandleLogEntity> getTaskHandleLogs(Long taskId, Object ownerId, String[] types) {
        // Holds at most three filters: the task, the types, and the owner when one is given.
        List<QFilter> filters = new ArrayList<>(3);
        filters.add(new QFilter("taskid", "=", taskId));
        filters.add(new QFilter("type", "in", types));
        if (ownerId != null) {
            filters.add(new QFilter("ownerid", "=", ownerId));
        }
        // Rows with the same createdate keep a fixed order because id breaks the tie.
        return findByQueryFilters(filters.toArray(new QFilter[0]), null, "createdate, id");
    }
}
