package kd.bos.metadata.dao;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public enum MetaCategory {
    Form;

}
