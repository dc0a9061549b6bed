package kd.bos.trace;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class TraceSpan implements AutoCloseable {
    public  void close() {
        throw new UnsupportedOperationException("TODO");
    }
}
