package kd.bos.workflow.engine.dynprocess.freeflow;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class WFFlowElement {
    public  List<Object> getNextNodes() {
        throw new UnsupportedOperationException("TODO");
    }
}
