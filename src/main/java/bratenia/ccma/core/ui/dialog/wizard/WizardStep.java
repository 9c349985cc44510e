package bratenia.ccma.core.ui.dialog.wizard;

import bratenia.ccma.core.ui.pane.message.Message;
import bratenia.ccma.core.ui.pane.message.MessageType;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.layout.StackPane;

/**
 * A step of a wizard: a pane with a title, a validity and a message that the wizard shows.
 */
public abstract class WizardStep extends StackPane {

    private final Wizard wizard;
    final String title;
    final List<RefreshListener> refreshListeners = new ArrayList<>();
    boolean valid = true;
    String busyMessage;
    Message message;

    protected WizardStep(String name, Wizard wizard, String title) {
        this.wizard = wizard;
        this.title = title;
        setId(name);
        setPadding(new Insets(10));
    }

    public Wizard getWizard() {
        return wizard;
    }

    /**
     * Called when the wizard closes.
     */
    protected abstract void dispose();

    /**
     * Next and Finish are enabled only while the step is valid.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
        wizard.update();
    }

    /**
     * Shows a message under the step; null clears it.
     */
    public void setMessage(Message message) {
        this.message = message;
        wizard.update();
    }

    public void showMessage(String text, MessageType type) {
        setMessage(new Message(text, type));
    }

    /**
     * True while one of the step's tasks runs and its busy message is shown.
     */
    public boolean isMessageSuppressed() {
        return busyMessage != null;
    }

    public void addRefreshListener(RefreshListener listener) {
        refreshListeners.add(listener);
    }

    public void removeRefreshListener(RefreshListener listener) {
        refreshListeners.remove(listener);
    }
}
