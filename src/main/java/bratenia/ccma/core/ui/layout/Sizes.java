package bratenia.ccma.core.ui.layout;

import javafx.scene.text.Font;

/**
 * Sizes relative to the default font.
 */
public final class Sizes {

    private Sizes() {
    }

    /**
     * The given number of em in pixels of the default font.
     */
    public static double em(double ems) {
        return ems * Font.getDefault().getSize();
    }
}
