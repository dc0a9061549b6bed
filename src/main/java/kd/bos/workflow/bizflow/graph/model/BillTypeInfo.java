package kd.bos.workflow.bizflow.graph.model;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class BillTypeInfo {
    public  String getLayout() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getName() {
        throw new UnsupportedOperationException("TODO");
    }
}
