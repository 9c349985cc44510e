package bratenia.ccma.core.ui.pane.message;

/**
 * The kind of a message: an error or a success.
 */
public enum MessageType {
    ERR,
    OK
}
