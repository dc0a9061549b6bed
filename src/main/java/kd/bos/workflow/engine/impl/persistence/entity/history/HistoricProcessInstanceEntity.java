package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class HistoricProcessInstanceEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hiprocinst";

    public HistoricProcessInstanceEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getBusinessKey() {
        return getString("businesskey");
    }

}
