package kd.bos.workflow.engine.msg.info;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;

public class MessageInfo {
    public  void setMessageContent(ILocaleString p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setMessageTitle(ILocaleString p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
