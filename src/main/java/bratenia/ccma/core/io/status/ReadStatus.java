package bratenia.ccma.core.io.status;

import bratenia.ccma.core.ui.dialog.Dialogs;

import javafx.stage.Window;

/**
 * The outcome of checking a file before it is read.
 */
public enum ReadStatus {
    SUCCESS("The file can be read."),
    NOT_FOUND("This file does not exist."),
    NOT_READABLE("This file cannot be read."),
    BAD_FORMAT("This file is not a spectrum file: a line is not a calibration, compound or cluster line.");

    private final String description;

    ReadStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Shows an error dialog saying what is wrong with the file, and waits until it is closed.
     */
    public static void showError(ReadStatus status, Window owner) {
        Dialogs.showMessage(owner, status.description, "Error", Dialogs.ERROR, true);
    }
}
