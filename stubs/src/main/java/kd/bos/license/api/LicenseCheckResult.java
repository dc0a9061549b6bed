package kd.bos.license.api;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class LicenseCheckResult {
    public  boolean getHasLicense() {
        throw new UnsupportedOperationException("TODO");
    }
}
