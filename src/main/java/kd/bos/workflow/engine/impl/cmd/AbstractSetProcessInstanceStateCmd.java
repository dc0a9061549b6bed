package kd.bos.workflow.engine.impl.cmd;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public abstract class AbstractSetProcessInstanceStateCmd {

}
