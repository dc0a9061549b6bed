package kd.bos.workflow.engine.impl.persistence.entity.job;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.DynamicObject;

public class FailedJobEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_failedjob";

    public FailedJobEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public String getJobHandlerConfiguration() {
        return getString("jobhandlerconfiguration");
    }

    public int getRetries() {
        return getInt("retries");
    }

    public void setRetries(int value) {
        set("retries", value);
    }
}
