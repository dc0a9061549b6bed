package kd.bos.workflow.engine.impl.cmd.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ApprovalHistoryRecord {
    public  String getMessage() {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setMessage(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
