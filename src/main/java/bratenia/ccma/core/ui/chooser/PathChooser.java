package bratenia.ccma.core.ui.chooser;

import java.io.File;
import java.nio.file.Path;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

/**
 * Chooses a file, with a FileChooser belonging to a window.
 */
public class PathChooser {

    public static final ExtensionFilter ALL_FILTER = new ExtensionFilter("All files", "*");
    public static final ExtensionFilter CONFIG_FILTER = new ExtensionFilter("Config files", "*.cfg", "*.txt");
    public static final ExtensionFilter SPECTRUM_FILTER = new ExtensionFilter("Spectra", "*.cnx");

    private final FileChooser chooser = new FileChooser();
    private final Window owner;
    private Path initialPath;

    public PathChooser(Window owner) {
        this.owner = owner;
    }

    public void setTitle(String title) {
        chooser.setTitle(title);
    }

    public ObservableList<ExtensionFilter> getExtensionFilters() {
        return chooser.getExtensionFilters();
    }

    public void setSelectedExtensionFilter(ExtensionFilter filter) {
        chooser.setSelectedExtensionFilter(filter);
    }

    public Path getInitialPath() {
        return initialPath;
    }

    /**
     * The path chosen at first; the chooser opens in its folder.
     */
    public void setInitialPath(Path path) {
        initialPath = path;
        chooser.setInitialDirectory(path.toAbsolutePath().getParent().toFile());
        chooser.setInitialFileName(path.getFileName().toString());
    }

    /**
     * Asks for a file to open; null when none is chosen.
     */
    public Path showOpenDialog() {
        File file = chooser.showOpenDialog(owner);
        return file == null ? null : file.toPath();
    }
}
