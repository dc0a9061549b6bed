package kd.bos.workflow.engine.impl.persistence.entity.task;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class TaskEntityManager extends AbstractEntityManager<TaskEntity> {

    public TaskEntityManager() {
        super(TaskEntityImpl.ENTITY_NUMBER, TaskEntityImpl::new);
    }

    /**
     * The pending tasks with these ids; hidden tasks (already quick-completed) only when
     * includeHidden is true. Ids of no task are left out.
     */
    public List<TaskEntity> findByTaskIds(Long[] taskIds, boolean includeHidden) {
        if (taskIds == null || taskIds.length == 0) {
            return new ArrayList<>();
        }
        QFilter filter = new QFilter("id", "in", taskIds);
        if (!includeHidden) {
            filter.and(new QFilter("display", "=", Boolean.TRUE));
        }
        return findByQueryFilters(new QFilter[] {filter}, null, "id");
    }
}
