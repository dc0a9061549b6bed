package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class WFLicenseUtil {
    public static  void checkLicenseAllowCount(long p0, boolean p1, boolean p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
