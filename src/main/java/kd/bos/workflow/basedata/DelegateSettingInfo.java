package kd.bos.workflow.basedata;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class DelegateSettingInfo {
    public  Long getAssignorid() {
        throw new UnsupportedOperationException("TODO");
    }
    public  Date getEndtime() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getEntrabillnumber() {
        throw new UnsupportedOperationException("TODO");
    }
    public  Long getId() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getScope() {
        throw new UnsupportedOperationException("TODO");
    }
    public  Object getSource() {
        throw new UnsupportedOperationException("TODO");
    }
    public  Date getStarttime() {
        throw new UnsupportedOperationException("TODO");
    }
    public  Long getTrusteeid() {
        throw new UnsupportedOperationException("TODO");
    }
    public  boolean isReceivetodotask() {
        throw new UnsupportedOperationException("TODO");
    }
    public  boolean isSendmsgtoassignor() {
        throw new UnsupportedOperationException("TODO");
    }
    public  boolean isStatus() {
        throw new UnsupportedOperationException("TODO");
    }
}
