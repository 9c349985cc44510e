package bratenia.ccma.profiler.wizard;

import bratenia.ccma.application.settings.Settings;
import bratenia.ccma.core.data.cnx.CnxReader;
import bratenia.ccma.core.io.status.ReadStatus;
import bratenia.ccma.core.model.compound.Compound;
import bratenia.ccma.core.model.profile.ProfileSet;
import bratenia.ccma.core.ui.dialog.wizard.Wizard;
import bratenia.ccma.profiler.ProfilerContext;
import bratenia.ccma.profiler.ProfilerSession;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * Opens the batch wizard on a spectrum file, with its first profiled compound and that
 * compound's first cluster selected. Finish prints the choices and remembers the config file.
 */
public final class ProfilerWizardApp {

    static final String CONFIG_FILE_SETTING = "profiler.autofit.configFile";

    public static void main(String[] args) {
        String error = args.length == 1 ? null : "Usage: ProfilerWizardApp SPECTRUM.cnx";
        if (error == null) {
            ReadStatus status = CnxReader.checkFile(Paths.get(args[0]));
            ProfileSet profiles = status == ReadStatus.SUCCESS ? CnxReader.read(Paths.get(args[0])).getProfiles() : null;
            if (status != ReadStatus.SUCCESS) {
                error = args[0] + ": " + status.getDescription();
            } else if (profiles == null || profiles.getCompounds().get(0).getClusters().isEmpty()) {
                error = args[0] + ": the first profiled compound of the spectrum has no cluster.";
            }
        }
        if (error != null) {
            System.err.println(error);
            System.exit(1);
        }
        Application.launch(Window.class, args);
    }

    /**
     * The JavaFX application: shows the wizard in its window. Kept apart from the main class,
     * since the java launcher refuses a main class that extends Application when JavaFX is on
     * the class path.
     */
    public static final class Window extends Application {

        @Override
        public void start(Stage stage) {
            createWizard(stage, Paths.get(getParameters().getRaw().get(0))).show();
        }
    }

    /**
     * Builds the wizard on a spectrum: the alignment step, then the autofit step.
     */
    static Wizard createWizard(Stage stage, Path spectrum) {
        List<Compound> compounds = CnxReader.read(spectrum).getProfiles().getCompounds();
        Compound compound = compounds.get(0);
        ProfilerContext context = new ProfilerContext(new ProfilerSession(compound, compound.getClusters().get(0)), stage);
        ProfilerWizardState state = new ProfilerWizardState(compounds);
        Wizard wizard = new Wizard(stage, "Batch edit: " + spectrum.getFileName(), state);
        wizard.getSteps().add(new SpectralAlignmentStep(context, wizard));
        wizard.getSteps().add(new AutofitConfigStep(context, wizard));
        wizard.setOnFinish(() -> finish(state));
        return wizard;
    }

    private static void finish(ProfilerWizardState state) {
        Double shift = state.getAlignmentShift();
        Path configFile = state.getConfigFile();
        System.out.println("Alignment shift: " + (shift == null ? "none" : shift + " ppm"));
        System.out.println("Transform window: " + state.getTransformWindow() + " ppm");
        System.out.println("Config file: " + (configFile == null ? "none" : configFile));
        if (state.getClusters() != null) {
            state.getClusters().forEach((cluster, position) -> System.out.printf("Cluster %s %.3f at %.4f ppm%n",
                cluster.getCompoundName(), cluster.getCenter(), position));
        }
        try {
            Settings.set(CONFIG_FILE_SETTING, configFile == null ? "" : configFile.toAbsolutePath().toString());
        } catch (IOException e) {
            System.err.println("Cannot store the settings: " + e.getMessage());
        }
    }
}
