/*
 * Manages wf_proctemplatecategory records and builds new categories from exported DynamicObjects.
 */
package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;

public class ProcTemplateCategoryEntityManager extends AbstractEntityManager<ProcTemplateCategoryEntity> {

    public ProcTemplateCategoryEntityManager() {
        super(ProcTemplateCategoryEntity.ENTITY_NUMBER, ProcTemplateCategoryEntity::new);
    }

    /** A new (unsaved) category with the id, number, name and parent of an exported one. */
    public ProcTemplateCategoryEntity createProcTemplateCategory(DynamicObject exportedCategory) {
        // create() gives a fresh entity; the copied values then overwrite its properties.
        ProcTemplateCategoryEntity category = create();
        // Values go straight onto the DynamicObject, so the exported id is kept instead of a new
        // one being assigned. Two imports of the same export therefore give two objects with the
        // same id. name and id have no typed setter on the entity, which is why the copy works at
        // this level.
        for (String property : new String[] {"id", "number", "name", "parent_id"}) {
            category.getDynamicObject().set(property, exportedCategory.get(property));
        }
        return category;
    }
}
