package kd.bos.servicehelper.user;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public class UserServiceHelper {
    public static  List<Long> getBizPartnerByUserId(long p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  Map<Long, Integer> getUserBaseTypeByIds(List<Long> p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  List<Map<String, Object>> getUserInfoByID(List<Long> p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  Map getUserInfoByID(long p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getUserMainJob(Long p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  Map<Long, Boolean> isUserEnable(List<Long> p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
