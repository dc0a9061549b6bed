package kd.bos.workflow.engine.msg.model.yzj;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class YzjToDoProperty {
    public  String getAppId() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getUserid() {
        throw new UnsupportedOperationException("TODO");
    }
}
