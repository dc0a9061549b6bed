package kd.bos.workflow.engine.impl;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class WfTracerHelper {
    public static  Object wrapTagValue(String p0, String p1, String p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
