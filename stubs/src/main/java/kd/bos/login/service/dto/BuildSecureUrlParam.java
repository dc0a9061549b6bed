package kd.bos.login.service.dto;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class BuildSecureUrlParam {
    public  void setAllowUseTimes(Integer p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setExpireTime(Integer p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setFormId(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setParamName(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setParamValue(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setUrl(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
