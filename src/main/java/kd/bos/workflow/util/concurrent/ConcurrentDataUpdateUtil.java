package kd.bos.workflow.util.concurrent;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.ExecutionEntity;

public class ConcurrentDataUpdateUtil {
    public static  void updatePresentAssignee(ExecutionEntity p0, CommandContext p1, Object p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
