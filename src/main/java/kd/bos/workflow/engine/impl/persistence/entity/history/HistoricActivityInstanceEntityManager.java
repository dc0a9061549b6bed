/*
 * Manages activity history rows and finds an execution's most recent activity.
 */
package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class HistoricActivityInstanceEntityManager extends AbstractEntityManager<HistoricActivityInstanceEntity> {

    public HistoricActivityInstanceEntityManager() {
        super(HistoricActivityInstanceEntity.ENTITY_NUMBER, HistoricActivityInstanceEntity::new);
    }

    /** The activity the execution entered last, or null when it has none. */
    public HistoricActivityInstanceEntity findLatestByExecutionId(Long executionId) {
        // Sorted newest first, and id breaks ties between rows with the same create date, so the
        // first row is the latest. Every row of the execution is loaded to take one.
        List<HistoricActivityInstanceEntity> activities = findByQueryFilters(
                new QFilter[] {new QFilter("executionid", "=", executionId)}, null, "createdate desc, id desc");
        // An execution with no rows gives null.
        return activities.isEmpty() ? null : activities.get(0);
    }
}
