package kd.bos.entity.operate.result;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class OperationResult {
    public  List<IOperateInfo> getAllErrorOrValidateInfo() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getMessage() {
        throw new UnsupportedOperationException("TODO");
    }
    public  List<Object> getSuccessPkIds() {
        throw new UnsupportedOperationException("TODO");
    }
    public  boolean isSuccess() {
        throw new UnsupportedOperationException("TODO");
    }
}
