package kd.bos.workflow.service;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public interface IWorkflowCoreService {
    <T> T getService(Class<T> p0);
}
