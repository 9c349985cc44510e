/*
 * Drives the wizard's second step, opened on samples/spectrum.cnx by pressing Next on the first
 * step. UI actions run on the JavaFX thread through FxTesting.run. FxTesting.settle then waits for
 * the step's background work, pressing OK in each dialog and returning the dialog texts, so an
 * empty list means nothing went wrong. Cases cover taking clusters from a spectrum, falling back
 * after bad input, loading a config file, and preselecting the last config file on the next run.
 */
package bratenia.ccma.profiler.wizard;

import static bratenia.ccma.profiler.wizard.FxTesting.enter;
import static bratenia.ccma.profiler.wizard.FxTesting.labeled;
import static bratenia.ccma.profiler.wizard.FxTesting.run;
import static bratenia.ccma.profiler.wizard.FxTesting.settle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bratenia.ccma.core.io.status.ReadStatus;
import bratenia.ccma.core.model.compound.cluster.Cluster;
import bratenia.ccma.core.ui.dialog.wizard.Wizard;
import bratenia.ccma.core.ui.dialog.wizard.WizardStep;

import com.google.common.base.Strings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutofitConfigStepTest {

    @TempDir
    Path dir;

    /**
     * Replaced by each openStep, together with the step, radios and fields below.
     */
    private ProfilerWizardState state;
    private WizardStep step;
    // No config file, from spectrum, config file
    private List<RadioButton> radios;
    // Spectrum, width, config file
    private List<TextField> fields;

    @Test
    void takesTheSelectedCompoundsClustersFromASpectrumAndTheWindowFromTheWidth() throws Exception {
        // The calibration 0.002 is subtracted from Lactate's 1.331, giving the 1.329 asserted
        // below. Citrate's cluster does not appear in the result.
        Path spectrum = write("calibration 0.002\ncompound Lactate\ncluster 1.320 1.331\ncompound Citrate\ncluster 2.650 2.655\n");
        openStep();
        run(() -> {
            // The spectrum field stays disabled until the from-spectrum radio is chosen.
            assertTrue(fields.get(0).isDisabled());
            radios.get(1).fire();
            enter(fields.get(0), spectrum.toString());
        });
        assertEquals(List.of(), settle(step));
        run(() -> {
            assertEquals(List.of("Lactate 1.320 at 1.3290"), positions(state.getClusters()));
            assertFalse(labeled(step, "Finish").isDisabled());
            assertNotNull(labeled(step, "Refine your selection in the next step."));
            // The width field rejects 0.03 with a message. A valid 0.0125 then reaches the state,
            // replacing the 0.005 that the wizard starts with.
            fields.get(1).setText("0.03");
            assertNotNull(labeled(step, "0.03 is out of range."));
            fields.get(1).setText("0.0125");
            assertEquals(0.0125, state.getTransformWindow());
        });
    }

    @Test
    void aSpectrumWithNothingToOfferFallsBackToNoConfigFile() throws Exception {
        openStep();
        // Map.of has no fixed iteration order, so each case re-selects the spectrum radio rather
        // than relying on the case before it. These cases are: a spectrum with none of the
        // wizard's compounds, a malformed cluster line, and a missing file.
        Map<Path, String> dialogs = Map.of(write("compound Citrate\ncluster 2.650 2.655\n"), "There are no profiled compounds in this file.",
            write("compound Lactate\ncluster 1.320 x\n"), ReadStatus.BAD_FORMAT.getDescription(),
            dir.resolve("missing.cnx"), ReadStatus.NOT_FOUND.getDescription());
        for (Map.Entry<Path, String> dialog : dialogs.entrySet()) {
            run(() -> {
                radios.get(1).fire();
                enter(fields.get(0), dialog.getKey().toString());
            });
            // Each case shows exactly one dialog, then falls back to no config file with the
            // spectrum field emptied. The state then holds an empty cluster map, not null, since
            // positions would fail on null.
            assertEquals(List.of(dialog.getValue()), settle(step));
            run(() -> {
                assertTrue(radios.get(0).isSelected());
                assertTrue(Strings.isNullOrEmpty(fields.get(0).getText()));
                assertEquals(List.of(), positions(state.getClusters()));
            });
        }
        // A file with only a comment has no profiles at all. It raises no dialog and leaves the
        // cluster map empty.
        Path nothingProfiled = write("# nothing profiled\n");
        run(() -> {
            radios.get(1).fire();
            enter(fields.get(0), null);
            enter(fields.get(0), nothingProfiled.toString());
        });
        assertEquals(List.of(), settle(step));
        run(() -> assertEquals(List.of(), positions(state.getClusters())));
    }

    @Test
    void loadsAConfigFileAndResetsTheChoiceWhenItHasNoCluster() throws Exception {
        Path config = write("compound Alanine\ncluster 1.470 1.475\n");
        openStep();
        run(() -> {
            radios.get(2).fire();
            // With the config-file radio chosen but no file loaded yet, Finish is disabled.
            assertTrue(labeled(step, "Finish").isDisabled());
        });
        chooseConfigFile(config);
        run(() -> {
            // Config file positions are taken as written: 1.475 with no calibration subtracted.
            assertEquals(List.of("Alanine 1.470 at 1.4750"), positions(state.getClusters()));
            assertEquals(config, state.getConfigFile());
        });
        // A config with a compound but no cluster, or a missing file, each shows one dialog. The
        // step then falls back to no config file, clears the path and clusters, and enables Finish
        // again.
        Map<Path, String> dialogs = Map.of(write("compound Alanine\n"), "No valid custom peak cluster calibration found in this file.",
            dir.resolve("missing.cfg"), "Cannot read this file");
        for (Map.Entry<Path, String> dialog : dialogs.entrySet()) {
            run(() -> {
                radios.get(2).fire();
                enter(fields.get(2), dialog.getKey().toString());
            });
            assertEquals(List.of(dialog.getValue()), settle(step));
            run(() -> {
                assertTrue(radios.get(0).isSelected());
                assertTrue(Strings.isNullOrEmpty(fields.get(2).getText()));
                assertEquals(List.of(), positions(state.getClusters()));
                assertNull(state.getConfigFile());
                assertFalse(labeled(step, "Finish").isDisabled());
            });
        }
        chooseConfigFile(config);
        run(() -> {
            // Choosing no config file on purpose clears the clusters to null, unlike a fallback,
            // which leaves an empty map.
            radios.get(0).fire();
            assertNull(state.getClusters());
            assertNotNull(labeled(step, "Setup Complete"));
        });
    }

    @Test
    void theConfigFileUsedLastIsPreselectedInTheNextRun() throws Exception {
        // A fresh home folder means no config file from earlier tests is remembered, which the
        // first assertion relies on.
        FxTesting.newHome();
        Path config = write("compound Alanine\ncluster 1.470 1.475\n");
        openStep();
        run(() -> assertTrue(fields.get(2).getText().isEmpty()));
        chooseConfigFile(config);
        // Finish stores the config file's absolute path in the settings for the next run.
        run(() -> ((Button) labeled(step, "Finish")).fire());

        openStep();
        run(() -> {
            // The remembered file is put in the field and in the state, but its clusters stay
            // unloaded until the config-file radio is chosen.
            assertEquals(config.toString(), fields.get(2).getText());
            assertEquals(config, state.getConfigFile());
            assertNull(state.getClusters());
            assertNotNull(labeled(step, "Setup Complete"));
            radios.get(2).fire();
        });
        assertEquals(List.of(), settle(step));
        run(() -> assertEquals(List.of("Alanine 1.470 at 1.4750"), positions(state.getClusters())));
    }

    private void openStep() throws Exception {
        // The path is resolved from the working folder of the test run.
        Wizard wizard = FxTesting.open(Paths.get("samples/spectrum.cnx"));
        state = (ProfilerWizardState) wizard.getState();
        step = wizard.getSteps().get(1);
        run(() -> {
            ((Button) labeled(wizard.getSteps().get(0), "Next >")).fire();
            radios = FxTesting.all(step, RadioButton.class);
            fields = FxTesting.all(step, TextField.class);
        });
    }

    private void chooseConfigFile(Path config) throws Exception {
        run(() -> {
            radios.get(2).fire();
            enter(fields.get(2), config.toString());
        });
        // Loading a valid config file must show no dialog.
        assertEquals(List.of(), settle(step));
    }

    private Path write(String text) throws IOException {
        // Every file gets a .cnx suffix, config files included.
        return Files.writeString(Files.createTempFile(dir, "file", ".cnx"), text);
    }

    private static List<String> positions(SortedMap<Cluster, Double> clusters) {
        // Each line shows the cluster's center with three decimals and its position with four,
        // e.g. "Alanine 1.470 at 1.4750".
        return clusters.entrySet().stream().map(entry -> String.format("%s %.3f at %.4f",
            entry.getKey().getCompoundName(), entry.getKey().getCenter(), entry.getValue())).collect(Collectors.toList());
    }
}
