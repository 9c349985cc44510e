package bratenia.ccma.core.ui.pane;

import javafx.scene.Node;
import javafx.scene.control.TitledPane;

/**
 * A titled box around a group of controls.
 */
public class GroupBox extends TitledPane {

    public GroupBox(String title, Node content) {
        super(title, content);
        setCollapsible(false);
    }
}
