package kd.bos.servicehelper.parameter;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.entity.param.CustomParam;

public class SystemParamServiceHelper {
    public static  Map<String, String> loadCustomParameterFromCache(CustomParam p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
