package kd.bos.session;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class SessionManager {
    public static  String getCSRFTokenValue(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
