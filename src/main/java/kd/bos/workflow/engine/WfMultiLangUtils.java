package kd.bos.workflow.engine;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.lang.Lang;

public class WfMultiLangUtils {
    public static  ILocaleString getMultiLangValue(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  Lang[] getSupportLangs() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getValueFromLocalString(ILocaleString p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  ILocaleString jointCollectionLocaleString(List<ILocaleString> p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  ILocaleString jointILocaleString(ILocaleString p0, ILocaleString p1, String p2) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  ILocaleString jointILocaleString(ILocaleString p0, ILocaleString p1, String p2, String p3, String p4) {
        throw new UnsupportedOperationException("TODO");
    }
}
