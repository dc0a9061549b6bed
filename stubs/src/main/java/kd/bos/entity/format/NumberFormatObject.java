package kd.bos.entity.format;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class NumberFormatObject {
    public  void setMinimumFractionDigits(int p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
