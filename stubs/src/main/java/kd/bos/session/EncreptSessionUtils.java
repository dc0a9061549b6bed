// Stands in for the platform: appends the current session, encoded, to a URL.
package kd.bos.session;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import kd.bos.context.RequestContext;
import kd.bos.util.RevProxyUtil;

public class EncreptSessionUtils {
    private EncreptSessionUtils() {
    }

    public static String encryptSession(String url) {
        RequestContext rc = RequestContext.get();
        String session = rc == null || rc.getGlobalSessionId() == null ? "" : rc.getGlobalSessionId();
        return url + RevProxyUtil.getHttpParamCollectFlag(url) + "kdsession="
                + Base64.getUrlEncoder().withoutPadding().encodeToString(session.getBytes(StandardCharsets.UTF_8));
    }
}
