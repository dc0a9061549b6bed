package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class WfConfigurationUtil {
    public static  String getBillRelationGraphStackType() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean getCountLevelUseOld() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean isDisplaySetting() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean isEnableUserNameRepeatFormat() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean isEnabledStrandardChannel(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static boolean isEnableBecEventDispatcher() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean isPerformanceTesting() {
        throw new UnsupportedOperationException("TODO");
    }
}
