// Stands in for the platform: URLs built on the domain named by the system property url.domain.
package kd.bos.url;

public class UrlService {
    private UrlService() {
    }

    /** The domain and context path, ending with "/". */
    public static String getDomainContextUrl() {
        String domain = System.getProperty("url.domain", "http://localhost:8080/");
        return domain.endsWith("/") ? domain : domain + "/";
    }

    /** The download URL of an attachment stored under the given (encoded) path. */
    public static String getAttachmentFullUrl(String path) {
        return getDomainContextUrl() + "attachment/download.do?path=" + path;
    }

    public static String getImageFullUrl(String path) {
        return getDomainContextUrl() + "image/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}
