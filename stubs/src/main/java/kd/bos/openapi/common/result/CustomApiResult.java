package kd.bos.openapi.common.result;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class CustomApiResult<T> {
    public static <R> CustomApiResult<R> fail(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static <R> CustomApiResult<R> success(R p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
