package kd.bos.entity.param;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class CustomParam {
    public  void setGroupNumber(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setSearchKeySet(Set<String> p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
