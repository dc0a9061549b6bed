package kd.bos.metadata.dao;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class MetadataDao {
    public static  String getIdByNumber(String p0, MetaCategory p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getNumberById(Object p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  Object readRuntimeMeta(String p0, MetaCategory p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
