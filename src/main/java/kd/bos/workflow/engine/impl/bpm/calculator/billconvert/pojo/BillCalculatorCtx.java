package kd.bos.workflow.engine.impl.bpm.calculator.billconvert.pojo;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.bpmn.model.FlowElement;

public class BillCalculatorCtx {
    public  String getSrcEntityNumber() {
        throw new UnsupportedOperationException("TODO");
    }
    public  FlowElement getTargetFlowElement() {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setSrcFlowElement(FlowElement p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setTagEntityNumber(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setTargetFlowElement(FlowElement p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setType(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
