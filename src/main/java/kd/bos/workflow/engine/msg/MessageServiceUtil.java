package kd.bos.workflow.engine.msg;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class MessageServiceUtil {
    public static  Object getConfigCenterProperty(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
