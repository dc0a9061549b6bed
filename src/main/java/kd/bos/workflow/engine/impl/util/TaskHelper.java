package kd.bos.workflow.engine.impl.util;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntity;

public class TaskHelper {
    public  void addOperationLogForTasks(CommandContext p0, List<TaskEntity> p1, Map<String, Object> p2, Long p3) {
        throw new UnsupportedOperationException("TODO");
    }
    public  boolean isValidate(TaskEntity p0, Map<String, Object> p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void planBatchCompensationTaskJob(List<TaskEntity> p0, Map<String, Object> p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void planCompensationTaskJob(TaskEntity p0, Map<String, Object> p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void quickBatchCompleteTask(List<TaskEntity> p0, Long p1, boolean p2) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void quickCompleteTask(TaskEntity p0, boolean p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
