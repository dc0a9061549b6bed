package kd.bos.service;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class KDDateFormatUtils {
    public static  DateFormat getSystemTimeZoneDateFormat() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  DateFormat getUserZoneDateFormat() {
        throw new UnsupportedOperationException("TODO");
    }
}
