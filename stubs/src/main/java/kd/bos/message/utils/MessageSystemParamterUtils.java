package kd.bos.message.utils;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class MessageSystemParamterUtils {
    public static  String getTaskType() {
        throw new UnsupportedOperationException("TODO");
    }
}
