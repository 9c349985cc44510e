package bratenia.ccma.core.ui.dialog.wizard;

import bratenia.ccma.core.ui.pane.message.Message;
import bratenia.ccma.core.ui.pane.message.MessageType;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;

/**
 * A wizard in a window: one step at a time under its title, the step's message below it, and
 * Back, Next, Finish and Cancel. Next and Finish are enabled only while the step is valid. When
 * the window closes, every step is disposed.
 */
public class Wizard {

    private final Stage stage;
    private final Object state;
    private final List<WizardStep> steps = new ArrayList<>();
    private final TaskRunner taskRunner = new TaskRunner();
    private final BorderPane body = new BorderPane();
    private final Label heading = new Label();
    private final Label message = new Label();
    private final Button backButton = new Button("< Back");
    private final Button nextButton = new Button("Next >");
    private final Button finishButton = new Button("Finish");
    private final Button cancelButton = new Button("Cancel");
    private Runnable onFinish;
    private int current = -1;

    public Wizard(Stage stage, String title, Object state) {
        this.stage = stage;
        this.state = state;
        heading.setFont(Font.font(null, FontWeight.BOLD, 16));
        Region spacer = new Region();
        HBox.setHgrow(spacer, Priority.ALWAYS);
        HBox buttons = new HBox(8, spacer, backButton, nextButton, finishButton, cancelButton);
        body.setTop(heading);
        body.setBottom(new VBox(8, message, buttons));
        body.setPadding(new Insets(12));
        backButton.setOnAction(event -> showStep(current - 1));
        nextButton.setOnAction(event -> showStep(current + 1));
        finishButton.setOnAction(event -> {
            onFinish.run();
            stage.hide();
        });
        cancelButton.setOnAction(event -> stage.hide());
        stage.setOnHidden(event -> steps.forEach(WizardStep::dispose));
        stage.setTitle(title);
        stage.setScene(new Scene(body));
    }

    /**
     * The state object the steps share.
     */
    public Object getState() {
        return state;
    }

    public TaskRunner getTaskRunner() {
        return taskRunner;
    }

    /**
     * The steps, in the order they are shown.
     */
    public List<WizardStep> getSteps() {
        return steps;
    }

    /**
     * What Finish does before the window closes.
     */
    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    /**
     * Opens the window on the first step.
     */
    public void show() {
        showStep(0);
        stage.show();
    }

    private void showStep(int index) {
        current = index;
        WizardStep step = steps.get(index);
        body.setCenter(step);
        heading.setText(step.title);
        new ArrayList<>(step.refreshListeners).forEach(RefreshListener::refresh);
        update();
        stage.sizeToScene();
    }

    /**
     * Shows the current step's message and validity.
     */
    void update() {
        if (current < 0) {
            return;
        }
        WizardStep step = steps.get(current);
        Message shown = step.busyMessage != null ? new Message(step.busyMessage, MessageType.OK) : step.message;
        message.setText(shown == null ? "" : shown.getText());
        message.setTextFill(shown != null && shown.getType() == MessageType.ERR ? Color.FIREBRICK : Color.GREEN);
        backButton.setDisable(current == 0);
        nextButton.setDisable(!step.valid || current == steps.size() - 1);
        finishButton.setDisable(!step.valid);
    }

    /**
     * Runs a task: shows its busy message, runs doInBackground() off the JavaFX thread, then
     * onFinished() on it, also after a failure.
     */
    public final class TaskRunner {

        public void run(WizardTask task) {
            task.step.busyMessage = task.getBusyMessage();
            update();
            Thread thread = new Thread(() -> {
                try {
                    task.doInBackground();
                } finally {
                    Platform.runLater(() -> {
                        task.step.busyMessage = null;
                        update();
                        task.onFinished();
                    });
                }
            }, "wizard-task");
            thread.setDaemon(true);
            thread.start();
        }
    }
}
