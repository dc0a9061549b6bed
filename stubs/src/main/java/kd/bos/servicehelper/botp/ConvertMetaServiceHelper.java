package kd.bos.servicehelper.botp;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.entity.botp.runtime.TableDefine;

public class ConvertMetaServiceHelper {
    public static  TableDefine loadTableDefine(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
