package kd.bos.url;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class UrlService {
    public static  String getAttachmentFullUrl(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getDomainContextUrl() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getImageFullUrl(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
