/*
 * Builds a TextFlow holding the given string as its one Text node.
 */
package bratenia.ccma.core.ui.layout;

import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/**
 * Creates text flows.
 */
public final class TextFlows {

    private TextFlows() {
    }

    public static TextFlow create(String text) {
        return new TextFlow(new Text(text));
    }
}
