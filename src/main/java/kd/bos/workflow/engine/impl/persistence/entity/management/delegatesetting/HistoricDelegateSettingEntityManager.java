/*
 * Binds the generic manager to wf_hidelegatesetting, so each loaded row is wrapped as a
 * HistoricDelegateSettingEntity.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class HistoricDelegateSettingEntityManager extends AbstractEntityManager<HistoricDelegateSettingEntity> {

    public HistoricDelegateSettingEntityManager() {
        super(HistoricDelegateSettingEntity.ENTITY_NUMBER, HistoricDelegateSettingEntity::new);
    }
}
