package kd.bos.workflow.bizflow.util;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class BizFlowUtil {
    public static  String getEntityName(Map<String, String> p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
