/*
 * Gives process categories the generic row access by binding their entity number to the
 * ProcessCategoryEntity constructor.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class ProcessCategoryEntityManager extends AbstractEntityManager<ProcessCategoryEntity> {

    public ProcessCategoryEntityManager() {
        super(ProcessCategoryEntity.ENTITY_NUMBER, ProcessCategoryEntity::new);
    }
}
