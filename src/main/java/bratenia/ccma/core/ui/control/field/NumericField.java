package bratenia.ccma.core.ui.control.field;

import bratenia.ccma.core.util.NumberRange;

import java.math.BigDecimal;

import javafx.scene.control.TextField;

/**
 * A text field for a number within a range.
 */
public class NumericField extends TextField {

    private final NumberRange range;

    public NumericField(NumberRange range) {
        this.range = range;
    }

    /**
     * Writes the number with the range's decimals.
     */
    public void setValue(double value) {
        setText(range.format(value));
    }

    /**
     * The typed number, or null when the text is not a number.
     */
    public Double getValue() {
        try {
            return getText() == null ? null : new BigDecimal(getText().trim()).doubleValue();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean isValueValid() {
        Double value = getValue();
        return value != null && range.contains(value);
    }

    /**
     * Says what is wrong with the text; unless brief, also the range a number must be in.
     */
    public String getErrorMessage(boolean brief) {
        String problem = getValue() == null ? "\"" + getText() + "\" is not a number." : getText() + " is out of range.";
        return brief ? problem : problem + " Enter a number " + range + ".";
    }
}
