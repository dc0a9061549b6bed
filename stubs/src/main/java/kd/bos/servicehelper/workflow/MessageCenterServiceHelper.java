package kd.bos.servicehelper.workflow;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class MessageCenterServiceHelper {
    public static  Map<String, Object> builMessageUrl(String p0, String p1, Long p2, Map<String, Object> p3) {
        throw new UnsupportedOperationException("TODO");
    }
}
