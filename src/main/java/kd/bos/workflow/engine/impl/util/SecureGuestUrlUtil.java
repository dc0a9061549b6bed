/*
 * Builds URLs for guest access to workflow forms and derives related request details. getSecureUrl
 * pulls the value of the query parameter named path through getSecureUrlParam and getParamValue,
 * then asks LoginServiceHelper for a secure guest URL with fixed expiry and use-count limits. When
 * no usable path value is found it falls back to EncreptSessionUtils.encryptSession on the whole
 * input. getScene maps a form's model type to "mob" or "pc", and encryptURL appends the current
 * account id as a query parameter.
 */
package kd.bos.workflow.engine.impl.util;

import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.service.dto.BuildSecureUrlParam;
import kd.bos.servicehelper.login.LoginServiceHelper;
import kd.bos.session.EncreptSessionUtils;
import kd.bos.util.RevProxyUtil;
import kd.bos.util.StringUtils;
import kd.bos.workflow.engine.WfUtils;

public class SecureGuestUrlUtil {

    private static Log logger = LogFactory.getLog(SecureGuestUrlUtil.class);
    /**
     * Passed unchanged as the expire time and the allowed use count of every secure URL built
     * here.
     */
    private static final Integer EXPIRETIME = 1800;
    private static final Integer ALLOWUSETIMES = 50;

    public static String getSecureUrl(String path, String formId){
        BuildSecureUrlParam buildSecureUrlParam = getSecureUrlParam(path, formId);
        // Null means the input had no non-empty path parameter.
        if(buildSecureUrlParam == null){
                logger.warn(String.format("the path is %s, buildSecureUrlParam is null", path));
            return EncreptSessionUtils.encryptSession(path);
        }
        return LoginServiceHelper.buildSecureGuestUrl(buildSecureUrlParam);
    }

    private static BuildSecureUrlParam getSecureUrlParam(String url, String formId){
        BuildSecureUrlParam buildSecureUrlParam = new BuildSecureUrlParam();
        // This contains check is case-sensitive and also matches names such as "subpath=";
        // getParamValue makes the final decision, and an empty result from it makes this method
        // return null.
        if(WfUtils.isNotEmpty(url) && url.contains("path=")){
            buildSecureUrlParam.setParamName("path");
            String paramValue = getParamValue(url);
            if(WfUtils.isNotEmpty(paramValue)){
                buildSecureUrlParam.setParamValue(paramValue);
            }else{
                return null;
            }
            buildSecureUrlParam.setUrl(url);
            buildSecureUrlParam.setFormId(formId);
            buildSecureUrlParam.setExpireTime(EXPIRETIME);
            buildSecureUrlParam.setAllowUseTimes(ALLOWUSETIMES);
        }else{
            return null;
        }
        return buildSecureUrlParam;
    }

    private static String getParamValue(String url) {
        try {
            // Only the text between the first and second '?' is treated as the query string.
            String[] pairStr = url.split("\\?");
            if(pairStr == null || pairStr.length <= 1){
                return "";
            }
            String[] pairs = pairStr[1].split("&");
            if(pairs == null || pairs.length <= 0){
                return "";
            }
            for(int i=0;i<pairs.length;i++){
                // Because of the split on '=', only text up to a second '=' is returned, and the
                // value is not URL-decoded; e.g. "f?x=1&path=abc" yields "abc".
                String[] urlParam = pairs[i].split("=");
                if(urlParam == null || urlParam.length <= 1){
                    continue;
                }
                // The name is compared ignoring case, and the first matching pair wins.
                if("path".equalsIgnoreCase(urlParam[0])){
                    return urlParam[1];
                }
            }
            return "";
        }catch (Exception e){
            logger.warn(" get url param value occurred exception : {}", e.getMessage());
            return "";
        }
    }

    /**
     * A null view yields null; the four mobile model types, compared ignoring case, give "mob",
     * and any other type, including null, gives "pc".
     */
    public static String getScene(IFormView formView){
        if(formView != null){
            String modelType = formView.getFormShowParameter().getFormConfig().getModelType();
            String scene = null;
            if("mobilebase".equalsIgnoreCase(modelType) || "mobilebill".equalsIgnoreCase(modelType )
                    || "mobileform".equalsIgnoreCase(modelType) || "mobilelist".equalsIgnoreCase(modelType)){
                scene = "mob";
            }else {
                scene = "pc";
            }
            return scene;
        }else{
            return null;
        }
    }

    public static String encryptURL(String url){
        StringBuilder conSb = new StringBuilder();
        // The separator returned by RevProxyUtil is appended whether or not the account id is
        // added later.
        conSb.append(url).append(RevProxyUtil.getHttpParamCollectFlag(url));
        // 如果url地址中存在"accountId="，则这个不需要设置
        if(StringUtils.isNotEmpty(url) && !url.trim().contains("accountId=")
                && RequestContext.get() != null){
            // When that separator is "&" the parameter follows it directly; for any other
            // separator an extra "&" is inserted first. Without a RequestContext, nothing beyond
            // the separator is appended.
            if("&".equalsIgnoreCase(RevProxyUtil.getHttpParamCollectFlag(url))){
                conSb.append("accountId=").append(RequestContext.get().getAccountId());
            }else{
                conSb.append("&").append("accountId=").append(RequestContext.get().getAccountId());
            }
        }
        return conSb.toString();
    }
}
