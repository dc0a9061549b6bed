package kd.bos.entity.operate.result;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class OperateErrorInfo implements IOperateInfo {
    public Object getPkValue() { throw new UnsupportedOperationException("TODO"); }
    public String getTitle() { throw new UnsupportedOperationException("TODO"); }
    public String getMessage() { throw new UnsupportedOperationException("TODO"); }
    public  String getErrorCode() {
        throw new UnsupportedOperationException("TODO");
    }
}
