package kd.bos.extension;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class ExtensionFactory<T> {
    public  T getExtension(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static <E> ExtensionFactory<E> getExtensionFacotry(Class<E> p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
