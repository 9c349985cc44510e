package bratenia.ccma.core.ui.control.event;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Handles the action of a control.
 */
@FunctionalInterface
public interface ActionHandler extends EventHandler<ActionEvent> {
}
