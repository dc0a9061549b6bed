/*
 * Binds the generic manager to wf_circulaterelation, so each row is wrapped as a
 * CirculateRelationEntity.
 */
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class CirculateRelationEntityManager extends AbstractEntityManager<CirculateRelationEntity> {

    public CirculateRelationEntityManager() {
        super(CirculateRelationEntity.ENTITY_NUMBER, CirculateRelationEntity::new);
    }
}
