package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class WFMultiLangConstants {
    public static  kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge getDisableProcessBridgeName() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getDisableProcessName() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge getEnableProcessBridgeName() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getEnableProcessName() {
        throw new UnsupportedOperationException("TODO");
    }
}
