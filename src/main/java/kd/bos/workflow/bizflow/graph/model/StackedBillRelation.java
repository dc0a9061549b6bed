package kd.bos.workflow.bizflow.graph.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class StackedBillRelation extends BillRelation {
    public  void setLayoutFormId(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setStackedBusKeys(List<String> p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
