package kd.bos.workflow.bpmn.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class EventSupportTask extends FlowNode {
    public  Object getEntityId() {
        throw new UnsupportedOperationException("TODO");
    }
}
