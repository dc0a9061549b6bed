package kd.bos.workflow.bpmn.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class UserTask extends FlowNode {
    public  ParticipatantModel getParticipant() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getType() {
        throw new UnsupportedOperationException("TODO");
    }
}
