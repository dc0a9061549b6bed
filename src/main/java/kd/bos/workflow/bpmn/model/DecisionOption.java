package kd.bos.workflow.bpmn.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class DecisionOption {
    public  String getNumber() {
        throw new UnsupportedOperationException("TODO");
    }
    public  boolean isDefaultDecision() {
        throw new UnsupportedOperationException("TODO");
    }
}
