package kd.bos.servicehelper.license;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.license.api.LicenseCheckResult;

public class LicenseServiceHelper {
    public static  LicenseCheckResult checkPerformGroup(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
