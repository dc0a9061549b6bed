package kd.bos.dataentity.serialization;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class DataEntitySerializerOption {
    public  void setIncludeComplexProperty(boolean p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
