package kd.bos.workflow.engine.management.batchsetting;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

public class BatchSettingUtil {
    public static  boolean isProcessInfoCanBeDeleted(CommandContext p0, Long p1, Object p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
