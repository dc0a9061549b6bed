package kd.bos.workflow.engine.msg;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public enum MessageTypeEnum {
    COORDINATE, TRANSFER;
    public  String getNumber() {
        throw new UnsupportedOperationException("TODO");
    }
}
