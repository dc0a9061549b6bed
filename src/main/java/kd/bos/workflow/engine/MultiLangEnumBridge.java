package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class MultiLangEnumBridge {
    public MultiLangEnumBridge(String p0, String p1, String p2) {
    }
    public  String toLocaleString() {
        throw new UnsupportedOperationException("TODO");
    }
}
