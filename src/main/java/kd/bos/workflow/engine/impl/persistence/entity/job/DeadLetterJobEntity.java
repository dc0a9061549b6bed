package kd.bos.workflow.engine.impl.persistence.entity.job;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.DynamicObject;

public class DeadLetterJobEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_deadletterjob";

    public DeadLetterJobEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public Object getBusinessKey() {
        return dynamicObject.get("businesskey");
    }

    public Object getElementId() {
        return dynamicObject.get("elementid");
    }

    public Object getEntityNumber() {
        return dynamicObject.get("entitynumber");
    }

    public Object getExceptionStackMessage() {
        return dynamicObject.get("exceptionstackmessage");
    }

    public Object getExecutionId() {
        return dynamicObject.get("executionid");
    }

    public String getJobHandlerConfiguration() {
        return getString("jobhandlerconfiguration");
    }

    public String getJobHandlerType() {
        return getString("jobhandlertype");
    }

    public String getJobType() {
        return getString("jobtype");
    }

    public Object getOperation() {
        return dynamicObject.get("operation");
    }

    public Object getProcessDefinitionId() {
        return dynamicObject.get("processdefinitionid");
    }

    public Object getProcessInstanceId() {
        return dynamicObject.get("processinstanceid");
    }

    public int getRetries() {
        return getInt("retries");
    }

    public void setRetries(int value) {
        set("retries", value);
    }
}
