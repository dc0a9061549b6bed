package kd.bos.servicehelper.login;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.login.service.dto.BuildSecureUrlParam;

public class LoginServiceHelper {
    public static  String buildSecureGuestUrl(BuildSecureUrlParam p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
