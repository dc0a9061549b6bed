package kd.bos.workflow.engine.impl.persistence.entity.history;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;

public class HistoricTaskInstanceEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hitaskinst";

    public HistoricTaskInstanceEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public Long getProcessDefinitionId() {
        return getLong("processdefinitionid");
    }

    public Long getProcessInstanceId() {
        return getLong("processinstanceid");
    }

    public String getTaskDefinitionKey() {
        return getString("taskdefinitionkey");
    }

    public void setPresentAssignee(ILocaleString value) {
        set("presentassignee", value);
    }
}
