package kd.bos.entity.format;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class FormatObject {
    public  CurrencyFormatObject getCurrencyFormat() {
        throw new UnsupportedOperationException("TODO");
    }
    public  NumberFormatObject getNumberFormat() {
        throw new UnsupportedOperationException("TODO");
    }
}
