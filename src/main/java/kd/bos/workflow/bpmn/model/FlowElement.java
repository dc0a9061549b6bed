package kd.bos.workflow.bpmn.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;

public class FlowElement {
    public  String getId() {
        throw new UnsupportedOperationException("TODO");
    }
    public  ILocaleString getName() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getType() {
        throw new UnsupportedOperationException("TODO");
    }
}
