package kd.bos.workflow.util;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.entity.operate.result.OperationResult;

public class WfCommonUtil {
    public static  OperationResult executeOperate(String p0, String p1, Object[] p2, OperateOption p3) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getExceptionDetailStacktrace(Exception p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean isEmpty(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean isEmpty(ILocaleString p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
