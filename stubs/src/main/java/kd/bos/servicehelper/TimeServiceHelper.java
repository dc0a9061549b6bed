package kd.bos.servicehelper;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class TimeServiceHelper {
    public static  Date now() {
        throw new UnsupportedOperationException("TODO");
    }
}
