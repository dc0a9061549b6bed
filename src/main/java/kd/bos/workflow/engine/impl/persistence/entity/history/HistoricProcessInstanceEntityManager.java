/*
 * Gives process instance history the generic row access by binding its entity number to the entity
 * constructor.
 */
package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class HistoricProcessInstanceEntityManager extends AbstractEntityManager<HistoricProcessInstanceEntity> {

    public HistoricProcessInstanceEntityManager() {
        super(HistoricProcessInstanceEntity.ENTITY_NUMBER, HistoricProcessInstanceEntity::new);
    }
}
