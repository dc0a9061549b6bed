// Stands in for the platform: one user's formats (from bas_userformat).
package kd.bos.entity.format;

import java.util.TimeZone;

public class FormatObject {
    private final String dateFormat;
    private final String timeFormat;
    private final TimeZone timeZone;
    private final NumberFormatObject numberFormat;
    private final CurrencyFormatObject currencyFormat;

    public FormatObject(String dateFormat, String timeFormat, TimeZone timeZone, NumberFormatObject numberFormat,
            CurrencyFormatObject currencyFormat) {
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
        this.timeZone = timeZone;
        this.numberFormat = numberFormat;
        this.currencyFormat = currencyFormat;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public NumberFormatObject getNumberFormat() {
        return numberFormat;
    }

    public CurrencyFormatObject getCurrencyFormat() {
        return currencyFormat;
    }
}
