package kd.bos.workflow.engine.impl.jobexecutor;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.logging.Log;

public abstract class AbstractJobHandler implements JobHandler {
    protected Log log;
    public abstract  String getType();
    protected  Map<String, Object> restoreContext(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
