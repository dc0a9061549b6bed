package kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class HistoricDelegateSettingEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_hidelegatesetting";

    public HistoricDelegateSettingEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public void setAssignorId(Long value) {
        set("assignorid", value);
    }

    public void setDelegateId(Long value) {
        set("delegateid", value);
    }

    public void setEndTime(Date value) {
        set("endtime", value);
    }

    public void setEntraBillId(String value) {
        set("entrabillid", value);
    }

    public void setReceiveTodoTask(boolean value) {
        set("receivetodotask", value);
    }

    public void setScope(String value) {
        set("scope", value);
    }

    public void setSendMsgToAssignor(boolean value) {
        set("sendmsgtoassignor", value);
    }

    public void setSource(Object value) {
        set("source", value);
    }

    public void setStartTime(Date value) {
        set("starttime", value);
    }

    public void setStatus(String value) {
        set("status", value);
    }

    public void setTrusteeId(Long value) {
        set("trusteeid", value);
    }
}
