package kd.bos.servicehelper.devportal;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.DynamicObject;

public class BizAppServiceHelp {
    public static  DynamicObject getBizAppByFormID(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
