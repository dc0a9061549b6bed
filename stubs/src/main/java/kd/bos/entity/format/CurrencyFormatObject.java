package kd.bos.entity.format;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class CurrencyFormatObject {
    public  void setCurrencyNumber(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public  void setCurrencySymbols(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
