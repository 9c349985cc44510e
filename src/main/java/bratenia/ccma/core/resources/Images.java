package bratenia.ccma.core.resources;

import javafx.scene.image.Image;

/**
 * Loads the images that ship on the classpath.
 */
public final class Images {

    private Images() {
    }

    public static Image load(String path) {
        return new Image(Images.class.getResource(path).toExternalForm());
    }
}
