package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class WfDBUtils {
    public static  int executeBatch(String p0, List<Object[]> p1, Integer p2) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  void executeBatchDeleteByIn(String p0, List<Object> p1, boolean p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
