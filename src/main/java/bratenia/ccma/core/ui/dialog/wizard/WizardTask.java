package bratenia.ccma.core.ui.dialog.wizard;

import bratenia.ccma.core.ui.dialog.progress.ProgressDisplay;

/**
 * Work of a wizard step that runs in the background: see Wizard.TaskRunner.
 */
public abstract class WizardTask {

    final WizardStep step;

    /**
     * Progress is shown as the busy message alone (Mode.NONE); the tasks run here can be neither
     * cancelled nor block the window, so both flags are false.
     */
    protected WizardTask(WizardStep step, ProgressDisplay.Mode progressMode, boolean cancellable, boolean modal) {
        this.step = step;
    }

    /**
     * Runs off the JavaFX thread.
     */
    protected abstract void doInBackground();

    /**
     * Runs on the JavaFX thread once doInBackground has ended, also after a failure.
     */
    protected abstract void onFinished();

    protected abstract String getBusyMessage();
}
