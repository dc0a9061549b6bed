package kd.bos.dataentity.utils;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class OrmUtils {
    public static  Object getDataEntityType(Class<?> p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
