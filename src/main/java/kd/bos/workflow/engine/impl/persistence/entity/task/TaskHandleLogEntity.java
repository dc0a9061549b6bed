package kd.bos.workflow.engine.impl.persistence.entity.task;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntity;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class TaskHandleLogEntity extends AbstractEntity {

    public static final String ENTITY_NUMBER = "wf_taskhandlelog";

    public TaskHandleLogEntity(DynamicObject dynamicObject) {
        super(dynamicObject);
    }

    public Long getAssigneeid() {
        return getLong("assigneeid");
    }
}
