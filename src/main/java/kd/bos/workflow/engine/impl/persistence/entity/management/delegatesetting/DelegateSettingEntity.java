package kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class DelegateSettingEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_delegatesetting";

    public DelegateSettingEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public Long getAssignorId() {
        return getLong("assignorid");
    }

    public Date getEndTime() {
        return getDate("endtime");
    }

    public String getEntraBillId() {
        return getString("entrabillid");
    }

    public String getScope() {
        return getString("scope");
    }

    public Object getSource() {
        return dynamicObject.get("source");
    }

    public Date getStartTime() {
        return getDate("starttime");
    }

    public String getStatus() {
        return getString("status");
    }

    public Long getTrusteeId() {
        return getLong("trusteeid");
    }

    public boolean isReceiveTodoTask() {
        return getBoolean("receivetodotask");
    }

    public boolean isSendMsgToAssignor() {
        return getBoolean("sendmsgtoassignor");
    }

    public void setAssignorId(Long value) {
        set("assignorid", value);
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
