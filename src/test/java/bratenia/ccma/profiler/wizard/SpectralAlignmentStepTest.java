/*
 * Drives the first wizard step on the sample spectrum, counting how often the state notifies its
 * SPECTRAL_ALIGNMENT listeners. The step's radios choose between no alignment and alignment at the
 * ppm typed in the field, and the step also guards Finish against unreadable text.
 */
package bratenia.ccma.profiler.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bratenia.ccma.core.ui.dialog.wizard.Wizard;
import bratenia.ccma.core.ui.dialog.wizard.WizardStep;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

class SpectralAlignmentStepTest {

    @Test
    void alignsTheSelectedClusterNowhereOrAtAFixedPpm() throws Exception {
        Wizard wizard = FxTesting.open(Paths.get("samples/spectrum.cnx"));
        ProfilerWizardState state = (ProfilerWizardState) wizard.getState();
        WizardStep step = wizard.getSteps().get(0);
        List<Object> changes = new ArrayList<>();
        FxTesting.run(() -> {
            // Registered on the JavaFX thread, where the state notifies at once, so the count can
            // be read later in this same block.
            state.addStateListener(changes::add, ProfilerWizardState.Step.SPECTRAL_ALIGNMENT);
            List<RadioButton> radios = FxTesting.all(step, RadioButton.class);
            TextField field = FxTesting.all(step, TextField.class).get(0);
            assertNotNull(FxTesting.labeled(step, "Perform alignment so that the selected Alanine cluster"));
            // The field starts with the Alanine cluster's 1.478, but it is disabled and no shift
            // is set until the second radio is chosen.
            assertEquals("1.478", field.getText());
            assertNull(state.getAlignmentShift());
            assertTrue(field.isDisabled());

            radios.get(1).fire();
            assertEquals(1.478, state.getAlignmentShift());
            field.setText("-0.25");
            assertEquals(-0.25, state.getAlignmentShift());
            FxTesting.enter(field, "-0.250");
            assertEquals(-0.25, state.getAlignmentShift());
            // Two changes: null to 1.478, then 1.478 to -0.25. Entering "-0.250" gives the same
            // number, so the state does not notify again.
            assertEquals(2, changes.size());

            field.setText("1.4x");
            // Unreadable text disables Finish and shows why. Choosing no alignment sets the shift
            // back to null and enables Finish again.
            assertTrue(FxTesting.labeled(step, "Finish").isDisabled());
            assertNotNull(FxTesting.labeled(step, "\"1.4x\" is not a number."));
            radios.get(0).fire();
            assertNull(state.getAlignmentShift());
            assertFalse(FxTesting.labeled(step, "Finish").isDisabled());

            step.getScene().getWindow().hide();
            // Hiding the window removes the field's action handler.
            assertNull(field.getOnAction());
        });
    }
}
