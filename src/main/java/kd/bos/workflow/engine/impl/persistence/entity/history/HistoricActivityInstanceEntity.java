package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class HistoricActivityInstanceEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hiactinst";

    public HistoricActivityInstanceEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getBusinessKey() {
        return getString("businesskey");
    }

    public String getEntityNumber() {
        return getString("entitynumber");
    }

    public Long getProcessInstanceId() {
        return getLong("processinstanceid");
    }
}
