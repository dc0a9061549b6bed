package kd.bos.workflow.engine.impl.bpmn.behavior;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

public class TaskBehaviorUtil {
    public static  String getTaskBillNo(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getTaskBillNo(MainEntityType p0, DynamicObject p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
