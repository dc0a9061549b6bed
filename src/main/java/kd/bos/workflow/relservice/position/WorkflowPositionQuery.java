package kd.bos.workflow.relservice.position;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public interface WorkflowPositionQuery {

}
