package kd.bos.entity.format;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class FormatFactory {
    public static  IFormat get(FormatTypes p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  FormatObject getFormat(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
