package bratenia.ccma.profiler.wizard;

import bratenia.ccma.core.model.compound.Compound;
import bratenia.ccma.core.model.compound.cluster.Cluster;
import bratenia.ccma.core.model.event.StateListener;
import bratenia.ccma.core.resources.Images;
import bratenia.ccma.core.ui.control.event.ActionHandler;
import bratenia.ccma.core.ui.control.field.NumericField;
import bratenia.ccma.core.ui.dialog.wizard.RefreshAdapter;
import bratenia.ccma.core.ui.dialog.wizard.RefreshListener;
import bratenia.ccma.core.ui.dialog.wizard.Wizard;
import bratenia.ccma.core.ui.dialog.wizard.WizardStep;
import bratenia.ccma.core.ui.layout.Sizes;
import bratenia.ccma.core.ui.layout.TextFlows;
import bratenia.ccma.core.ui.pane.GroupBox;
import bratenia.ccma.core.ui.pane.message.MessageType;
import bratenia.ccma.core.util.NumberRange;
import bratenia.ccma.profiler.ProfilerContext;
import bratenia.utils.TextUtils;

import com.google.common.base.Preconditions;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

/**
 * Wizard step that decides where the selected cluster of the selected compound should sit. It is
 * either left at its pH-predicted location or aligned to a fixed ppm value. The choice is written
 * to ProfilerWizardState as the alignment shift, where null means no transform.
 */
final class SpectralAlignmentStep extends WizardStep {

    // *****************************//
    // ***** Member Variables ***** //
    // *****************************//
    // Layout specific
    private final int maxLineWidth = 100;

    // State related
    private final double initialShiftPpm;

    // Selection Widgets
    private final RadioButton noTransformRadio = new RadioButton(TextUtils.wrap("appears at its predicted location (based on "
        + "pH) and no transform is required when profiling this cluster", maxLineWidth, 10));

    private final RadioButton alwaysAppearsRadio = new RadioButton("always appears at ");

    // Custom Widgets
    private NumericField alignmentField;

    // Other Display Related Member Variables
    private final String compoundName;

    // Listener Member Variables
    private StateListener stateListener;
    private RefreshListener refreshHandler;
    private ChangeListener<String> alignmentListener;

    public SpectralAlignmentStep(ProfilerContext context, Wizard wizard) {
        super("spectral alignment setting", wizard, "Spectral alignment Setup.");
        Preconditions.checkNotNull(context);

        // Get the selected compound and cluster
        Compound compound = context.getSession().getSelectedCompound();
        Cluster cluster = context.getSession().getSelectedCluster();

        // Get values
        compoundName = compound.getName();
        // The field starts at the shift the compound already has for the cluster, looked up by the
        // cluster's center.
        initialShiftPpm = compound.getClusterShift(cluster.getCenter());

        // Create and add the toggle group
        ToggleGroup toggleGroup = new ToggleGroup();
        toggleGroup.getToggles().addAll(noTransformRadio, alwaysAppearsRadio);

        // Build Layout
        buildLayout();

        // Register the listeners
        bindListeners();

        // Update display
        updateValidity();
    }

    /**
     * Removes the listeners on the shared wizard state so a disposed step stops revalidating.
     */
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
        // Create the text field
        NumberRange range = NumberRange.of(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 3, 7);
        // The range is unbounded both ways, so negative shifts are accepted.
        alignmentField = new NumericField(range);
        alignmentField.setPrefColumnCount(7);
        alignmentField.setAlignment(Pos.CENTER);

        // Create the align at line
        HBox alignmentRow = new HBox(Sizes.em(0.1), alwaysAppearsRadio, alignmentField, new Label(" PPM"));
        // Baseline alignment keeps the radio text, the field text and the PPM label on one line.
        alignmentRow.setAlignment(Pos.BASELINE_LEFT);

        // Create the transform box
        Label clusterLabel = new Label(TextUtils.wrap("Perform alignment so that the selected " + compoundName
            + " cluster", maxLineWidth, 5));
        VBox optionsContent = new VBox(Sizes.em(1.0), clusterLabel, noTransformRadio, alignmentRow);
        VBox.setMargin(clusterLabel, new Insets(Sizes.em(1.0), 0, 0, 0));
        VBox.setMargin(noTransformRadio, new Insets(0, 0, 0, Sizes.em(1.0)));
        VBox.setMargin(alignmentRow, new Insets(0, 0, 0, Sizes.em(1.0)));
        GroupBox optionsPane = new GroupBox("Spectral alignment options",
            optionsContent);
        optionsPane.setMinWidth(Sizes.em(49));

        // Create the help text
        TextFlow helpText = TextFlows.create(TextUtils.wrap("This tool will modify the PPM axis in "
            + "the choosen spectra by shifting the CSI peak.  You must make "
            + "sure that the CSI has been properly set and fit in Processor "
            + "for all the choosen spectra before using this tool.  Any "
            + "future calibration of the CSI in Processor will result in "
            + "the PPM axis to revert to its original calibration.", maxLineWidth, 10)
            + "\n\n" + TextUtils.wrap("Spectral alignment will be skipped for spectra in which "
            + compoundName + " is not profiled.", maxLineWidth, 10));

        helpText.setMaxWidth(Sizes.em(45));
        Image warningIcon = Images.load("/graphics/icons/common/"
            + "48x48/warning.png");
        ImageView warningView = new ImageView();
        // Only the top-left 48 by 48 pixels of the icon are shown.
        warningView.setViewport(new Rectangle2D(0, 0, 48, 48));
        warningView.setImage(warningIcon);
        HBox warningRow = new HBox(Sizes.em(0.5), warningView, helpText);

        // Build the layout
        VBox contentBox = new VBox(Sizes.em(4.0), optionsPane, warningRow);
        // The box stays at its preferred width instead of stretching.
        contentBox.setMaxWidth(Region.USE_PREF_SIZE);
        contentBox.setAlignment(Pos.CENTER_LEFT);

        // Initialize value
        alignmentField.setValue(initialShiftPpm);

        // Select the first radio button; its value no longer matters, so the field starts disabled
        noTransformRadio.setSelected(true);
        alignmentField.setDisable(true);

        // Add the pane
        getChildren().addAll(contentBox);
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
        // Create a local state variable to avoid duplicate typecasting in
        // handlers
        final ProfilerWizardState state = (ProfilerWizardState) getWizard().getState();

        // Add listener to the text field
        alignmentListener = (observable, oldValue, newValue) -> {
            // Revalidate on every text change so the step's validity follows the field contents.
            updateValidity();
            // A valid value typed under the fixed position is stored at once, Enter or not.
            if (alwaysAppearsRadio.isSelected() && alignmentField.isValueValid()) {
                state.setAlignmentShift(alignmentField.getValue().doubleValue());
            }
        };
        alignmentField.textProperty().addListener(alignmentListener);
        // The field's action and a radio click store the shift as well.
        alignmentField.setOnAction(event -> {
            // Set the state property
            state.setAlignmentShift(alignmentField.getValue().doubleValue());
        });

        // Revalidate when the wizard state changes
        stateListener = observable -> {
            updateValidity();
        };
        state.addStateListener(stateListener, ProfilerWizardState.Step.SPECTRAL_ALIGNMENT);

        refreshHandler = new RefreshAdapter() {
            @Override
            public void refresh(){
                updateValidity();
            }
        };

        // Register the action handler for the group
        ActionHandler radioAction = (ActionEvent event) -> {
            if (alwaysAppearsRadio.isSelected()) {
                alignmentField.setDisable(false);
                // Switching to the fixed position commits whatever the field holds right now,
                // which starts as the compound's current shift for this cluster.
                state.setAlignmentShift(alignmentField.getValue().doubleValue());
            } else {
                alignmentField.setDisable(true);
                // A null shift records the no-transform choice; the field is disabled because its
                // value no longer matters.
                state.setAlignmentShift(null);
            }
        };
        noTransformRadio.setOnAction(radioAction);
        alwaysAppearsRadio.setOnAction(radioAction);

        addRefreshListener(refreshHandler);
    }

    /**
     * Unbind the listeners
     * 
     * 
     */
    private void unbind() {
        alignmentField.setOnAction(null);

        // Unregister the state listener
        ((ProfilerWizardState) getWizard().getState()).removeStateListener(stateListener);

        removeRefreshListener(refreshHandler);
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
        // Clear any previous message
        setMessage(null);

        boolean isValid = true;

        // A fixed alignment position needs a valid value in the field
        if (alwaysAppearsRadio.isSelected() && !alignmentField.isValueValid()) {
            // A bad field value blocks the step only while the fixed-position option is selected;
            // with no transform the field is ignored.
            isValid = false;
            showMessage(alignmentField.getErrorMessage(false), MessageType.ERR);
        }

        // Update validity
        setValid(isValid);
    }
}
