package kd.bos.workflow.engine.msg.ctx;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class MessageContext {
    public  Long getProcessInstanceId() {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setImmediatelyRetry(boolean p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
