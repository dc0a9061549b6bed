package kd.bos.workflow.exception;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.exception.ErrorCode;

public class WFErrorCode {
    public static  ErrorCode businessBizOperationError() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  ErrorCode businessBizOperationValidateError(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  ErrorCode emptyErrorCode() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  ErrorCode entityNotMatchError() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  String getAdminLangError(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public static  ErrorCode illegAlargumentException() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  ErrorCode licenseExceedLimitException() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  ErrorCode licenseVerifyException() {
        throw new UnsupportedOperationException("TODO");
    }
    public static  ErrorCode messageJobHandlerException() {
        throw new UnsupportedOperationException("TODO");
    }
}
