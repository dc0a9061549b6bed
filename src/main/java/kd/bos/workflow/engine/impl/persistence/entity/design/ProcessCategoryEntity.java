/*
 * Reads a process category's name and number from its data entity.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A category of process models.
 */
public class ProcessCategoryEntity extends AbstractEntity {

    /**
     * The entity number its manager binds to, which names the rows this class wraps.
     */
    public static final String ENTITY_NUMBER = "wf_processcategory";

    public ProcessCategoryEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    /** The category's name in the current language. */
    public String getName() {
        return getLocaleString("name").getLocaleValue();
    }

    public String getNumber() {
        return getString("number");
    }
}
