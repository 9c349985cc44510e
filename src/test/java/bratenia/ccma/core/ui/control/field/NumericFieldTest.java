/*
 * Checks on the JavaFX thread how NumericField writes values, and how it judges typed text against
 * its range.
 */
package bratenia.ccma.core.ui.control.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bratenia.ccma.core.util.NumberRange;
import bratenia.ccma.profiler.wizard.FxTesting;

import org.junit.jupiter.api.Test;

class NumericFieldTest {

    @Test
    void acceptsNumbersInItsRangeWrittenWithItsDecimals() throws Exception {
        FxTesting.run(() -> {
            // With 1 and 4 as the last range arguments, 0.01234567 is written as 0.0123. With 3
            // and 7, the whole number 2 is written as 2.000.
            NumericField width = new NumericField(NumberRange.of(0.0001, 0.02, 1, 4));
            width.setValue(0.01234567);
            assertEquals("0.0123", width.getText());
            width.setText("0.03");
            assertFalse(width.isValueValid());
            assertEquals("0.03 is out of range. Enter a number from 0.0001 to 0.02.", width.getErrorMessage(false));
            width.setText("NaN");
            // Text that cannot be read as a number leaves no value, instead of an old or zero one.
            assertNull(width.getValue());
            assertEquals("\"NaN\" is not a number.", width.getErrorMessage(true));

            NumericField shift = new NumericField(NumberRange.of(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 3, 7));
            shift.setValue(2);
            assertEquals("2.000", shift.getText());
            // Surrounding spaces do not make the text invalid.
            shift.setText(" -1.5 ");
            assertTrue(shift.isValueValid());
        });
    }
}
