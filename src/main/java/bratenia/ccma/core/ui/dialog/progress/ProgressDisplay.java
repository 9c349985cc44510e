package bratenia.ccma.core.ui.dialog.progress;

/**
 * How the progress of a task is shown.
 */
public interface ProgressDisplay {

    /**
     * NONE: only the task's busy message is shown.
     */
    enum Mode {
        NONE
    }
}
