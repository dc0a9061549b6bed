package kd.bos.workflow.relservice.biz;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.relservice.biz.context.BusinessObjectQueryContext;

public class BusinessObjectQueryContextHelper {
    public static  BusinessObjectQueryContext buildContext(String p0, String p1, Map<String, Object> p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
