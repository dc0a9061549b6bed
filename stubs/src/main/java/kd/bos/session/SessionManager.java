// Stands in for the platform: the session service; the CSRF token is derived from the session id.
package kd.bos.session;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SessionManager {
    private SessionManager() {
    }

    public static String getCSRFTokenValue(String sessionId) {
        if (sessionId == null || sessionId.isEmpty()) {
            return null;
        }
        return UUID.nameUUIDFromBytes(("csrf:" + sessionId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
