package kd.bos.workflow.engine.msg.info;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.msg.info.ToDoInfo.State;

public class ToDoInfo {
    public  String getNotifyType() {
        throw new UnsupportedOperationException("TODO");
    }
    public  Map<String, Object> getParams() {
        throw new UnsupportedOperationException("TODO");
    }
    public  ToDoInfo.State getState() {
        throw new UnsupportedOperationException("TODO");
    }
    public  Long getTaskId() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getTodoType() {
        throw new UnsupportedOperationException("TODO");
    }
    public  List<Long> getUserIds() {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setNotifyType(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setUserIds(List<Long> p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public enum State { COMPLETE, DEAL, DELETE, DELETEANDCREATE, NEW, ONLYCHECK, PROCESSRESTART, START, TERMINATE }

}
