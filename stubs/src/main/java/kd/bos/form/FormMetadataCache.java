package kd.bos.form;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class FormMetadataCache {
    public static  FormConfig getFormConfig(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
