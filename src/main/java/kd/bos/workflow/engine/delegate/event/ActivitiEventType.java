package kd.bos.workflow.engine.delegate.event;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public enum ActivitiEventType {
    BUSINESS_EXECUTE_FAIL, BUSINESS_EXECUTE_SUCCESS;

}
