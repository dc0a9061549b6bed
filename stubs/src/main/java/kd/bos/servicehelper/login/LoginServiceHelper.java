// Stands in for the platform: the sign-in service; a secure guest URL is the given URL's address
// with the secured parameter, the expiry, the allowed uses and the form as query parameters.
package kd.bos.servicehelper.login;

import kd.bos.login.service.dto.BuildSecureUrlParam;
import kd.bos.util.StringUtils;

public class LoginServiceHelper {
    private LoginServiceHelper() {
    }

    public static String buildSecureGuestUrl(BuildSecureUrlParam param) {
        int query = param.getUrl().indexOf('?');
        StringBuilder url = new StringBuilder(query < 0 ? param.getUrl() : param.getUrl().substring(0, query))
                .append('?').append(param.getParamName()).append('=').append(param.getParamValue())
                .append("&expireTime=").append(param.getExpireTime())
                .append("&allowUseTimes=").append(param.getAllowUseTimes());
        if (StringUtils.isNotEmpty(param.getFormId())) {
            url.append("&formId=").append(param.getFormId());
        }
        return url.toString();
    }
}
