/*
 * Gives task history rows the generic row access by binding their entity number to the entity
 * constructor.
 */
package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class HistoricTaskInstanceEntityManager extends AbstractEntityManager<HistoricTaskInstanceEntity> {

    public HistoricTaskInstanceEntityManager() {
        super(HistoricTaskInstanceEntity.ENTITY_NUMBER, HistoricTaskInstanceEntity::new);
    }
}
