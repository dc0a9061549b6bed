package kd.bos.workflow.bizflow.graph.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class BillRelation {
    public  String getBusinessKey() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getEntityNumber() {
        throw new UnsupportedOperationException("TODO");
    }
    public  List<BillRelation> getTargets() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getUniqueKey() {
        throw new UnsupportedOperationException("TODO");
    }
    public  boolean isCrossTenant() {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setActivityInstId(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setBillNo(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setBusinessKey(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setEntityName(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setEntityNumber(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setStatus(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setUniqueKey(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setUniqueKey(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setVirtual(boolean p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
