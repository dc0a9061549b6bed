package kd.bos.list;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {
    public  void setListFilterParameter(ListFilterParameter p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
