package kd.bos.dataentity.resource.cache;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class PromptWordCacheNew {
    public  String getPromptWord(String p0, String p1, String p2, String p3) {
        throw new UnsupportedOperationException("TODO");
    }
}
