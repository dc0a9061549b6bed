package kd.bos.workflow.engine.impl.persistence.entity.job;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class JobEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_job";

    public JobEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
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

    public int getRetries() {
        return getInt("retries");
    }

    public Object getRootJobId() {
        return dynamicObject.get("rootjobid");
    }

    public void setBusinessKey(Object value) {
        set("businesskey", value);
    }

    public void setElementId(Object value) {
        set("elementid", value);
    }

    public void setEntityNumber(Object value) {
        set("entitynumber", value);
    }

    public void setExceptionMessage(Object value) {
        set("exceptionmessage", value);
    }

    public void setExecutionId(Object value) {
        set("executionid", value);
    }

    public void setJobHandlerConfiguration(String value) {
        set("jobhandlerconfiguration", value);
    }

    public void setJobHandlerType(String value) {
        set("jobhandlertype", value);
    }

    public void setJobType(String value) {
        set("jobtype", value);
    }

    public void setOperation(Object value) {
        set("operation", value);
    }

    public void setProcessDefinitionId(Object value) {
        set("processdefinitionid", value);
    }

    public void setProcessInstanceId(Object value) {
        set("processinstanceid", value);
    }

    public void setRetries(int value) {
        set("retries", value);
    }
}
