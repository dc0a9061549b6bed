package kd.bos.workflow.exception;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public enum TaskErrorCodeEnum {
    PERMISSION_DENIED;
    public  String getCode() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getDesc() {
        throw new UnsupportedOperationException("TODO");
    }
}
