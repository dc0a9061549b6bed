package kd.bos.workflow.engine.impl.persistence.entity.design;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;

/**
 * A process model as designed: its key, name and type ("BizFlow" for business flows).
 */
public class ModelEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_model";

    public ModelEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getKey() {
        return getString("key");
    }

    public ILocaleString getName() {
        return getLocaleString("name");
    }

    public String getType() {
        return getString("type");
    }
}
