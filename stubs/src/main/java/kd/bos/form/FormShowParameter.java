package kd.bos.form;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class FormShowParameter {
    public  FormConfig getFormConfig() {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setCustomParam(String p0, Object p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
