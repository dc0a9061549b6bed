package kd.bos.list;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.orm.query.QFilter;

public class ListFilterParameter {
    public  void setQFilters(List<QFilter> p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
