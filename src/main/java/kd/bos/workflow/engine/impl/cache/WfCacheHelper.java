package kd.bos.workflow.engine.impl.cache;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;

public class WfCacheHelper {
    public static  ILocaleString getUserName(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  void putUserName(String p0, ILocaleString p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
