package kd.bos.workflow.bizflow.graph.util;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.workflow.bizflow.graph.model.BillTypeInfo;

public class BizFlowGraphUtil {
    public static  int getBillRelationGraphStackSize() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  Map<Long, BillTypeInfo> getBillTypeInfos(Set<Long> p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getUniqueKey(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  Map<Long, List<String>> groupBillsByBillType(String p0, List<String> p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  void initEntityBillNoField(Map<String, String> p0, Set<String> p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  void initEntityBillNoMap(String p0, Set<String> p1, String p2, Map<String, String> p3) {
        throw new UnsupportedOperationException("TODO");
    }
}
