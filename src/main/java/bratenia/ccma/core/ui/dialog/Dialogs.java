/*
 * Shows JavaFX alert dialogs from any thread: off the JavaFX thread, the call is handed to
 * Platform.runLater and repeated there, and a latch lets the caller wait until the dialog closes.
 */
package bratenia.ccma.core.ui.dialog;

import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.stage.Window;

/**
 * Message dialogs, which may be shown from any thread.
 */
public final class Dialogs {

    public static final AlertType ERROR = AlertType.ERROR;

    private Dialogs() {
    }

    /**
     * Shows a message dialog; with wait, returns only when it is closed.
     */
    public static void showMessage(Window owner, String message, String title, AlertType type, boolean wait) {
        if (!Platform.isFxApplicationThread()) {
            // The latch count is 1 only with wait, so otherwise await returns at once; with wait,
            // it opens after the nested call's showAndWait returns.
            CountDownLatch closed = new CountDownLatch(wait ? 1 : 0);
            Platform.runLater(() -> {
                showMessage(owner, message, title, type, wait);
                closed.countDown();
            });
            try {
                closed.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        Alert alert = new Alert(type, message);
        alert.initOwner(owner);
        alert.setTitle(title);
        alert.setHeaderText(null);
        if (wait) {
            alert.showAndWait();
        } else {
            alert.show();
        }
    }
}
