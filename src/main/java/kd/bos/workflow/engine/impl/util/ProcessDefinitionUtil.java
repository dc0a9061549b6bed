package kd.bos.workflow.engine.impl.util;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.bpmn.model.BpmnModel;

public class ProcessDefinitionUtil {
    public static  BpmnModel getBpmnModel(Long p0, Long p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
