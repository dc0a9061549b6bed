package kd.bos.workflow.domain.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class NodeLifecycleUtil {
    public static  void executeLifecycleActivateListener(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  void executeLifecycleSuspendListener(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
