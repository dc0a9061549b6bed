package kd.bos.workflow.engine.idempotent;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.api.AgentExecution;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricActivityInstanceEntity;

public class IdempotentHelper {
    public static  void delete(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  void fail(String p0, String p1, String p2, Long p3, String p4, HistoricActivityInstanceEntity p5, String p6) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  IdempotentInfo findIdempotentInfoByXid(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String generateXid(StringBuilder p0, AgentExecution p1, HistoricActivityInstanceEntity p2) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getExecuteScene(String p0, AgentExecution p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  HistoricActivityInstanceEntity getLatestHistoricActivityInstance(AgentExecution p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean isEnableIdempotent() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  void success(String p0, String p1, String p2, Long p3, String p4, HistoricActivityInstanceEntity p5, String p6) {
        throw new UnsupportedOperationException("TODO");
    }
}
