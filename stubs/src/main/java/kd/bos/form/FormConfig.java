package kd.bos.form;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class FormConfig {
    public  String getAppId() {
        throw new UnsupportedOperationException("TODO");
    }
    public  String getModelType() {
        throw new UnsupportedOperationException("TODO");
    }
}
