package kd.bos.workflow.engine.impl.persistence.entity.design;

import java.util.*;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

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
