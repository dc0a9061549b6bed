package kd.bos.dataentity.serialization;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class DataEntitySerializer {
    public static  Object deSerializerFromString(String p0, Object p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String serializerToString(Object p0, DataEntitySerializerOption p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
