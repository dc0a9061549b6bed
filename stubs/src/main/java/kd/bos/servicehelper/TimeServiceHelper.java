// Stands in for the platform: the server's clock.
package kd.bos.servicehelper;

import java.util.Date;

public class TimeServiceHelper {
    private TimeServiceHelper() {
    }

    public static Date now() {
        return new Date();
    }
}
