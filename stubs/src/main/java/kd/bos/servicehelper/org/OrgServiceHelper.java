package kd.bos.servicehelper.org;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class OrgServiceHelper {
    public static  Map<String, Object> getOrgLongProperty(String p0, Long p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
