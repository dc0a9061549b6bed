package kd.bos.log.api;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class AppLogInfo {
    public  void setBizAppID(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setBizObjID(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setClientIP(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setClientType(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setOpDescription(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setOpName(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setOpTime(Date p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setOrgID(long p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setUserID(long p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
