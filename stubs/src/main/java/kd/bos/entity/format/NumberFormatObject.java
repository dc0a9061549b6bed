// Stands in for the platform: a user's number format (grouped thousands, fraction digits).
package kd.bos.entity.format;

import java.text.DecimalFormat;

public class NumberFormatObject {
    private final int maximumFractionDigits;
    private int minimumFractionDigits;

    public NumberFormatObject(int precision) {
        this.maximumFractionDigits = precision;
        this.minimumFractionDigits = precision;
    }

    public void setMinimumFractionDigits(int minimumFractionDigits) {
        this.minimumFractionDigits = minimumFractionDigits;
    }

    DecimalFormat toFormat(String prefix) {
        DecimalFormat format = new DecimalFormat("#,##0");
        format.setMinimumFractionDigits(minimumFractionDigits);
        format.setMaximumFractionDigits(Math.max(minimumFractionDigits, maximumFractionDigits));
        format.setPositivePrefix(prefix);
        format.setNegativePrefix("-" + prefix);
        return format;
    }
}
