package kd.bos.entity.format;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public enum FormatTypes {
    Currency, Date, Number, Time;

}
