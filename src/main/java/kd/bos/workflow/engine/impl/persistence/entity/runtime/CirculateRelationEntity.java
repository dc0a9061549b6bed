package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class CirculateRelationEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_circulaterelation";

    public CirculateRelationEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public Long getActInstId() {
        return getLong("actinstid");
    }

    public String getBusinessKey() {
        return getString("businesskey");
    }

    public String getEntityNumber() {
        return getString("entitynumber");
    }
}
