/*
 * Pairs closed bounds with a DecimalFormat that uses Locale.ROOT symbols, so written numbers use a
 * dot as the decimal separator; toString writes both bounds in that format for error messages.
 */
package bratenia.ccma.core.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A closed range of numbers, and the decimals a number in it is written with.
 */
public final class NumberRange {

    private final double min;
    private final double max;
    /**
     * Pattern "0" keeps at least one integer digit; with decimals 1 and 2, 3.456 is written "3.46"
     * and 3 is written "3.0".
     */
    private final DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private NumberRange(double min, double max, int minDecimals, int maxDecimals) {
        this.min = min;
        this.max = max;
        format.setMinimumFractionDigits(minDecimals);
        format.setMaximumFractionDigits(maxDecimals);
    }

    public static NumberRange of(double min, double max, int minDecimals, int maxDecimals) {
        return new NumberRange(min, max, minDecimals, maxDecimals);
    }

    public boolean contains(double value) {
        return value >= min && value <= max;
    }

    public String format(double value) {
        return format.format(value);
    }

    @Override
    public String toString() {
        return "from " + format(min) + " to " + format(max);
    }
}
