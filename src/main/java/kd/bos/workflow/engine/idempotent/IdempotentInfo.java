package kd.bos.workflow.engine.idempotent;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class IdempotentInfo {
    public  String getResult() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getState() {
        throw new UnsupportedOperationException("TODO");
    }
}
