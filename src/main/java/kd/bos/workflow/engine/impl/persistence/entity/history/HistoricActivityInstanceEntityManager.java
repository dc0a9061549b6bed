package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class HistoricActivityInstanceEntityManager extends AbstractEntityManager<HistoricActivityInstanceEntity> {

    public HistoricActivityInstanceEntityManager() {
        super(HistoricActivityInstanceEntity.ENTITY_NUMBER, HistoricActivityInstanceEntity::new);
    }
}
