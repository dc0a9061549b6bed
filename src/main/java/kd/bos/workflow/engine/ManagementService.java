package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public interface ManagementService {
     void validateDelegateSetting(Long p0, Object p1, Object p2);
}
