package kd.bos.workflow.engine.impl.util;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.bpmn.model.UserTask;

public class BpmnModelUtil {
    public static  boolean instanceofAuditTask(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean instanceofSSCApprover(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean instanceofYunzhijiaTask(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean isFirstNodeByModel(UserTask p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
