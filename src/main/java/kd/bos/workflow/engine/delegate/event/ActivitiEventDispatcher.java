package kd.bos.workflow.engine.delegate.event;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.delegate.event.impl.BusinessExecuteEvent;

public interface ActivitiEventDispatcher {
     void dispatchEvent(BusinessExecuteEvent p0);
     boolean isEnabled();
}
