package kd.bos.servicehelper.portal;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class NewPortalServiceHelper {
    public static  boolean isPersonalSettingNewPortal() {
        throw new UnsupportedOperationException("TODO");
    }
}
