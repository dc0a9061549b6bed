/*
 * Manages history participants and lists those of one task.
 */
package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class HistoricIdentityLinkEntityManager extends AbstractEntityManager<HistoricIdentityLinkEntity> {

    public HistoricIdentityLinkEntityManager() {
        super(HistoricIdentityLinkEntity.ENTITY_NUMBER, HistoricIdentityLinkEntity::new);
    }

    public List<HistoricIdentityLinkEntity> findHistoricIdentityLinksByTaskId(Long taskId) {
        // Ordered by id, so callers get the participants in a fixed order.
        return findByQueryFilters(new QFilter[] {new QFilter("taskid", "=", taskId)}, null, "id");
    }
}
