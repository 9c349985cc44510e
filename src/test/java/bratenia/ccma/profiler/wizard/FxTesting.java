package bratenia.ccma.profiler.wizard;

import bratenia.ccma.core.ui.dialog.wizard.Wizard;
import bratenia.ccma.core.ui.dialog.wizard.WizardStep;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Drives the wizard on the headless JavaFX toolkit, with the settings in a temporary home folder.
 */
public final class FxTesting {

    static {
        Platform.startup(() -> { });
        Platform.setImplicitExit(false);
        newHome();
    }

    private FxTesting() {
    }

    public static void newHome() {
        try {
            System.setProperty("user.home", Files.createTempDirectory("home").toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T call(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    public static void run(Runnable work) throws Exception {
        call(() -> {
            work.run();
            return null;
        });
    }

    /**
     * Builds the wizard on a spectrum as the start does, and shows it.
     */
    static Wizard open(Path spectrum) throws Exception {
        return call(() -> {
            Wizard wizard = ProfilerWizardApp.createWizard(new Stage(), spectrum);
            wizard.show();
            return wizard;
        });
    }

    /**
     * The nodes of a type in the window of a node, in layout order.
     */
    static <T extends Node> List<T> all(Node node, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(node)) {
            found.add(type.cast(node));
        }
        if (node instanceof Parent) {
            ((Parent) node).getChildrenUnmodifiable().forEach(child -> found.addAll(all(child, type)));
        }
        return found;
    }

    /**
     * The control in the window of a node whose text starts with the given text, or null.
     */
    static Labeled labeled(Node node, String text) {
        return all(node.getScene().getRoot(), Labeled.class).stream()
            .filter(labeled -> labeled.getText() != null && labeled.getText().startsWith(text)).findFirst().orElse(null);
    }

    /**
     * Types a text into a field and presses Enter.
     */
    static void enter(TextField field, String text) {
        field.setText(text);
        field.fireEvent(new ActionEvent());
    }

    /**
     * Waits until the step's tasks have finished, pressing OK in each dialog they open.
     *
     * @return the texts of the dialogs
     */
    static List<String> settle(WizardStep step) throws Exception {
        List<String> dialogs = new ArrayList<>();
        for (int i = 0; i < 200 && call(() -> closeDialogs(dialogs) || step.isMessageSuppressed()); i++) {
            Thread.sleep(50);
        }
        return dialogs;
    }

    private static boolean closeDialogs(List<String> texts) {
        for (Window window : new ArrayList<>(Window.getWindows())) {
            if (window.getScene().getRoot() instanceof DialogPane) {
                DialogPane pane = (DialogPane) window.getScene().getRoot();
                texts.add(pane.getContentText());
                ((Button) pane.lookupButton(ButtonType.OK)).fire();
                return true;
            }
        }
        return false;
    }
}
