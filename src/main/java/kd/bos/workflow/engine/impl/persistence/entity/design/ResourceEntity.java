package kd.bos.workflow.engine.impl.persistence.entity.design;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A stored resource of a model, template or definition: its data is text (the process model as
 * JSON, or its texts per language).
 */
public class ResourceEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_resource";

    public ResourceEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public void setName(String name) {
        set("name", name);
    }

    public void setType(String type) {
        set("type", type);
    }

    public String getData() {
        return getString("data");
    }

    public void setData(String data) {
        set("data", data);
    }
}
