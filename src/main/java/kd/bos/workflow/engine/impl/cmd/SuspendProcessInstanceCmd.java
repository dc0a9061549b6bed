package kd.bos.workflow.engine.impl.cmd;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class SuspendProcessInstanceCmd extends AbstractSetProcessInstanceStateCmd {
    public SuspendProcessInstanceCmd(Long p0) {
    }
}
