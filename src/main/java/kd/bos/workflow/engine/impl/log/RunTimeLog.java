package kd.bos.workflow.engine.impl.log;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class RunTimeLog {
    public  void addlnLog(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  String collectAndSubstitution(List<Long> p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  RunTimeLog get() {
        throw new UnsupportedOperationException("TODO");
    }
}
