/*
 * Formats a number as a euro price by German rules, e.g. 1234.5 as 1.234,50 €.
 */
package util;

import java.text.NumberFormat;
import java.util.Locale;

public class ConverterUtil {

    public static String convertToPrice(Number number) {
        return NumberFormat.getCurrencyInstance(Locale.GERMANY).format(number);
    }

}
