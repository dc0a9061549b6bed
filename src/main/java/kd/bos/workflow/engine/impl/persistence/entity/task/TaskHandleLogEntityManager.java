package kd.bos.workflow.engine.impl.persistence.entity.task;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class TaskHandleLogEntityManager extends AbstractEntityManager<TaskHandleLogEntity> {

    public TaskHandleLogEntityManager() {
        super(TaskHandleLogEntity.ENTITY_NUMBER, TaskHandleLogEntity::new);
    }

    public  List<TaskHandleLogEntity> getTaskHandleLogs(Long p0, Object p1, String[] p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
