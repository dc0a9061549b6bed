package kd.bos.bec.engine.utils;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.bec.engine.EventDispatchContext;

public class BecUtils {
    public static  String pluginCalculator(Map<String, Object> p0, EventDispatchContext p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
