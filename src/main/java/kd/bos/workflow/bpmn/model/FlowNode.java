package kd.bos.workflow.bpmn.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class FlowNode extends FlowElement {
    public  String getInSet() {
        throw new UnsupportedOperationException("TODO");
    }
    public  List<SequenceFlow> getIncomingFlows() {
        throw new UnsupportedOperationException("TODO");
    }
    public  Boolean getJoin() {
        throw new UnsupportedOperationException("TODO");
    }
}
