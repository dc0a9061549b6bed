package kd.bos.workflow.engine.msg;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class MessageServiceImpl {
    public  AbstractMessageServiceHandler getService(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
