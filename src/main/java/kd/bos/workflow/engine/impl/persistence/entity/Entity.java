package kd.bos.workflow.engine.impl.persistence.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * A persistent engine object; its state is the data entity it wraps.
 */
public interface Entity {

    Long getId();

    void setId(Long id);

    DynamicObject getDynamicObject();
}
