package kd.bos.workflow.engine.msg.model.yzj;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public enum YzjToDoState {
    CHECK;

}
