package kd.bos.session;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class EncreptSessionUtils {
    public static  String encryptSession(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
