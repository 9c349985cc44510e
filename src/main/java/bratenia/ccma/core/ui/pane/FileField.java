/*
 * Lays out an optional label, a growing text field and a Browse button in a row, and keeps the
 * chosen path in an observable list of at most one element. A path is chosen either from the
 * PathChooser's open dialog or by typing it and pressing Enter; both end in choose(), which
 * replaces the list, rewrites the text and then calls the handler set by setOnFileChosen. The
 * chooser's initial path, if it has one, fills the list and the field at construction without
 * calling the handler.
 */
package bratenia.ccma.core.ui.pane;

import bratenia.ccma.core.ui.chooser.PathChooser;
import bratenia.ccma.core.ui.control.event.ActionHandler;
import bratenia.ccma.core.ui.layout.Sizes;

import com.google.common.base.Strings;

import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * A text field for a path, with a button that browses for it. A file is chosen by browsing to it
 * or by typing its path and pressing Enter.
 */
public class FileField extends HBox {

    /**
     * FILE_OPEN: the file is chosen to be read.
     */
    public enum Mode {
        FILE_OPEN
    }

    private final TextField textField = new TextField();
    /**
     * Holds at most one path, because setAll replaces rather than adds, so getPath reads element
     * 0.
     */
    private final ObservableList<Path> files = FXCollections.observableArrayList();
    private ActionHandler onFileChosen;

    public FileField(String label, PathChooser chooser, Mode mode) {
        super(Sizes.em(0.5));
        setAlignment(Pos.CENTER_LEFT);
        if (label != null) {
            getChildren().add(new Label(label));
        }
        Button browseButton = new Button("Browse...");
        getChildren().addAll(textField, browseButton);
        HBox.setHgrow(textField, Priority.ALWAYS);
        textField.setPrefColumnCount(30);
        if (chooser.getInitialPath() != null) {
            files.setAll(chooser.getInitialPath());
            textField.setText(chooser.getInitialPath().toString());
        }
        browseButton.setOnAction(event -> {
            Path path = chooser.showOpenDialog();
            // A closed or cancelled dialog gives null, which leaves the current path and text as
            // they are.
            if (path != null) {
                choose(path);
            }
        });
        textField.setOnAction(event -> {
            // The steps empty the field with setText(null)
            if (!Strings.isNullOrEmpty(textField.getText())) {
                // Surrounding spaces are trimmed; a text that Paths.get cannot parse throws from
                // here.
                choose(Paths.get(textField.getText().trim()));
            }
        });
    }

    private void choose(Path path) {
        files.setAll(path);
        textField.setText(path.toString());
        if (onFileChosen != null) {
            onFileChosen.handle(new ActionEvent(this, this));
        }
    }

    public TextField getTextField() {
        return textField;
    }

    public ObservableList<Path> getFiles() {
        return files;
    }

    /**
     * The chosen path, or null.
     */
    public Path getPath() {
        return files.isEmpty() ? null : files.get(0);
    }

    public void setOnFileChosen(ActionHandler handler) {
        onFileChosen = handler;
    }
}
