package kd.bos.servicehelper.log;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.log.api.AppLogInfo;
import kd.bos.log.api.OpLogAppInfo;

public class LogServiceHelper {
    public static  void addLog(AppLogInfo p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  void addLog(OpLogAppInfo p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
