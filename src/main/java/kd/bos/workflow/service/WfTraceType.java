package kd.bos.workflow.service;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class WfTraceType {
    public static  WfTraceType get() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  WfTraceType getOrCreate() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getTraceType() {
        throw new UnsupportedOperationException("TODO");
    }
    public  boolean isTesting() {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setTesting(boolean p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
