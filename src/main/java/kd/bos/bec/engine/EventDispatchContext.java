package kd.bos.bec.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class EventDispatchContext {

}
