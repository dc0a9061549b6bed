// Stands in for the platform: date-time formats in the system's and in the current user's time
// zone (the user's zone from bas_userformat).
package kd.bos.service;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import kd.bos.context.RequestContext;
import kd.bos.entity.format.FormatFactory;

public class KDDateFormatUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private KDDateFormatUtils() {
    }

    public static DateFormat getSystemTimeZoneDateFormat() {
        return format(TimeZone.getDefault());
    }

    /** Null without a current user. */
    public static DateFormat getUserZoneDateFormat() {
        RequestContext rc = RequestContext.get();
        return rc == null ? null : format(FormatFactory.getFormat(rc.getCurrUserId()).getTimeZone());
    }

    private static DateFormat format(TimeZone zone) {
        DateFormat format = new SimpleDateFormat(PATTERN);
        format.setTimeZone(zone);
        return format;
    }
}
