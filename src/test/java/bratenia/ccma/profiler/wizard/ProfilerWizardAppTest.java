/*
 * Checks that the wizard opens with its two steps in order, what Finish prints when nothing was
 * chosen, and how a missing spectrum is reported at start.
 */
package bratenia.ccma.profiler.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import bratenia.ccma.core.ui.dialog.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Button;

import org.junit.jupiter.api.Test;

class ProfilerWizardAppTest {

    @Test
    void opensBothStepsOnTheSpectrumAndPrintsTheStateAtFinish() throws Exception {
        Wizard wizard = FxTesting.open(Paths.get("samples/spectrum.cnx"));
        assertEquals(List.of(SpectralAlignmentStep.class, AutofitConfigStep.class),
            wizard.getSteps().stream().map(Object::getClass).collect(Collectors.toList()));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Printing is captured with autoflush on, and the finally block restores System.out, so a
        // failing Finish cannot leave later output in this buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            // Finish is pressed on the first step, so the second step is never visited.
            FxTesting.run(() -> ((Button) FxTesting.labeled(wizard.getSteps().get(0), "Finish")).fire());
        } finally {
            System.setOut(out);
        }
        // With no shift, no config file and null clusters, there is no cluster line; 0.005 is the
        // window the wizard starts with.
        assertEquals(List.of("Alignment shift: none", "Transform window: 0.005 ppm", "Config file: none"),
            printed.toString().lines().collect(Collectors.toList()));
        assertFalse(wizard.getSteps().get(0).getScene().getWindow().isShowing());
    }

    @Test
    void aMissingSpectrumIsReportedInOneLine() throws Exception {
        // main calls System.exit, so it runs in a child JVM with the same class path; the exit
        // cannot end the test run.
        Process start = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), ProfilerWizardApp.class.getName(), "missing.cnx").start();
        assertEquals(1, start.waitFor());
        // The error comes as one line on standard error, with exit status 1.
        assertEquals("missing.cnx: This file does not exist.\n", new String(start.getErrorStream().readAllBytes()));
    }
}
