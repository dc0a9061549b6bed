package kd.bos.workflow.bpmn.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class BpmnModel {
    public  FlowElement getFlowElement(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  kd.bos.workflow.bpmn.model.Process getMainProcess() {
        throw new UnsupportedOperationException("TODO");
    }
}
