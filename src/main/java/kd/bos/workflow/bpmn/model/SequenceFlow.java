package kd.bos.workflow.bpmn.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class SequenceFlow {
    public  FlowElement getSourceFlowElement() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getSourceRef() {
        throw new UnsupportedOperationException("TODO");
    }
    public  FlowElement getTargetFlowElement() {
        throw new UnsupportedOperationException("TODO");
    }
}
