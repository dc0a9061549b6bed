package kd.bos.workflow.engine.msg;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.engine.msg.ctx.MessageContext;
import kd.bos.workflow.engine.msg.info.ToDoInfo;

public abstract class AbstractMessageServiceHandler {
    public  void checkTodo(MessageContext p0, ToDoInfo p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void completeProcessInstance(MessageContext p0, Long p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void createToDo(MessageContext p0, ToDoInfo p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void dealToDo(MessageContext p0, ToDoInfo p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void deleteProcessInstance(MessageContext p0, Long p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void deleteToDo(MessageContext p0, ToDoInfo p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void startProcessInstance(MessageContext p0, Long p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
