// Stands in for the platform: a user's currency format: the number format behind the currency's
// symbol, or its number when it has no symbol.
package kd.bos.entity.format;

import java.text.Format;

public class CurrencyFormatObject {
    private final NumberFormatObject numberFormat;
    private String currencyNumber;
    private String currencySymbols;

    public CurrencyFormatObject(int precision, String currencyNumber, String currencySymbols) {
        this.numberFormat = new NumberFormatObject(precision);
        this.currencyNumber = currencyNumber;
        this.currencySymbols = currencySymbols;
    }

    public void setCurrencyNumber(String currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public void setCurrencySymbols(String currencySymbols) {
        this.currencySymbols = currencySymbols;
    }

    Format toFormat() {
        String prefix = currencySymbols != null && !currencySymbols.isEmpty() ? currencySymbols
                : currencyNumber != null && !currencyNumber.isEmpty() ? currencyNumber + " " : "";
        return numberFormat.toFormat(prefix);
    }
}
