package kd.bos.workflow.engine.impl.persistence.entity.task;

import java.util.*;
import kd.bos.workflow.engine.impl.persistence.entity.AbstractEntityManager;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class TaskEntityManager extends AbstractEntityManager<TaskEntity> {

    public TaskEntityManager() {
        super(TaskEntityImpl.ENTITY_NUMBER, TaskEntityImpl::new);
    }

    public  List<TaskEntity> findByTaskIds(Long[] p0, boolean p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
