package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;

public class ProcTemplateEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_proctemplate";

    public ProcTemplateEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public Long getResourceId() {
        return getLong("resourceid");
    }

    public boolean isPreset() {
        return getBoolean("preset");
    }

    public void setCategoryId(Long value) {
        set("category_id", value);
    }

    public void setDescription(ILocaleString value) {
        set("description", value);
    }

    public void setEnable(boolean value) {
        set("enable", value);
    }

    public void setEntityNumber(String value) {
        set("entity_id", value);
    }

    public void setIdentification(String value) {
        set("identification", value);
    }

    public void setLevel(String value) {
        set("level", value);
    }

    public void setName(ILocaleString value) {
        set("name", value);
    }

    public void setNumber(String value) {
        set("number", value);
    }

    public void setOrgId(Long value) {
        set("org_id", value);
    }

    public void setParentId(Long value) {
        set("parent_id", value);
    }

    public void setParentVersion(int value) {
        set("parentversion", value);
    }

    public void setPreset(boolean value) {
        set("preset", value);
    }

    public void setProcessType(String value) {
        set("processtype", value);
    }

    public void setResourceId(Long value) {
        set("resourceid", value);
    }
}
