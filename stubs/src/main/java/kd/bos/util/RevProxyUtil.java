package kd.bos.util;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class RevProxyUtil {
    public static  String getHttpParamCollectFlag(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
