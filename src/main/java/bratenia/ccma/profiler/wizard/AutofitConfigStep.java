package bratenia.ccma.profiler.wizard;

import bratenia.ccma.application.settings.Settings;
import bratenia.ccma.core.data.cnx.CnxContents;
import bratenia.ccma.core.data.cnx.CnxReader;
import bratenia.ccma.core.io.status.ReadStatus;
import bratenia.ccma.core.model.calibration.Calibration;
import bratenia.ccma.core.model.compound.cluster.Cluster;
import bratenia.ccma.core.model.event.StateListener;
import bratenia.ccma.core.model.profile.ProfileSet;
import bratenia.ccma.core.resources.Images;
import bratenia.ccma.core.ui.chooser.PathChooser;
import bratenia.ccma.core.ui.control.HelpTooltip;
import bratenia.ccma.core.ui.control.event.ActionHandler;
import bratenia.ccma.core.ui.control.field.NumericField;
import bratenia.ccma.core.ui.dialog.Dialogs;
import bratenia.ccma.core.ui.dialog.progress.ProgressDisplay;
import bratenia.ccma.core.ui.dialog.wizard.RefreshAdapter;
import bratenia.ccma.core.ui.dialog.wizard.RefreshListener;
import bratenia.ccma.core.ui.dialog.wizard.Wizard;
import bratenia.ccma.core.ui.dialog.wizard.WizardStep;
import bratenia.ccma.core.ui.dialog.wizard.WizardTask;
import bratenia.ccma.core.ui.layout.Sizes;
import bratenia.ccma.core.ui.pane.FileField;
import bratenia.ccma.core.ui.pane.message.MessageType;
import bratenia.ccma.core.util.ClusterMaps;
import bratenia.ccma.core.util.NumberRange;
import bratenia.ccma.profiler.Messages;
import bratenia.ccma.profiler.ProfilerContext;
import bratenia.utils.log.Log;

import com.google.common.base.Preconditions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.SortedMap;
import java.util.TreeMap;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;

/**
 * Wizard step that picks where autofit gets its cluster positions: no file, the profiled compounds
 * of a spectrum, or a config file. The active map is pushed to the state with setClusters, and a
 * valid width is stored as the transform window.
 */
final class AutofitConfigStep extends WizardStep {

    // *****************************//
    // ***** Member Variables ***** //
    // *****************************//
    // Selection Widgets
    private final RadioButton noConfigRadio = new RadioButton(Messages.batchEditWiz6NoConfigFile$);
    private final RadioButton configFileRadio = new RadioButton(Messages.batchEditWiz6ConfigFile$);
    private final RadioButton spectrumRadio = new RadioButton(Messages.batchEditWiz6FromSpectrum$);

    // Custom Widgets
    private final FileField spectrumChooser;
    private final FileField configFileChooser;
    private NumericField widthField;

    // Other Display Related Member Variables
    private SortedMap<Cluster, Double> manualClusterMap = new TreeMap<>(
             new Comparator<Cluster>() {
        @Override
        public int compare(Cluster c1, Cluster c2) {
            return c1.compareTo(c2);
        }
    });
    private SortedMap<Cluster, Double> cnxClusterMap = new TreeMap<>(
            new Comparator<Cluster>() {
        @Override
        public int compare(Cluster c1, Cluster c2) {
            return c1.compareTo(c2);
        }
    });

    // Status messages stay hidden until a file has been chosen or a saved config file was found
    private boolean firstRun = true;

    // Listener Member Variables
    private StateListener stateListener;
    private RefreshListener refreshHandler;
    private ChangeListener<String> widthTextListener;
    private ChangeListener<Boolean> focusListener;
    private ProfilerContext context;

    // ************************//
    // ***** Constructor ***** //
    // ************************//

    public AutofitConfigStep(ProfilerContext context, Wizard wizard) {
        super("autofitConfigurationFileStep", wizard, Messages.batchEditWiz6Title$);
        Preconditions.checkNotNull(context);
        this.context = context;

        // Create and add radio buttons to group
        ToggleGroup toggleGroup = new ToggleGroup();
        toggleGroup.getToggles().addAll(noConfigRadio, configFileRadio, spectrumRadio);

        // Configure radio
        noConfigRadio.setSelected(true);

        // Configure config chooser extension filter, initial directory, and title
        PathChooser configPathChooser = new PathChooser(context.getStage());
        configPathChooser.setTitle(Messages.batchEditWiz6ChooserTitle$);
        configPathChooser.getExtensionFilters().addAll(PathChooser.ALL_FILTER, PathChooser.CONFIG_FILTER);
        configPathChooser.setSelectedExtensionFilter(PathChooser.CONFIG_FILTER);

        // Get value of last config file used
        String lastConfigFile = Settings.get("profiler.autofit.configFile");
        // A remembered config file is preselected and stored in the state only if it still exists
        // and is readable. Finding one also turns status messages on.
        if (!lastConfigFile.isEmpty()) {
            Path configFile = Paths.get(lastConfigFile);

            // Confirm that the file exists and is readable
            if (configFile.toFile().exists() && Files.isReadable(configFile)) {
                configPathChooser.setInitialPath(configFile);
                firstRun = false;
                // Store it in the state
                ((ProfilerWizardState) wizard.getState()).setConfigFile(configFile);
            }
        }

        configFileChooser = new FileField(null, configPathChooser, FileField.Mode.FILE_OPEN);

        // Add the disable property bindings
        configFileChooser.disableProperty().bind(Bindings.not(configFileRadio.selectedProperty()));

        // Configure the spectrum chooser
        PathChooser spectrumPathChooser = new PathChooser(context.getStage());
        spectrumPathChooser.setTitle(Messages.batchEditWiz1SourceChooserTitleText$);
        spectrumPathChooser.getExtensionFilters().add(PathChooser.SPECTRUM_FILTER);

        spectrumChooser = new FileField(null, spectrumPathChooser, FileField.Mode.FILE_OPEN);

        // Add the disable property bindings
        spectrumChooser.disableProperty().bind(Bindings.not(spectrumRadio.selectedProperty()));

        // Build Layout
        buildLayout();

        // Register the listeners
        bindListeners();

        // Update display
        updateValidity();
    }

    @Override
    protected void dispose() {
        // Unbind the listeners
        unbind();
    }

    // ********************************//
    // ***** Private Layout Setup ***** //
    // ********************************//

    /**
     * Build the layout of the step
     * 
     * 
     */
    private void buildLayout() {
        final String cssLayout = "\n" +
                "    -fx-border-width: 5px;\n" +
                "    -fx-font-size: 14px ;\n" +
                "    -fx-background-radius: 4;\n" +
                "    -fx-border-radius: 4;\n";

        // Create the image
        Image helpImage = Images.load("/graphics/icons/common/24x24/help.png");
        ImageView helpIcon = new ImageView(helpImage);

        // Create a tool tip for the help icon
        Tooltip helpTooltip = new HelpTooltip();
        helpTooltip.setStyle(cssLayout);
        helpTooltip.setText("The positions of the peak clusters "
                + "will be limited to their respective locations in the provided file, ± the given value");

        // Create the text field
        NumberRange range = NumberRange.of(0.0001, 0.02, 1, 4);
        // Widths from 0.0001 to 0.02 are accepted; the default of 0.005 lies inside that range.
        widthField = new NumericField(range);
        widthField.setValue(0.005);
        widthField.setPrefColumnCount(3);

        GridPane grid;
        // When the step already has children, its first child is taken to be the grid and emptied.
        // A second call therefore rebuilds the rows instead of stacking another grid.
        if (!getChildren().isEmpty()) {
            grid = (GridPane) getChildren().get(0);
            grid.getChildren().clear();
        } else {
            grid = new GridPane();
            grid.setHgap(Sizes.em(1.0));
            grid.setVgap(Sizes.em(2.5));
            grid.setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
            getChildren().add(grid);
        }

        Label maxWindowLabel = new Label("Maximum transform window (ppm)");
        Tooltip.install(helpIcon, helpTooltip);
        HBox widthRow = new HBox(Sizes.em(0.5), helpIcon, maxWindowLabel, widthField);
        widthRow.setAlignment(Pos.CENTER_LEFT);

        int rowIndex = 0;
        grid.add(noConfigRadio, 0, rowIndex++, 2, 1);
        grid.add(spectrumRadio, 0, rowIndex++, 2, 1);
        // The negative top margin pulls each chooser up under its radio. With the 2.5em vertical
        // gap, this leaves an effective 1em gap (2.5 - 1.5), and the 2em left inset indents the
        // chooser.
        GridPane.setMargin(spectrumChooser, new Insets(-Sizes.em(1.5), 0, 0, Sizes.em(2.0)));

        // Add the spectrum chooser
        grid.add(spectrumChooser, 0, rowIndex++, 2, 1);
        GridPane.setMargin(widthRow, new Insets(-Sizes.em(1.5), 0, 0, Sizes.em(2.0)));
        grid.add(widthRow, 0, rowIndex++, 2, 1);
        grid.add(configFileRadio, 0, rowIndex++, 2, 1);
        GridPane.setMargin(configFileChooser, new Insets(-Sizes.em(1.5), 0, 0, Sizes.em(2.0)));

        // Add the config file chooser
        grid.add(configFileChooser, 0, rowIndex++, 2, 1);
        grid.setPadding(new Insets(0, Sizes.em(2.0), 0, Sizes.em(2.0)));
    }

    // *********************************//
    // ***** Private Event Handling ***** //
    // *********************************//

    /**
     * Bind the listeners
     * 
     * 
     */
    private void bindListeners() {
        // Create a local state variable to avoid duplicate typecasting in handlers
        final ProfilerWizardState state = (ProfilerWizardState) getWizard().getState();

        // Spectrum chooser event handlers
        spectrumChooser.setOnFileChosen((event) -> {
            // Process the spectrum(s)
            getWizard().getTaskRunner().run(new SpectrumCalibrationTask());

            // A file has been chosen, so status messages can be shown
            firstRun = false;
        });

        // Config Chooser Event Handlers
        configFileChooser.setOnFileChosen((event) -> {
            // Process the configFile(s)
            getWizard().getTaskRunner().run(new FileCalibrationTask());

            // A file has been chosen, so status messages can be shown
            firstRun = false;
        });

        // Register the action handler for the group
        ActionHandler radioAction = (event) -> {
                // Choosing no config drops any clusters held in the state.
                if (noConfigRadio.isSelected()) {
                    state.clearClusters();
                }
                if (configFileRadio.isSelected()) {
                    // Load in the background only if nothing has been loaded yet and a path
                    // exists. The current map, possibly empty, is stored at once, and the task's
                    // onFinished stores the loaded map again when it completes.
                    if (manualClusterMap.size() == 0 && configFileChooser.getPath() != null) {
                        // Process the configFile(s)
                        getWizard().getTaskRunner().run(new FileCalibrationTask());
                    }
                    state.setClusters(manualClusterMap);

                } // endif : configFileRadio
                if (spectrumRadio.isSelected()) {
                    state.setClusters(cnxClusterMap);
                } // endif : spectrumRadio
                updateValidity();
        };
        noConfigRadio.setOnAction(radioAction);
        configFileRadio.setOnAction(radioAction);
        spectrumRadio.setOnAction(radioAction);

        // Revalidate when the width text changes
        widthTextListener = (observable, oldValue, newValue) -> {
            updateValidity();
        };
        widthField.textProperty().addListener(widthTextListener);

        // Revalidate when the wizard state changes
        stateListener = observable -> {
            updateValidity();
        };
        state.addStateListener(stateListener, ProfilerWizardState.Step.AUTOFIT_CONFIG_FILE);

        // Revalidate when the width field gains or loses focus
        focusListener = (value, oldValue, newValue) -> {
            updateValidity();
        };
        widthField.focusedProperty().addListener(focusListener);

        refreshHandler = new RefreshAdapter() {
            @Override
            public void refresh(){
                updateValidity();
            }
        };
        addRefreshListener(refreshHandler);
    }

    /**
     * Unbind the listeners
     * 
     * 
     */
    private void unbind() {
        configFileChooser.setOnFileChosen(null);
        spectrumChooser.setOnFileChosen(null);
        spectrumRadio.setOnAction(null);
        widthField.setOnAction(null);

        widthField.textProperty().removeListener(widthTextListener);

        // Unregister the state listener
        ((ProfilerWizardState) getWizard().getState()).removeStateListener(stateListener);
        removeRefreshListener(refreshHandler);

        widthField.focusedProperty().removeListener(focusListener);
    }

    // **************************************//
    // ***** Other Private Vars/Methods ***** //
    // **************************************//

    /**
     * Update the validity and display for UI elements in this step.
     * 
     * 
     */
    private void updateValidity() {
        // Create a local state variable to avoid duplicated typecasting
        final ProfilerWizardState state = (ProfilerWizardState) getWizard().getState();

        boolean isValid = true;
        Path configPath = state.getConfigFile();
        boolean hasConfigPath = configPath != null;
        boolean pathHasFile = false;

        // Test for a usable configFile
        String noFileMessage = "";
        // With the spectrum option, only a chosen spectrum path is required. With the config-file
        // option, the step is valid only when the state holds a config path that exists and is
        // readable. The no-config option passes this check unconditionally.
        if (!configFileRadio.isSelected()) {
            if (spectrumRadio.isSelected() && spectrumChooser.getPath() == null) {
                isValid = false;
                noFileMessage = "Please select a propfiled spectrum";
            }
        } else {
            pathHasFile = hasConfigPath
                    && Files.exists(configPath)
                    && Files.isReadable(configPath);
            noFileMessage = Messages.batchEditWiz6CNoFileSel$;
            isValid = hasConfigPath && pathHasFile;
        }

        // Test for a number in the width field
        if (!widthField.isValueValid()) {
            // An invalid width shows its error and makes the step invalid. The previous transform
            // window is left unchanged, and no status message follows.
            setValid(false);
            showMessage(widthField.getErrorMessage(false), MessageType.ERR);
            return;
        } else {
            // Only store the width if a number has been specified
            state.setTransformWindow(widthField.getValue().doubleValue());
        }

        // Update validity
        setValid(isValid);
        // Status messages stay hidden until a file has been chosen or a saved config file was
        // found.
        if (isMessageSuppressed() || firstRun) {
            setMessage(null);
        } else {
            // If we're looking at the config file or spectrum options, also set
            // the message
            if (isValid) {
                // Set the success message
                String validMessage;
                if (noConfigRadio.isSelected()) {
                    validMessage = "Setup Complete";
                } else {
                    validMessage = "Refine your selection in the next step.";
                }
                showMessage(validMessage, MessageType.OK);
            } else {
                // Set the file configuration message
                showMessage(noFileMessage, MessageType.ERR);
            }
        }
        // Debug trace of the two local maps and the state's map after each revalidation.
        Log.debug("----------------------------------------------0");
        if (manualClusterMap != null) {
            Log.debug("otmFromManualFile size =" + manualClusterMap.size());
        } else {
            Log.debug("otmFromManualFile is null");
        }

        if (cnxClusterMap != null) {
            Log.debug("otmFromCnx size =" + cnxClusterMap.size());
        } else {
            Log.debug("otmFromCnx_ is null");
        }

        if (state.getClusters() != null) {
            Log.debug("state otm size= " + state.getClusters().size());
        } else {
            Log.debug("state otm is null");
        }

    }

    // ***************************//
    // ***** Private Classes ***** //
    // ***************************//
    /**
     * Loads the cluster calibration from the chosen config file and stores it in the state
     * 
     * 
     * 
     */
    private class FileCalibrationTask extends WizardTask {

        private SortedMap<Cluster, Double> clusters = new TreeMap<>(
                 new Comparator<Cluster>() {
            @Override
            public int compare(Cluster c1, Cluster c2) {
                return c1.compareTo(c2);
            }
        });

        private FileCalibrationTask() {
            super(AutofitConfigStep.this, ProgressDisplay.Mode.NONE, false, false);
        }

        @Override
        protected void doInBackground() {
            String title;
            String message;

            // Get the chosen config file
            // The task runs only after a file is chosen or when a path is present, so the path is
            // expected to be non-null here.
            Path configPath = configFileChooser.getPath();

            // Load the cluster calibration from the file
            if (configPath.toFile().canRead()) {
                clusters = ClusterMaps.load(
                        configPath, null, null);
                // A null result from load is replaced by an empty map so onFinished never stores
                // null in the state.
                if (clusters == null) {
                    clusters = new TreeMap<>(
                             new Comparator<Cluster>() {
                        @Override
                        public int compare(Cluster c1, Cluster c2) {
                            return c1.compareTo(c2);
                        }
                    });
                    // Update the state and notify the UI of the error
                    title = "Error";
                    message = "No valid custom peak cluster calibration found in this file.";
                    clearState();
                    Dialogs.showMessage(context.getDialogOwner(), message, title, Dialogs.ERROR, true);
                } else {
                    ((ProfilerWizardState) AutofitConfigStep.this.getWizard().getState()).setConfigFile(configPath);
                }
            } else {
                // An unreadable file leaves the task with an empty map, which onFinished then
                // stores.
                clusters.clear();

                clearState();
                // Notify the UI of the error
                title = "Error";
                message = "Cannot read this file";
                Dialogs.showMessage(context.getDialogOwner(), message, title, Dialogs.ERROR, true);
            }
        }

        /**
         * Resets everything tied to the config file: the state's clusters and path, the chooser
         * contents, and the radio choice. setSelected does not fire the radio action, so the state
         * is cleared here directly.
         */
        private void clearState() {

            clusters.clear();
            ((ProfilerWizardState) AutofitConfigStep.this.getWizard().getState()).clearClusters();
            ((ProfilerWizardState) AutofitConfigStep.this.getWizard().getState()).setConfigFile(null);
            configFileChooser.getFiles().clear();
            configFileChooser.getTextField().setText(null);
            noConfigRadio.setSelected(true);
        }

        @Override
        protected void onFinished() {
            // Create a local state variable to avoid duplicated typecasting
            final ProfilerWizardState state = (ProfilerWizardState) AutofitConfigStep.this.getWizard().getState();
            // onFinished runs after failures as well, so the state always ends up with this task's
            // map, even when it is empty.
            manualClusterMap = clusters;
            // Update state
            state.setClusters(manualClusterMap);
            // Revalidate with the new clusters
            updateValidity();
        }

        @Override
        protected String getBusyMessage() {
            return Messages.batchEditWiz2ReadingProfiledDelayMsg$;
        }
    }

    /**
     * Loads the cluster calibration from the profiled compounds of the chosen spectrum and stores it in the state
     */
    private class SpectrumCalibrationTask extends WizardTask {
        private SortedMap<Cluster, Double> clusters = new TreeMap<>(
                new Comparator<Cluster>() {
            @Override
            public int compare(Cluster c1, Cluster c2) {
                return c1.compareTo(c2);
            }
        });
        private SpectrumCalibrationTask() {
            super(AutofitConfigStep.this, ProgressDisplay.Mode.NONE, false, false);
        }

        @Override
        protected void doInBackground() {
            String title;
            String message;
            Path cnxFileChoice = spectrumChooser.getPath();
            // Any status other than SUCCESS resets the spectrum choice and reports the specific
            // read error.
            ReadStatus status = CnxReader.checkFile(cnxFileChoice);
            if (ReadStatus.SUCCESS == status) {
                CnxContents specData = CnxReader.read(cnxFileChoice);
                ProfileSet profiles = specData.getProfiles();
                Calibration calibration = new Calibration(specData.getCalibrationData());
                // When the spectrum has no profile set, the map stays empty and no error is shown.
                if (profiles != null) {
                    // Only clusters of compounds selected in the wizard state are taken from the
                    // spectrum's profiles.
                    clusters = ClusterMaps.fromProfiles(calibration,
                            profiles, true,
                            ((ProfilerWizardState) AutofitConfigStep.this.getWizard().getState()).getSelectedCompounds());
                    // An empty result falls back to the no-config option and clears the chooser,
                    // so the step does not keep a spectrum that has nothing to offer.
                    if (clusters.isEmpty()) {
                        ((ProfilerWizardState) AutofitConfigStep.this.getWizard().getState()).clearClusters();
                        spectrumChooser.getTextField().setText(null);
                        spectrumChooser.getFiles().clear();
                        noConfigRadio.setSelected(true);
                        title = "Error";
                        message = "There are no profiled compounds in this file.";
                        Dialogs.showMessage(context.getDialogOwner(), message, title, Dialogs.ERROR, true);
                    }
                }
            } else {
                clusters.clear();
                ((ProfilerWizardState) AutofitConfigStep.this.getWizard().getState()).clearClusters();
                spectrumChooser.getTextField().setText(null);
                spectrumChooser.getFiles().clear();
                noConfigRadio.setSelected(true);
                ReadStatus.showError(status,
                        context.getDialogOwner());
            }

        }

        @Override
        protected void onFinished() {
            // Create a local state variable to avoid duplicated typecasting
            final ProfilerWizardState state = (ProfilerWizardState) AutofitConfigStep.this.getWizard().getState();

            // The spectrum map replaces the previous one even when empty, matching the cleared
            // state.
            cnxClusterMap = clusters;
            // Update state
            state.setClusters(cnxClusterMap);

            // Revalidate with the new clusters
            updateValidity();

        }

        @Override
        protected String getBusyMessage() {
            return Messages.batchEditWiz2ReadingProfiledDelayMsg$;
        }
    }
}
