package kd.bos.workflow.relservice.biz.context;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class BusinessObjectQueryContext {

}
