package kd.bos.entity.botp.runtime;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class TableDefine {
    public  void setEntityNumber(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
