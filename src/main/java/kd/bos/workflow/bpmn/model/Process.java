package kd.bos.workflow.bpmn.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class Process {
    public  FlowElement getFlowElement(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  FlowElement getFlowElement(String p0, boolean p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
