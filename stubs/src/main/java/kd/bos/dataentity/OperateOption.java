package kd.bos.dataentity;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class OperateOption {
    public static  OperateOption create() {
        throw new UnsupportedOperationException("TODO");
    }
    public  Object getVariableValue(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setVariableValue(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
