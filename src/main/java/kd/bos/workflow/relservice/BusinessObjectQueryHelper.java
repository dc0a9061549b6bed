package kd.bos.workflow.relservice;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.workflow.relservice.biz.context.BusinessObjectQueryContext;

public class BusinessObjectQueryHelper {
    public static  String buildTrdBillShowPageURL(String p0, String p1, BusinessObjectQueryContext p2) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  boolean exist(String p0, Object p1, BusinessObjectQueryContext p2) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  DynamicObject findBusinessObject(String p0, String p1, String p2, BusinessObjectQueryContext p3) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  MainEntityType getDataEntityType(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
