package kd.bos.workflow.util;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.lang.Lang;

public class WfComMultiLangUtil {
    public static  Lang[] getSupportLangs() {
        throw new UnsupportedOperationException("TODO");
    }
}
