package kd.bos.workflow.engine.impl.cmd.task;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.task.TaskEntity;

public class BatchComplateMCTasks {
    protected  boolean checkTasks(Long[] p0, Object p1) {
        throw new UnsupportedOperationException("TODO");
    }
    protected  String getResultOfTaskComplate(int p0, int p1, int p2, JSONArray p3, StringBuilder p4, List<TaskEntity> p5) {
        throw new UnsupportedOperationException("TODO");
    }
    protected  List<TaskEntity> getTaskEntityList(CommandContext p0, boolean p1, Object p2, Long[] p3) {
        throw new UnsupportedOperationException("TODO");
    }
    protected  Long getUserId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
    protected  Map<String, Object> getVariables(CommandContext p0, Map<String, Object> p1, ILocaleString p2, Long p3) {
        throw new UnsupportedOperationException("TODO");
    }
    protected  void handleTaskWhenCompensation(CommandContext p0, List<TaskEntity> p1, Map<String, Object> p2, Long p3) {
        throw new UnsupportedOperationException("TODO");
    }
    protected  void removeTaskCacheSign(Long[] p0, Object p1) {
        throw new UnsupportedOperationException("TODO");
    }
    protected  Map<String, Object> setTaskComplate(CommandContext p0, List<TaskEntity> p1, boolean p2, Map<String, Object> p3, StringBuilder p4, JSONArray p5) {
        throw new UnsupportedOperationException("TODO");
    }
}
