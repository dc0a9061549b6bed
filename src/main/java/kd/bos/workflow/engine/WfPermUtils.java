package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class WfPermUtils {
    public static  boolean hasExecutionQueryPerm(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean hasProcessDisablePerm(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean hasProcessEnablePerm(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean hasProcessQueryPerm(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
