package kd.bos.workflow.engine.runtime;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public interface ProcessInstance {
     Long getId();
}
