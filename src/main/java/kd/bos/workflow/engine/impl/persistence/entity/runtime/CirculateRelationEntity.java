/*
 * Gives read-only access to a wf_circulaterelation row. The row links a bill (entity number and
 * business key) to the source bill (source entity number and source business key) and to an
 * activity instance.
 */
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A bill the flow passed on from a source bill (wf_circulaterelation), at an activity of its process.
 */
public class CirculateRelationEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_circulaterelation";

    public CirculateRelationEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    /**
     * Boxed Long id of the activity instance; it may be null.
     */
    public Long getActInstId() {
        return getLong("actinstid");
    }

    public String getBusinessKey() {
        return getString("businesskey");
    }

    public String getEntityNumber() {
        return getString("entitynumber");
    }

    public String getSourceBusinessKey() {
        return getString("sourcebusinesskey");
    }

    public String getSourceEntityNumber() {
        return getString("sourceentitynumber");
    }
}
