package kd.bos.workflow.util.concurrent;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

public abstract class AbstractConcurrentInfoHandler {
    protected ExecutionEntity execution;
    protected Map<String, Object> params;
    public AbstractConcurrentInfoHandler(String p0, ExecutionEntity p1, Map<String, Object> p2) {
    }
    public abstract  String calculateValue(CommandContext p0);
    public abstract  void insertToDB(String p0, CommandContext p1);
}
