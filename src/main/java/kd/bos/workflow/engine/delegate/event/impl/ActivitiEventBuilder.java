package kd.bos.workflow.engine.delegate.event.impl;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.delegate.event.ActivitiEventType;

public class ActivitiEventBuilder {
    public static  BusinessExecuteEvent createBusinessExecuteEvent(ActivitiEventType p0, Long p1, Long p2, Long p3, Long p4, String p5, String p6, Object p7, String p8) {
        throw new UnsupportedOperationException("TODO");
    }
}
