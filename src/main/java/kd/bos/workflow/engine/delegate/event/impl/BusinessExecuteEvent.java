package kd.bos.workflow.engine.delegate.event.impl;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class BusinessExecuteEvent {

}
