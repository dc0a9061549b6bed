package kd.bos.workflow.engine.impl.cmd.job;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class JobHandleStrategyFactory {
    public static  ILocalJobHandleStrategy getLocalJobHandleStrategy(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
