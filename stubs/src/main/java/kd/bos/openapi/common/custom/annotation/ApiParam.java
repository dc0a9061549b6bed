package kd.bos.openapi.common.custom.annotation;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public @interface ApiParam {
    boolean required() default false;
    String value();
}
