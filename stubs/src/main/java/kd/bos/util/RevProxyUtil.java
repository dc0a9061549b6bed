// Stands in for the platform: URL helpers of the reverse proxy.
package kd.bos.util;

public class RevProxyUtil {
    private RevProxyUtil() {
    }

    /** The character that starts the next query parameter of the URL: "&" when it has a query, else "?". */
    public static String getHttpParamCollectFlag(String url) {
        return url != null && url.contains("?") ? "&" : "?";
    }
}
