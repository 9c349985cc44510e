/*
 * Holds the batch wizard's choices (alignment shift, cluster positions, config file, transform
 * window) and the compounds the wizard was built on. Each setter stores a value only when it
 * differs from the current one, and then notifies the listeners registered for the step that value
 * belongs to. The cluster map, config file and transform window all notify AUTOFIT_CONFIG_FILE
 * listeners. Listeners always run on the JavaFX thread: at once when the setter is called there,
 * otherwise queued with Platform.runLater.
 */
package bratenia.ccma.profiler.wizard;

import bratenia.ccma.core.model.compound.Compound;
import bratenia.ccma.core.model.compound.cluster.Cluster;
import bratenia.ccma.core.model.event.StateListener;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;

import javafx.application.Platform;

/**
 * The choices made in the Profiler's batch wizard. Listeners of a step are told, on the JavaFX
 * thread, each time a value of that step really changes.
 */
public final class ProfilerWizardState {

    /**
     * The steps whose values the state holds.
     */
    public enum Step {
        SPECTRAL_ALIGNMENT,
        AUTOFIT_CONFIG_FILE
    }

    /**
     * Keyed by listener, so notifications follow registration order. Adding the same listener
     * again replaces its step, so a listener hears one step only.
     */
    private final Map<StateListener, Step> listeners = new LinkedHashMap<>();
    /**
     * Kept as passed in; the getter hands back this same list.
     */
    private final List<Compound> selectedCompounds;
    private Double alignmentShift;
    private SortedMap<Cluster, Double> clusters;
    private Path configFile;
    private double transformWindow;

    public ProfilerWizardState(List<Compound> selectedCompounds) {
        this.selectedCompounds = selectedCompounds;
    }

    public void addStateListener(StateListener listener, Step step) {
        listeners.put(listener, step);
    }

    public void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    public List<Compound> getSelectedCompounds() {
        return selectedCompounds;
    }

    /**
     * The ppm the selected cluster is aligned to, or null for no transform.
     */
    public Double getAlignmentShift() {
        return alignmentShift;
    }

    public void setAlignmentShift(Double alignmentShift) {
        // Objects.equals accepts null on either side: null to null notifies nothing, while 1.478
        // to null notifies once.
        if (!Objects.equals(this.alignmentShift, alignmentShift)) {
            this.alignmentShift = alignmentShift;
            fireChanged(Step.SPECTRAL_ALIGNMENT);
        }
    }

    /**
     * The positions autofit keeps the clusters at, or null when there are none.
     */
    public SortedMap<Cluster, Double> getClusters() {
        return clusters;
    }

    public void setClusters(SortedMap<Cluster, Double> clusters) {
        // Map equality compares entries, so a new map holding the same clusters at the same
        // positions notifies nothing.
        if (!Objects.equals(this.clusters, clusters)) {
            this.clusters = clusters;
            fireChanged(Step.AUTOFIT_CONFIG_FILE);
        }
    }

    public void clearClusters() {
        // Clearing a map that is already null notifies nothing.
        setClusters(null);
    }

    public Path getConfigFile() {
        return configFile;
    }

    public void setConfigFile(Path configFile) {
        if (!Objects.equals(this.configFile, configFile)) {
            this.configFile = configFile;
            fireChanged(Step.AUTOFIT_CONFIG_FILE);
        }
    }

    public double getTransformWindow() {
        return transformWindow;
    }

    public void setTransformWindow(double transformWindow) {
        // The field starts at 0.0, so setting 0.0 on a fresh state notifies nobody.
        if (this.transformWindow != transformWindow) {
            this.transformWindow = transformWindow;
            fireChanged(Step.AUTOFIT_CONFIG_FILE);
        }
    }

    private void fireChanged(Step step) {
        // The listener entries are copied first, so a listener may add or remove listeners while
        // it is being notified. Steps are enum constants, so == matches them.
        Runnable notify = () -> new ArrayList<>(listeners.entrySet()).stream()
            .filter(entry -> entry.getValue() == step).forEach(entry -> entry.getKey().stateChanged(this));
        if (Platform.isFxApplicationThread()) {
            notify.run();
        } else {
            // Off the JavaFX thread the setter returns before any listener runs, and a listener
            // then reads whatever values the state holds at that later moment.
            Platform.runLater(notify);
        }
    }
}
