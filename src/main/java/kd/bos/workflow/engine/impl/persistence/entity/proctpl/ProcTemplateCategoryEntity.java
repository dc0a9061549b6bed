/*
 * Wraps a wf_proctemplatecategory record: its number can be read and its parent can be set through
 * parent_id. ProcTemplateCategoryEntityManager fills new categories from exported ones.
 */
package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A category of process templates; a child category names its parent.
 */
public class ProcTemplateCategoryEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_proctemplatecategory";

    public ProcTemplateCategoryEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getNumber() {
        return getString("number");
    }

    public void setParentId(Long parentId) {
        set("parent_id", parentId);
    }
}
