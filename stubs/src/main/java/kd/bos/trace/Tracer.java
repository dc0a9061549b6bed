package kd.bos.trace;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class Tracer {
    public static  TraceSpan create(String p0, Object p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
