/*
 * Gives resources the generic row access by binding their entity number to the ResourceEntity
 * constructor.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class ResourceEntityManager extends AbstractEntityManager<ResourceEntity> {

    public ResourceEntityManager() {
        super(ResourceEntity.ENTITY_NUMBER, ResourceEntity::new);
    }
}
