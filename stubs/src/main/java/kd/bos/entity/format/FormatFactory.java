// Stands in for the platform: user formats from bas_userformat, with plain defaults
// (yyyy-MM-dd, HH:mm:ss, 2 decimals, no currency sign, the system time zone) for what a user has
// not set. Date and time formats print in the system zone; KDDateFormatUtils gives the user's zone.
package kd.bos.entity.format;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class FormatFactory {
    private FormatFactory() {
    }

    public static FormatObject getFormat(Long userId) {
        DynamicObject row = QueryServiceHelper.queryOne("bas_userformat",
                "dateformat,timeformat,precision,currencynumber,currencysymbol,timezone",
                new QFilter[] {new QFilter("userid", "=", userId)});
        int precision = row == null || row.get("precision") == null ? 2 : row.getInt("precision");
        String zone = value(row, "timezone", null);
        return new FormatObject(value(row, "dateformat", "yyyy-MM-dd"), value(row, "timeformat", "HH:mm:ss"),
                zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone), new NumberFormatObject(precision),
                new CurrencyFormatObject(precision, value(row, "currencynumber", ""), value(row, "currencysymbol", "")));
    }

    public static IFormat get(FormatTypes type) {
        switch (type) {
            case Date:
                return format -> new SimpleDateFormat(format.getDateFormat());
            case Time:
                return format -> new SimpleDateFormat(format.getTimeFormat());
            case Number:
                return format -> format.getNumberFormat().toFormat("");
            default:
                return format -> format.getCurrencyFormat().toFormat();
        }
    }

    private static String value(DynamicObject row, String name, String defaultValue) {
        String value = row == null ? null : row.getString(name);
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
