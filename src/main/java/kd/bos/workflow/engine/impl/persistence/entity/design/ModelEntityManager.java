/*
 * Gives process models the generic row access by binding their entity number to the ModelEntity
 * constructor.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class ModelEntityManager extends AbstractEntityManager<ModelEntity> {

    public ModelEntityManager() {
        super(ModelEntity.ENTITY_NUMBER, ModelEntity::new);
    }
}
