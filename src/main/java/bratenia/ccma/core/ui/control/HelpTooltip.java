package bratenia.ccma.core.ui.control;

import bratenia.ccma.core.ui.layout.Sizes;

import javafx.scene.control.Tooltip;
import javafx.util.Duration;

/**
 * A tooltip with help text, wrapped and shown until the mouse leaves.
 */
public class HelpTooltip extends Tooltip {

    public HelpTooltip() {
        setWrapText(true);
        setMaxWidth(Sizes.em(30));
        setShowDuration(Duration.INDEFINITE);
    }
}
